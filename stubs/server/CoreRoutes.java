// Stand-in for the app's API backend: the account, start and logging paths.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class CoreRoutes {

    static void install(ApiServer s) {
        s.route("/api.php?m=public&a=img", (server, form) -> server.db.get("splash"));
        s.route("/api.php?m=public&a=verifycode", CoreRoutes::verifyCode);
        s.route("/api.php?m=user&a=login", CoreRoutes::login);
        s.route("/api.php?m=user&a=grant", CoreRoutes::grant);
        s.route("/api.php?m=user&a=bind", CoreRoutes::bind);
        s.route("/api.php?m=hits&a=logs", (server, form) -> log(server, "hits", form.need("logs")));
        s.route("/api.php?m=hits&a=rates", (server, form) -> log(server, "rates", form.need("logs")));
        s.route("/api.php?a=uptip", (server, form) -> log(server, "tips", "[\"" + form.get("userid") + "~" + form.need("tpid") + "\"]"));
        // ChatSdkManager's user lookup posts to the bare base URL.
        s.route("/", (server, form) -> {
            JSONObject user = server.find("users", "userid", form.need("userid"));
            if (user == null) throw new ApiServer.Fail("用户不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar", user.get("avatar"));
            data.put("nickname", user.get("nickname"));
            return data;
        });
    }

    private static Object log(ApiServer server, String section, String entries) {
        server.list(section).addAll(JSON.parseArray(entries));
        return null;
    }

    private static Object verifyCode(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String phone = form.need("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiServer.Fail("手机号码格式不正确");
        String type = form.need("msgtype");
        boolean taken = server.find("users", "phone", phone) != null;
        if (taken && ("1".equals(type) || "3".equals(type) || "7".equals(type))) {
            // RebindCellphoneActivity offers a login with the number when the message names one.
            throw new ApiServer.Fail("3".equals(type) ? "该手机号已注册，请直接登录" : "该手机号已被使用");
        }
        server.codes.put(phone, server.newCode());
        return null;
    }

    static void checkCode(ApiServer server, String phone, String code) throws ApiServer.Fail {
        if (code == null || !code.equals(server.codes.get(phone))) throw new ApiServer.Fail("验证码错误");
        server.codes.remove(phone);
    }

    private static Object login(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String phone = form.need("phone");
        String pwd = form.need("pwd");
        JSONObject user = server.find("users", "phone", phone);
        if ("2".equals(form.get("type"))) {
            checkCode(server, phone, pwd);
            if (user == null) user = newUser(server, phone, phone.substring(0, 3) + "****" + phone.substring(7), "");
        } else if (user == null || !pwd.equals(user.getString("password"))) {
            throw new ApiServer.Fail("手机号或密码错误");
        }
        return loginData(server, user);
    }

    private static Object grant(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String grantId = form.need("grantid");
        String grantType = form.need("granttype");
        JSONObject user = null;
        for (Object o : server.list("users")) {
            JSONObject u = (JSONObject) o;
            if (grantId.equals(u.getString("grantid")) && grantType.equals(u.getString("granttype"))) user = u;
        }
        if (user == null) {
            user = newUser(server, "", form.get("nickname"), form.get("headimg"));
            user.put("grantid", grantId);
            user.put("granttype", grantType);
            if (form.get("city") != null) user.put("city", form.get("city"));
        }
        return loginData(server, user);
    }

    private static Object bind(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = server.find("users", "userid", form.need("userid"));
        if (user == null) throw new ApiServer.Fail("请先登录");
        String phone = form.need("mobile");
        JSONObject owner = server.find("users", "phone", phone);
        if (owner != null && owner != user) throw new ApiServer.Fail("该手机号已被使用");
        checkCode(server, phone, form.get("verifycode"));
        user.put("phone", phone);
        Map<String, Object> data = loginData(server, user);
        data.put("scoremsg", "绑定成功");
        return data;
    }

    static JSONObject newUser(ApiServer server, String phone, String nickname, String avatar) {
        JSONObject user = new JSONObject();
        user.put("userid", String.valueOf(1000 + server.list("users").size() + 1));
        user.put("phone", phone);
        user.put("password", server.newCode());
        user.put("nickname", nickname);
        user.put("avatar", avatar);
        user.put("city", "");
        server.list("users").add(user);
        return user;
    }

    static Map<String, Object> loginData(ApiServer server, JSONObject user) {
        user.put("authcode", Long.toHexString(server.random.nextLong()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.get("userid"));
        data.put("username", user.get("phone"));
        data.put("password", user.get("password"));
        data.put("nickname", user.get("nickname"));
        data.put("avatar", user.get("avatar"));
        data.put("city", user.get("city"));
        data.put("authcode", user.get("authcode"));
        return data;
    }
}
