/*
 * Collects hit events as delimited strings in a static in-memory buffer and posts them to the
 * server in groups of ten. addLog formats and appends one entry. When the buffer reaches ten,
 * uploadLogs serializes the whole buffer to a JSON array and sends it through the calling
 * activity's postRequest, and the buffer is then emptied. Entries added below the threshold stay
 * in memory until enough more arrive.
 */
package com.rennorel.bobo.utils;

import com.rennorel.bobo.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HitLogger {

    // Buffers hit entries and uploads them in batches of 10
    public static void addLog(String code, String data, String field, BaseActivity act) {
        // Each field is followed by "~," and the timestamp by "~", so addLog("509", "a", "b", act)
        // gives "509~,a~,b~,<millis>~". Values are inserted as they are.
        String log = code + "~," + data + "~," + field + "~," + System.currentTimeMillis() + "~";
        logs.add(log);
        // Because clear() runs after each upload, the size never goes above ten, so testing for
        // equality is enough; the tenth call triggers the upload.
        if (logs.size() == 10) {
            uploadLogs(act);
            logs.clear();
        }
    }

    private static void uploadLogs(BaseActivity act) {
        Map<String, Object> params = new HashMap<>();
        // fastjson turns the list into a JSON array of the ten entry strings, which is sent as the
        // single "logs" form value.
        String content = com.alibaba.fastjson.JSON.toJSONString(logs);
        params.put("logs", content);
        act.postRequest("/api.php?m=hits&a=logs", params);
    }

    /**
     * Static, so one buffer is shared by all activities and lives as long as the process.
     */
    private static ArrayList<String> logs = new ArrayList<>();
    // Hit event codes
    public static final String CODE_509 = "509";
    public static final String CODE_510 = "510";
    public static final String CODE_511 = "511";
    public static final String CODE_512 = "512";
    public static final String CODE_513 = "513";
    public static final String CODE_514 = "514";
    public static final String CODE_515 = "515";
    public static final String CODE_600 = "600";
    public static final String CODE_601 = "601";
    public static final String CODE_602 = "602";
    public static final String CODE_603 = "603";
    public static final String CODE_604 = "604";
    public static final String CODE_605 = "605";
    public static final String CODE_V = "v";
    public static final String CODE_B = "b";
    public static final String CODE_Q = "q";
    public static final String CHAT = "chat";
    public static final String EXIT = "exit";
    public static final String CODE_100 = "100";
    public static final String CODE_101 = "101";

    public static final String CODE_201 = "201";
    public static final String CODE_203 = "203";
    public static final String CODE_204 = "204";
    public static final String CODE_205 = "205";
    public static final String CODE_206 = "206";
    public static final String CODE_300 = "300";
    public static final String CODE_301 = "301";
    public static final String CODE_302 = "302";
    public static final String CODE_303 = "303";
    public static final String CODE_304 = "304";
    public static final String CODE_305 = "305";
    public static final String CODE_306 = "306";
    public static final String CODE_400 = "400";
    public static final String CODE_401 = "401";
    public static final String CODE_402 = "402";
    public static final String CODE_500 = "500";
    public static final String CODE_501 = "501";
    public static final String CODE_502 = "502";
    public static final String CODE_503 = "503";
    public static final String CODE_504 = "504";
    public static final String CODE_505 = "505";
    public static final String CODE_506 = "506";
    public static final String CODE_507 = "507";
    public static final String CODE_508 = "508";
}
