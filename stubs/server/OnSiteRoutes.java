/*
 * Stand-in backend (see StubServer): the face check of the on-site screens (api/onSite; getJwt is in
 * JwtRoutes). getVtoken (with the JWT) says whether this user has passed a face check on this device
 * today, or opens a vtoken for one; checkVtoken gives the outcome of that vtoken's check (the face
 * stand-in asks it first, with {"vtoken"} only). No face is seen here: the check passes unless the
 * setting "faceMismatch" is true.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.UUID;

final class OnSiteRoutes {
    private OnSiteRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.rest("/api/onSite/getVtoken", r -> {
            JSONObject user = JwtRoutes.user(store, r);
            String device = r.json().getString("environmentParam");
            String today = now(store).toLocalDate().toString();
            if (store.first("faceChecks", c -> c.getString("UserId").equals(user.getString("UserId"))
                    && c.getString("environmentParam").equals(String.valueOf(device)) && c.getString("date").equals(today)) != null) {
                return record("isPassed", true);
            }
            String vtoken = UUID.randomUUID().toString().replace("-", "");
            store.add("vtokens", record("vtoken", vtoken).fluentPut("UserId", user.getString("UserId"))
                    .fluentPut("environmentParam", String.valueOf(device)));
            return record("isPassed", false).fluentPut("vtoken", vtoken);
        });
        server.rest("/api/onSite/checkVtoken", r -> {
            String vtoken = r.json().getString("vtoken");
            JSONObject check = store.first("vtokens", v -> v.getString("vtoken").equals(vtoken));
            if (check == null || (r.header("Authorization") != null
                    && !JwtRoutes.user(store, r).getString("UserId").equals(check.getString("UserId")))) {
                throw new StubServer.Refusal(500, "vtoken无效");
            }
            synchronized (store) {
                if (!check.containsKey("isPassed")) {
                    boolean passed = !Boolean.TRUE.equals(store.setting("faceMismatch"));
                    check.put("isPassed", passed);
                    if (passed) {
                        store.add("faceChecks", record("UserId", check.getString("UserId"))
                                .fluentPut("environmentParam", check.getString("environmentParam"))
                                .fluentPut("date", now(store).toLocalDate().toString()));
                    }
                }
            }
            return record("isPassed", check.getBooleanValue("isPassed"));
        });
    }

    /** The clock: the setting "now" (yyyy-MM-ddTHH:mm) when set, else the time in Shanghai. */
    static LocalDateTime now(Store store) {
        Object now = store.setting("now");
        return now == null ? LocalDateTime.now(ZoneId.of("Asia/Shanghai")).withNano(0) : LocalDateTime.parse(now.toString());
    }

    static JSONObject record(String key, Object value) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut(key, value);
    }
}
