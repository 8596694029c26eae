// Stand-in for the app's API backend: register, password change, code check, profile, areas and
// the item tree (state in seed_account.json and CoreRoutes' users and codes).
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountRoutes {

    static void install(ApiServer s) {
        s.route("/api.php?m=user&a=add", AccountRoutes::register);
        s.route("/api.php?m=user&a=changepwd", AccountRoutes::changePwd);
        s.route("/api.php?m=public&a=codecheck", (server, form) -> {
            CoreRoutes.checkCode(server, form.need("phone"), form.get("code"));
            return null;
        });
        s.route("/api.php?m=public&a=area", (server, form) -> server.db.get("areas"));
        s.route("/api.php?m=public&a=itemlist", AccountRoutes::items);
        s.route("/api.php?m=user&a=setting", AccountRoutes::setting);
        s.route("/api.php?m=public&a=imgset", AccountRoutes::imgset);
    }

    private static JSONObject user(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = server.find("users", "userid", form.get("userid"));
        if (user == null) throw new ApiServer.Fail("请先登录");
        return user;
    }

    private static String password(ApiServer.Form form) throws ApiServer.Fail {
        String pwd = form.need("pwd");
        if (pwd.length() < 6 || pwd.length() > 16) throw new ApiServer.Fail("密码长度为6-16位");
        return pwd;
    }

    private static Object register(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String phone = form.need("phone");
        String pwd = password(form);
        if (server.find("users", "phone", phone) != null) throw new ApiServer.Fail("该手机号已注册");
        CoreRoutes.checkCode(server, phone, form.get("verifycode"));
        JSONObject user = CoreRoutes.newUser(server, phone, phone.substring(0, 3) + "****" + phone.substring(7), "");
        user.put("password", pwd);
        return CoreRoutes.loginData(server, user);
    }

    private static Object changePwd(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = user(server, form);
        String pwd = password(form);
        CoreRoutes.checkCode(server, user.getString("phone"), form.get("verifycode"));
        user.put("password", pwd);
        return null;
    }

    /** The children of the posted itemid (the top level without one). */
    private static Object items(ApiServer server, ApiServer.Form form) {
        String parent = form.get("itemid") == null ? "0" : form.get("itemid");
        List<Object> list = new ArrayList<>();
        for (Object o : server.list("items")) {
            if (parent.equals(((JSONObject) o).getString("parent_item"))) list.add(o);
        }
        return list;
    }

    /** What UserInfoModifyingActivity reads of user&a=user beyond the stored user (MainRoutes.user serves that path). */
    static void addProfile(ApiServer server, JSONObject user, Map<String, Object> data) {
        data.putIfAbsent("sex", "0");
        data.putIfAbsent("birthday", "0");
        data.put("hisitem", itemNames(server, user.getString("hisitem")));
        data.put("favitem", itemNames(server, user.getString("favitem")));
    }

    /** "0,1,3" (the saved form) as {"1": name, "3": name}. */
    private static Map<String, Object> itemNames(ApiServer server, String ids) {
        Map<String, Object> names = new LinkedHashMap<>();
        if (ids == null) return names;
        for (String id : ids.split(",")) {
            JSONObject item = server.find("items", "itemid", id);
            if (item != null) names.put(id, item.get("name"));
        }
        return names;
    }

    private static Object setting(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = user(server, form);
        if (form.get("nickname") != null) user.put("nickname", form.get("nickname"));
        if (form.get("sex") != null) user.put("sex", form.get("sex"));
        if (form.get("newcity") != null) user.put("city", form.get("newcity"));
        if (form.get("birthday") != null) {
            try {
                long time = new SimpleDateFormat("yyyy.MM.dd").parse(form.get("birthday")).getTime();
                user.put("birthday", String.valueOf(time / 1000));
            } catch (ParseException e) {
                throw new ApiServer.Fail("生日格式不正确");
            }
        }
        user.put("hisitem", form.get("hisitem"));
        user.put("favitem", form.get("favitem"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", user.get("nickname"));
        data.put("scoremsg", "保存成功");
        return data;
    }

    private static Object imgset(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = user(server, form);
        // The photo data is only required and never stored. ApiServer answers any unrouted
        // /Uploads/ path with a generated square, not the uploaded picture.
        form.need("photos");
        String url = "/Uploads/" + form.need("ctype") + "/" + user.getString("userid") + "_" + form.get("photonames");
        if ("avatar".equals(form.get("ctype"))) user.put("avatar", url);
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("imgurl", url);
        return Collections.singletonList(img);
    }
}
