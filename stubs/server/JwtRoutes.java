/*
 * Stand-in backend (see StubServer): the jwt that the REST services take as "Authorization: Bearer <jwt>".
 * api/onSite/getJwt gives one for a log-in session ({token, account, userId}); a REST route asks
 * user(store, request) for the user behind the header, and a missing or unknown jwt is refused with
 * 60001 (log in again).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.UUID;

final class JwtRoutes {
    static final int LOG_IN_AGAIN = 60001;

    private JwtRoutes() {
    }

    static void register(StubServer server) {
        server.rest("/api/onSite/getJwt", r -> {
            JSONObject param = r.json();
            JSONObject user = LoginRoutes.userOf(server.store, param.getString("token"));
            if (user == null || !user.getString("UserName").equals(param.getString("account"))
                    || !user.getString("UserId").equals(param.getString("userId"))) {
                throw new StubServer.Refusal(LOG_IN_AGAIN, "登录已失效，请重新登录");
            }
            JSONObject jwt = new JSONObject(new LinkedHashMap<>());
            jwt.put("jwt", UUID.randomUUID().toString().replace("-", ""));
            jwt.put("UserId", user.getString("UserId"));
            server.store.add("jwts", jwt);
            return new JSONObject(new LinkedHashMap<>()).fluentPut("jwt", jwt.getString("jwt"));
        });
    }

    /** The user whose jwt the request's Authorization header carries; refused with 60001 when there is none. */
    static JSONObject user(Store store, StubServer.Request request) {
        String header = request.header("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
        JSONObject jwt = token == null ? null : store.first("jwts", j -> j.getString("jwt").equals(token));
        JSONObject user = jwt == null ? null : store.first("users", u -> u.getString("UserId").equals(jwt.getString("UserId")));
        if (user == null) {
            throw new StubServer.Refusal(LOG_IN_AGAIN, "登录已失效，请重新登录");
        }
        return user;
    }
}
