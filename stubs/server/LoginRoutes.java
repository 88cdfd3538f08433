/*
 * Stand-in backend (see StubServer): log-in against the seeded users, and the sessions it opens.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.UUID;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(StubServer server) {
        server.asmx("/app.ws/ServiceUST.asmx/UserLogin", request -> login(server.store, request.json()));
    }

    /** Checks the user name and password; a match opens a session whose token the answer carries. */
    static JSONObject login(Store store, JSONObject param) {
        String userName = param.getString("UserName");
        JSONObject user = store.first("users", u -> u.getString("UserName").equals(userName));
        if (user == null || !user.getString("PassWord").equals(param.getString("PassWord"))) {
            return StubServer.xsResult(false, "用户名或密码错误", null);
        }
        JSONObject session = new JSONObject(new LinkedHashMap<>());
        session.put("Token", UUID.randomUUID().toString().replace("-", ""));
        session.put("UserId", user.getString("UserId"));
        session.put("DeviceId", param.getString("DeviceId"));
        store.add("sessions", session);

        JSONObject data = new JSONObject(new LinkedHashMap<>(user));
        data.remove("PassWord");
        data.put("Token", session.getString("Token"));
        return StubServer.xsResult(true, "登录成功", data);
    }

    /** The user whose session has this token, or null. */
    static JSONObject userOf(Store store, String token) {
        JSONObject session = store.first("sessions", s -> s.getString("Token").equals(token));
        return session == null ? null : store.first("users", u -> u.getString("UserId").equals(session.getString("UserId")));
    }
}
