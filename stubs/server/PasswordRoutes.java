/*
 * Stand-in backend (see StubServer): setting a password anew through a code sent to the user's
 * bound phone (User_BindStart, User_BindEnd, User_ChangePassWordWithoutOldPwd), and changing it with
 * the old one (User_ChangePassWord). No SMS goes out: the code is kept in the collection
 * "validateCodes" and printed. A changed password is the one that UserLogin checks from then on.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.UUID;

final class PasswordRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordRoutes() {
    }

    static void register(StubServer server) {
        server.asmx("/app.ws/ServiceUST.asmx/User_BindStart", request -> bindStart(server.store, request.json()));
        server.asmx("/app.ws/ServiceUST.asmx/User_BindEnd", request -> bindEnd(server.store, request.json()));
        server.asmx("/app.ws/ServiceUST.asmx/User_ChangePassWordWithoutOldPwd", request -> changeWithoutOld(server.store,
                request.param("UserName"), request.param("PassWordNew"), request.param("ChangePwdToken")));
        server.asmx("/app.ws/ServiceUST.asmx/User_ChangePassWord", request -> change(server.store,
                request.param("Token"), request.param("PassWordOld"), request.param("PassWordNew")));
    }

    /** Issues a six-digit code for the phone's user; the answer carries the code's token. */
    static JSONObject bindStart(Store store, JSONObject param) {
        String phoneNumber = param.getString("PhoneNumber");
        JSONObject phone = store.first("userPhones", p -> p.getString("PhoneNumber").equals(phoneNumber));
        if (phone == null) {
            return StubServer.xsResult(false, "该手机号未绑定用户", null);
        }
        JSONObject code = new JSONObject(new LinkedHashMap<>());
        code.put("Token", newToken());
        code.put("PhoneNumber", phoneNumber);
        code.put("UserName", phone.getString("UserName"));
        code.put("Code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        store.add("validateCodes", code);
        System.out.println("stub server: code for " + phoneNumber + ": " + code.getString("Code"));

        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("Token", code.getString("Token"));
        data.put("PhoneNumber", phoneNumber);
        return StubServer.xsResult(true, "验证码已发送", data);
    }

    /** Checks the code; a right one gives the user and the token that allows one password change. */
    static JSONObject bindEnd(Store store, JSONObject param) {
        JSONObject code = store.first("validateCodes", c -> c.getString("Token").equals(param.getString("Token"))
                && c.getString("PhoneNumber").equals(param.getString("PhoneNumber")));
        if (code == null) {
            return StubServer.xsResult(false, "请先获取验证码", null);
        }
        if (!code.getString("Code").equals(param.getString("ValidateCode"))) {
            return StubServer.xsResult(false, "验证码错误", null);
        }
        code.put("ChangePwdToken", newToken());
        JSONObject user = user(store, code.getString("UserName"));
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("UserId", user.getString("UserId"));
        data.put("UserName", user.getString("UserName"));
        data.put("Token", code.getString("ChangePwdToken"));
        return StubServer.xsResult(true, "验证成功", data);
    }

    static JSONObject changeWithoutOld(Store store, String userName, String passWordNew, String changePwdToken) {
        JSONObject code = store.first("validateCodes", c -> c.containsKey("ChangePwdToken")
                && c.getString("ChangePwdToken").equals(changePwdToken) && c.getString("UserName").equals(userName));
        if (code == null) {
            return StubServer.xsResult(false, "修改密码凭证无效，请重新验证", null);
        }
        code.remove("ChangePwdToken");
        user(store, userName).put("PassWord", passWordNew);
        return StubServer.xsResult(true, "修改密码成功", null);
    }

    static JSONObject change(Store store, String token, String passWordOld, String passWordNew) {
        JSONObject user = LoginRoutes.userOf(store, token);
        if (user == null) {
            return StubServer.xsResult(false, "登录已失效，请重新登录", null);
        }
        if (!user.getString("PassWord").equals(passWordOld)) {
            return StubServer.xsResult(false, "原密码错误", null);
        }
        user.put("PassWord", passWordNew);
        return StubServer.xsResult(true, "修改密码成功", null);
    }

    private static JSONObject user(Store store, String userName) {
        return store.first("users", u -> u.getString("UserName").equals(userName));
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
