// Stand-in for the app's API backend: the chat paths (a peer's profile, the chat history since a time).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatRoutes {

    static void install(ApiServer s) {
        s.route("/api.php?m=user&a=u", ChatRoutes::user);
        s.route("/api.php?m=user&a=readchats", ChatRoutes::readChats);
    }

    private static Object user(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject user = server.find("users", "userid", form.need("userid"));
        if (user == null) throw new ApiServer.Fail("用户不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", user.get("nickname"));
        data.put("avatar", user.get("avatar"));
        return data;
    }

    /** The messages from or to the user, newer than the timestamp (ms), oldest first. */
    private static Object readChats(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String userId = form.need("userid");
        long since = Long.parseLong(form.need("timestamp"));
        List<JSONObject> messages = new ArrayList<>();
        for (Object o : server.list("chats")) {
            JSONObject message = (JSONObject) o;
            if ((userId.equals(message.getString("ufrom")) || userId.equals(message.getString("uto")))
                    && message.getLongValue("timestamp") > since) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> Long.compare(a.getLongValue("timestamp"), b.getLongValue("timestamp")));
        return messages;
    }
}
