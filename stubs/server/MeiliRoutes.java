// Stand-in for the app's API backend: the beauty diary ("meili") paths. A user's items
// ("meili_items": a chosen product with its operation date, hospital, doctor and pre-operation
// photos) and their diaries ("diaries"). Product names come from the "items" tree that
// public&a=itemlist serves. Dates travel as Unix seconds; the app posts them as yyyy-MM-dd.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeiliRoutes {

    private static final long DAY = 24 * 3600;

    static void install(ApiServer s) {
        s.route("/api.php?m=item&a=myitems", MeiliRoutes::myItems);
        s.route("/api.php?m=item&a=additem", MeiliRoutes::addItem);
        s.route("/api.php?m=item&a=detail", (server, form) -> {
            JSONObject item = item(server, form, form.need("uiid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("optime", item.get("optime"));
            data.put("now", String.valueOf(System.currentTimeMillis() / 1000));
            return data;
        });
        s.route("/api.php?m=sns&a=opinfo", MeiliRoutes::opInfo);
        s.route("/api.php?m=sns&a=addpreop", MeiliRoutes::addPreop);
        s.route("/api.php?m=sns&a=adddiary", MeiliRoutes::addDiary);
        s.route("/api.php?m=sns&a=editdiary", MeiliRoutes::editDiary);
        s.route("/api.php?m=sns&a=editdiarys", MeiliRoutes::saveDiary);
    }

    /** The posting user's item with that uiid. */
    private static JSONObject item(ApiServer server, ApiServer.Form form, String uiid) throws ApiServer.Fail {
        if (server.find("users", "userid", form.get("userid")) == null) throw new ApiServer.Fail("请先登录");
        JSONObject item = server.find("meili_items", "uiid", uiid);
        if (item == null || !item.getString("userid").equals(form.get("userid"))) throw new ApiServer.Fail("美历不存在");
        return item;
    }

    /** A chosen product: a leaf of the item tree. */
    private static JSONObject product(ApiServer server, String itemid) throws ApiServer.Fail {
        JSONObject product = server.find("items", "itemid", itemid);
        if (product == null || !"1".equals(product.getString("lastitem"))) throw new ApiServer.Fail("请选择项目");
        return product;
    }

    /** Unix seconds of a yyyy-MM-dd day's start. */
    private static long seconds(String date) throws ApiServer.Fail {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiServer.Fail("日期格式不正确");
        }
    }

    private static long today() throws ApiServer.Fail {
        return seconds(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** Posted photos: paths this server gave stay, each new image (base64) gets a new path. */
    private static List<String> photos(ApiServer server, ApiServer.Form form) {
        List<String> photos = new ArrayList<>();
        List<String> posted = form.fields.get("photos[]");
        if (posted != null) {
            for (String photo : posted) {
                photos.add(photo.startsWith("/Uploads/") ? photo : "/Uploads/meili/" + server.newCode() + ".jpg");
            }
        }
        return photos;
    }

    private static List<JSONObject> diaries(ApiServer server, String uiid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.list("diaries")) {
            if (uiid.equals(((JSONObject) o).getString("uiid"))) list.add((JSONObject) o);
        }
        return list;
    }

    private static Object myItems(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        if (server.find("users", "userid", form.get("userid")) == null) throw new ApiServer.Fail("请先登录");
        long today = today();
        List<Object> data = new ArrayList<>();
        for (Object o : server.list("meili_items")) {
            JSONObject item = (JSONObject) o;
            if (!item.getString("userid").equals(form.get("userid"))) continue;
            JSONObject latest = null, todays = null;
            for (JSONObject diary : diaries(server, item.getString("uiid"))) {
                if (latest == null || diary.getLongValue("updatetime") >= latest.getLongValue("updatetime")) latest = diary;
                if (diary.getLongValue("updatetime") == today) todays = diary;
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("uiid", item.get("uiid"));
            card.put("id", todays == null ? "" : todays.get("id"));
            card.put("name", item.get("name"));
            long opday = seconds(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getLongValue("optime") * 1000)));
            card.put("days", String.valueOf((today - opday) / DAY + 1));
            card.put("preops", item.get("preops"));
            card.put("thumbs", latest == null ? item.get("preop_photos") : latest.get("photos"));
            card.put("personal", latest == null ? "0" : latest.getString("personal"));
            card.put("edit", todays == null ? "0" : "1");
            data.add(card);
        }
        return data;
    }

    private static Object addItem(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        if (server.find("users", "userid", form.get("userid")) == null) throw new ApiServer.Fail("请先登录");
        JSONObject product = product(server, form.get("itemid"));
        long optime = seconds(form.need("optime"));
        if (optime > today()) throw new ApiServer.Fail("手术日期不能晚于今天");
        List<String> photos = photos(server, form);
        JSONObject item = new JSONObject();
        item.put("uiid", String.valueOf(100 + server.list("meili_items").size() + 1));
        item.put("userid", form.get("userid"));
        item.put("itemid", product.get("itemid"));
        item.put("name", product.get("name"));
        item.put("hos_name", form.get("hos_name"));
        item.put("doc_name", form.get("doc_name"));
        item.put("optime", String.valueOf(optime));
        item.put("order", "0");
        item.put("preops", photos.isEmpty() ? "0" : "1");
        item.put("preop_photos", photos);
        server.list("meili_items").add(item);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uiid", item.get("uiid"));
        return data;
    }

    private static Object opInfo(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject item = item(server, form, form.need("uiid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("preops", item.get("preop_photos"));
        data.put("order", item.get("order"));
        data.put("dname", item.get("doc_name"));
        data.put("hname", item.get("hos_name"));
        data.put("optime", item.get("optime"));
        data.put("itemname", item.get("name"));
        data.put("itemid", item.get("itemid"));
        return data;
    }

    /** Confirms the pre-operation info. Hospital and doctor change only on items not from an order. */
    private static Object addPreop(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject item = item(server, form, form.need("uiid"));
        if (form.get("itemid") != null && !form.get("itemid").equals(item.getString("itemid"))) {
            JSONObject product = product(server, form.get("itemid"));
            item.put("itemid", product.get("itemid"));
            item.put("name", product.get("name"));
        }
        if ("0".equals(item.getString("order"))) {
            item.put("doc_name", form.get("doc_name"));
            item.put("hos_name", form.get("hos_name"));
        }
        item.put("hide_h", "1".equals(form.get("hide_h")) ? "1" : "0");
        item.put("hide_d", "1".equals(form.get("hide_d")) ? "1" : "0");
        item.put("preop_photos", photos(server, form));
        item.put("preops", "1");
        return null;
    }

    private static int number(ApiServer.Form form, String key) throws ApiServer.Fail {
        try {
            return Integer.parseInt(form.need(key));
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail("参数错误" + key);
        }
    }

    /** Fills a diary from the form; a day that already has another diary is refused with 1000. */
    private static void fillDiary(ApiServer server, ApiServer.Form form, JSONObject diary) throws ApiServer.Fail {
        long day = seconds(form.need("updatetime"));
        String content = form.need("content");
        String[] keys = {"pain", "swelling", "feeling", "personal"};
        int[] values = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = number(form, keys[i]);
            if (i < 3 && (values[i] < 1 || values[i] > 5)) throw new ApiServer.Fail("请完成评分", 1000);
        }
        for (JSONObject other : diaries(server, diary.getString("uiid"))) {
            if (other != diary && other.getLongValue("updatetime") == day) throw new ApiServer.Fail("这一天已经写过日记了", 1000);
        }
        diary.put("updatetime", String.valueOf(day));
        diary.put("content", content);
        for (int i = 0; i < keys.length; i++) {
            diary.put(keys[i], values[i]);
        }
        diary.put("photos", photos(server, form));
    }

    private static Object addDiary(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject item = item(server, form, form.need("uiid"));
        JSONObject diary = new JSONObject();
        diary.put("id", String.valueOf(500 + server.list("diaries").size() + 1));
        diary.put("uiid", item.get("uiid"));
        fillDiary(server, form, diary);
        server.list("diaries").add(diary);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", diary.get("id"));
        return data;
    }

    /** The posting user's diary with that id, with its item. */
    private static JSONObject[] diary(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject diary = server.find("diaries", "id", form.need("id"));
        if (diary == null) throw new ApiServer.Fail("日记不存在");
        return new JSONObject[]{diary, item(server, form, diary.getString("uiid"))};
    }

    private static Object editDiary(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject[] found = diary(server, form);
        Map<String, Object> data = new LinkedHashMap<>(found[0]);
        data.put("optime", found[1].get("optime"));
        data.put("now", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    private static Object saveDiary(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        fillDiary(server, form, diary(server, form)[0]);
        return null;
    }
}
