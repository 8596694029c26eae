// Stand-in for the app's API backend: consult a doctor, labels, my Q&A, cases (follow, report)
// and the product list, from seed_consult.json and the shop's products.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ConsultRoutes {

    private static final int PAGE_SIZE = 10;

    static void install(ApiServer s) {
        s.route("/api.php?m=sns&a=tags", (server, form) -> server.list("tags"));
        s.route("/api.php?m=sns&a=addconsult", ConsultRoutes::addConsult);
        s.route("/api.php?m=sns&a=consults", ConsultRoutes::consults);
        s.route("/api.php?a=caselist", ConsultRoutes::cases);
        s.route("/api.php?m=user&a=follow", ConsultRoutes::follow);
        s.route("/api.php?m=public&a=msgalert", ConsultRoutes::report);
        s.route("/api.php?m=market&a=products", ConsultRoutes::products);
    }

    private static String user(ApiServer.Form form) throws ApiServer.Fail {
        String userid = form.get("userid");
        if (userid == null || "0".equals(userid)) throw new ApiServer.Fail("请先登录");
        return userid;
    }

    private static List<Object> page(List<?> all, ApiServer.Form form) {
        String page = form.get("page");
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private static Object addConsult(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String userid = user(form);
        String content = form.need("content");
        if (content.length() > 500) throw new ApiServer.Fail("内容不能超过500字");
        List<String> tags = form.fields.get("tags[]");
        if (tags == null || tags.isEmpty()) throw new ApiServer.Fail("请至少添加一个标签");
        List<String> known = new ArrayList<>();
        for (Object group : server.list("tags")) {
            for (Object sub : ((JSONObject) group).getJSONArray("subtags")) known.add(((JSONObject) sub).getString("tag"));
        }
        if (tags.size() > 3 || !known.containsAll(tags)) throw new ApiServer.Fail("标签不正确");
        List<String> photos = form.fields.get("photos[]");
        if (photos != null && photos.size() > 3) throw new ApiServer.Fail("最多上传3张图片");
        JSONArray consults = server.list("consults");
        String id = String.valueOf(consults.size() + 1);
        List<String> thumb = new ArrayList<>();
        for (int i = 0; photos != null && i < photos.size(); i++) {
            if (!photos.get(i).isEmpty()) thumb.add("/Uploads/consult/" + id + "_" + i + ".jpg");
        }
        JSONObject consult = new JSONObject();
        consult.put("id", id);
        consult.put("userid", userid);
        consult.put("title", String.join(" ", tags));
        consult.put("description", content);
        consult.put("thumb", thumb);
        consult.put("tags", tags);
        consult.put("comments", "0");
        consult.put("url", "/w.php?a=consult&id=" + id);
        consults.add(consult);
        return null;
    }

    private static Object consults(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String userid = user(form);
        List<Object> mine = new ArrayList<>();
        for (Object o : server.list("consults")) {
            if (userid.equals(((JSONObject) o).getString("userid"))) mine.add(0, o);
        }
        return server.web(page(mine, form));
    }

    private static boolean follows(ApiServer server, String userid, String uid) {
        for (Object o : server.list("follows")) {
            JSONObject f = (JSONObject) o;
            if (userid.equals(f.getString("userid")) && uid.equals(f.getString("uid"))) return true;
        }
        return false;
    }

    private static Object cases(ApiServer server, ApiServer.Form form) {
        String userid = String.valueOf(form.get("userid"));
        List<Object> rows = new ArrayList<>();
        for (Object o : page(server.list("cases"), form)) {
            JSONObject row = (JSONObject) ((JSONObject) o).clone();
            row.put("follow", follows(server, userid, row.getString("userid")) ? "1" : "0");
            rows.add(row);
        }
        return server.web(rows);
    }

    private static Object follow(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String userid = user(form);
        String uid = form.need("uid");
        if (uid.equals(userid)) throw new ApiServer.Fail("不能关注自己");
        boolean followed = follows(server, userid, uid);
        if (followed) {
            server.list("follows").removeIf(o -> userid.equals(((JSONObject) o).getString("userid")) && uid.equals(((JSONObject) o).getString("uid")));
        } else {
            JSONObject f = new JSONObject();
            f.put("userid", userid);
            f.put("uid", uid);
            server.list("follows").add(f);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("follow", followed ? "0" : "1");
        return data;
    }

    private static Object report(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject r = new JSONObject();
        r.put("userid", form.get("userid"));
        r.put("catid", form.need("catid"));
        r.put("id", form.need("id"));
        if (server.list("reports").contains(r)) throw new ApiServer.Fail("您已举报过该内容");
        server.list("reports").add(r);
        form.msg = "举报成功";
        return null;
    }

    private static Object products(ApiServer server, ApiServer.Form form) {
        String itemid = form.get("itemid");
        String level = form.get("doclevel");
        String order = String.valueOf(form.get("order"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.list("products")) {
            JSONObject p = (JSONObject) o;
            if ((itemid == null || itemid.isEmpty() || itemid.equals(p.getString("itemid")))
                    && (level == null || level.isEmpty() || level.equals(p.getString("doclevelid")))) found.add(p);
        }
        Comparator<JSONObject> price = Comparator.comparingDouble(p -> p.getDoubleValue("price"));
        if ("1".equals(order)) found.sort(price);
        if ("2".equals(order)) found.sort(price.reversed());
        if ("3".equals(order)) found.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("orders")).reversed());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("products", server.web(page(found, form)));
        if ("1".equals(form.get("page"))) {
            data.put("items", server.list("productItems"));
            data.put("doclevels", server.list("doclevels"));
            data.put("orders", server.list("productOrders"));
        }
        return data;
    }
}
