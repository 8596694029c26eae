// Stand-in for the app's API backend: the shop home, the community square and follow lists, the
// personal centre and order code checks.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class MainRoutes {

    private static final int PAGE_SIZE = 10;

    static void install(ApiServer s) {
        s.route("/api.php?m=market&a=index", (server, form) -> server.web(server.db.get("market")));
        s.route("/api.php?m=sns&a=snsindex", MainRoutes::square);
        s.route("/api.php?m=sns&a=mysns", MainRoutes::mySns);
        s.route("/api.php?m=user&a=user", MainRoutes::user);
        s.route("/api.php?m=Market&a=vercode", MainRoutes::checkOrderCode);
    }

    /** The signed-in user the common field userid names; "0" or unknown is nobody. */
    static JSONObject me(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = server.find("users", "userid", form.get("userid"));
        if (user == null) throw new ApiServer.Fail("请先登录");
        return user;
    }

    private static JSONArray following(ApiServer server, String userId) {
        JSONArray ids = new JSONArray();
        for (Object o : server.list("follows")) {
            JSONObject f = (JSONObject) o;
            if (userId.equals(f.getString("userid"))) ids.add(f.getString("uid"));
        }
        return ids;
    }

    /** One page of posts whose author passes the filter, each marked with the viewer's follow. */
    private static JSONArray page(ApiServer server, ApiServer.Form form, JSONArray authors) {
        JSONObject viewer = server.find("users", "userid", form.get("userid"));
        JSONArray followed = viewer == null ? new JSONArray() : following(server, viewer.getString("userid"));
        JSONArray posts = new JSONArray();
        for (Object o : server.list("posts")) {
            JSONObject post = (JSONObject) o;
            if (authors == null || authors.contains(post.getString("userid"))) {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(post));
                copy.put("follow", followed.contains(post.getString("userid")) ? "1" : "0");
                posts.add(copy);
            }
        }
        int page = Math.max(1, Integer.parseInt(form.get("page") == null ? "1" : form.get("page")));
        int from = Math.min(posts.size(), (page - 1) * PAGE_SIZE);
        return new JSONArray(posts.subList(from, Math.min(posts.size(), from + PAGE_SIZE)));
    }

    private static Object square(ApiServer server, ApiServer.Form form) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topics", server.list("topics"));
        data.put("cases", page(server, form, null));
        return server.web(data);
    }

    private static Object mySns(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONArray ids = following(server, me(server, form).getString("userid"));
        JSONArray users = new JSONArray();
        for (Object id : ids) {
            JSONObject user = server.find("users", "userid", (String) id);
            if (user != null) users.add(shown(user));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("followers", String.valueOf(ids.size()));
        data.put("users", users);
        data.put("cases", page(server, form, ids));
        return server.web(data);
    }

    private static JSONObject shown(JSONObject user) {
        JSONObject shown = new JSONObject();
        for (String key : new String[]{"userid", "username", "nickname", "avatar", "groupid"}) {
            shown.put(key, user.get(key));
        }
        shown.put("url", "/w.php?a=uindex&uid=" + user.get("userid"));
        if (shown.get("username") == null) shown.put("username", user.get("nickname"));
        return shown;
    }

    private static Object user(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = me(server, form);
        String id = user.getString("userid");
        int fans = 0;
        for (Object o : server.list("follows")) {
            if (id.equals(((JSONObject) o).getString("uid"))) fans++;
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>(user));
        data.remove("password");
        AccountRoutes.addProfile(server, user, data);
        data.put("attention", String.valueOf(following(server, id).size()));
        data.put("fans", String.valueOf(fans));
        return data;
    }

    /** An unused order code is accepted once: its order's details come back. */
    private static Object checkOrderCode(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        me(server, form);
        JSONObject order = server.find("orders", "code", form.need("code"));
        if (order == null || "1".equals(order.getString("used"))) throw new ApiServer.Fail("订单验证码无效");
        order.put("used", "1");
        return order;
    }
}
