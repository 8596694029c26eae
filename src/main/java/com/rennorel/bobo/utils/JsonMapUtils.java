/*
 * Converts a fastjson JSON string into plain HashMap and ArrayList values, recursing through
 * nested objects and arrays. Nested objects are serialized back to strings and parsed again.
 */
package com.rennorel.bobo.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMapUtils {
    /*
    JSON转Map
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        Map<String, Object> map = null;
        try {
            // Null or empty input returns null. The map is created before parsing, so invalid JSON
            // is reported and returns an empty map.
            if (!TextUtils.isEmpty(json)) {
                map = new HashMap<>();
                JSONObject jsonObject = JSONObject.parseObject(json);

                for (String key : jsonObject.keySet()) {
                    Object obj = jsonObject.get(key);

                    if (obj instanceof JSONArray) {
                        List<Object> objList = parseJsonArray((JSONArray) obj);
                        map.put(key, objList);
                    } else if (obj instanceof JSONObject) {
                        String innerJson = ((JSONObject) obj).toJSONString();
                        Map<String, Object> tempMap = parseJsonToMap(innerJson);
                        map.put(key, tempMap);
                    } else {
                        map.put(key, obj);
                    }
                }
            }

        } catch (Exception e) {
            CrashHelper.reportException(e);
        }

        return map;
    }

    /**
     * Turns each element into plain values. Arrays nested in arrays are flattened: [[1,2],3]
     * becomes [1,2,3].
     */
    private static List<Object> parseJsonArray(JSONArray jsonArray) {
        List<Object> dataList = new ArrayList<>();
        for (Object obj : jsonArray) {
            if (obj instanceof JSONObject) {
                String jsonStr = ((JSONObject) obj).toJSONString();
                Map<String, Object> data2 = parseJsonToMap(jsonStr);
                dataList.add(data2);
            } else if (obj instanceof JSONArray) {
                List<Object> objList = parseJsonArray((JSONArray) obj);
                dataList.addAll(objList);
            } else {
                dataList.add(obj);
            }
        }

        return dataList;
    }

}
