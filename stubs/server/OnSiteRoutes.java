/*
 * Stand-in backend (see StubServer): the face check of the on-site screens (api/onSite; getJwt is in
 * JwtRoutes). getVtoken (with the JWT) says whether this user has passed a face check on this device
 * today, or opens a vtoken for one (70001, take a photo instead, when the setting "faceServiceDown" is
 * true); checkVtoken gives the outcome of that vtoken's check (the face stand-in asks it first, with
 * {"vtoken"} only), refused when it did not pass; compareFace takes the camera's photo in place of the
 * check. No face is seen here: a check (or a JPEG photo) passes unless the setting "faceMismatch" is
 * true.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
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
            if (Boolean.TRUE.equals(store.setting("faceServiceDown"))) {
                throw new StubServer.Refusal(70001, "人脸核验服务暂不可用，请拍照验证");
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
                        passed(store, check.getString("UserId"), check.getString("environmentParam"));
                    }
                }
            }
            if (!check.getBooleanValue("isPassed")) {
                throw new StubServer.Refusal(500, "核验未通过");
            }
            return record("isPassed", true);
        });
        server.rest("/api/onSite/compareFace", r -> {
            JSONObject user = JwtRoutes.user(store, r);
            JSONObject param = r.json();
            if (!jpeg(param.getString("faceImage"))) {
                throw new StubServer.Refusal(500, "未检测到人脸");
            }
            if (Boolean.TRUE.equals(store.setting("faceMismatch"))) {
                throw new StubServer.Refusal(500, "人脸比对未通过");
            }
            passed(store, user.getString("UserId"), String.valueOf(param.getString("environmentParam")));
            return record("isPassed", true);
        });
    }

    /** Today's passed face check of the user on the device. */
    private static void passed(Store store, String userId, String device) {
        store.add("faceChecks", record("UserId", userId).fluentPut("environmentParam", device)
                .fluentPut("date", now(store).toLocalDate().toString()));
    }

    /** Whether the text is a base64 (MIME: lines may wrap) JPEG. */
    static boolean jpeg(String base64) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(base64));
        } catch (IllegalArgumentException e) {
            return false;
        }
        return image.length >= 2 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8;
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
