/*
 * Stand-in backend (see StubServer): the MIS services (ServiceMis.asmx) around a person's certificates:
 * certificate transfer applications (GetSGZ, a page at a time by status and number; ApproveSGZ moves
 * one from pending to approved), the users' electronic signatures (GetUserElecsignPhoto,
 * InsertUserElecsign: one Base64 image per user, kept in "elecSigns"), a person's electronic
 * certificates by ID card number (GetCertificateList) and the continuing-education records of a
 * certificate's period (GetContinueList).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;

final class MisCertificateRoutes {
    private MisCertificateRoutes() {
    }

    static void register(StubServer server) {
        server.asmx("/app.ws/ServiceMis.asmx/GetSGZ", request -> transfers(server.store, request.json()));
        server.asmx("/app.ws/ServiceMis.asmx/ApproveSGZ", request -> approve(server.store, request.json()));
        server.asmx("/app.ws/ServiceMis.asmx/GetUserElecsignPhoto", request -> signature(server.store, request.param("s1")));
        server.asmx("/app.ws/ServiceMis.asmx/InsertUserElecsign", request -> saveSignature(server.store,
                request.param("s1"), request.param("s2")));
        server.asmx("/app.ws/ServiceMis.asmx/GetCertificateList", request -> certificates(server.store, request.json()));
        server.asmx("/app.ws/ServiceMis.asmx/GetContinueList", request -> continueList(server.store, request.json()));
    }

    /** {s1: PageSize, s2: CurrentPageNo, s3: certificate number (part of it), s4: 0 pending / 1 approved, token} */
    static JSONObject transfers(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("token")) == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        String number = param.getString("s3") == null ? "" : param.getString("s3").trim().toUpperCase();
        int status = param.getIntValue("s4");
        return StubServer.xsResult(true, "", MisRoutes.page(store.find("certificateTransfers", t -> t.getIntValue("Status") == status
                && t.getString("CertificateNumber").toUpperCase().contains(number)), param.getIntValue("s2"), param.getIntValue("s1")));
    }

    /** {s1: ApplicationId, token}: a pending application becomes approved. */
    static JSONObject approve(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("token")) == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        String id = param.getString("s1");
        JSONObject transfer = store.first("certificateTransfers", t -> t.getString("ApplicationId").equals(id) && t.getIntValue("Status") == 0);
        if (transfer == null) {
            return StubServer.xsResult(false, "没有待批准的申请" + id, null);
        }
        transfer.put("Status", 1);
        return StubServer.xsResult(true, "批准成功", true);
    }

    /** The user's stored signature, "" when there is none. */
    static JSONObject signature(Store store, String userId) {
        if (store.first("users", u -> u.getString("UserId").equals(userId)) == null) {
            return StubServer.xsResult(false, "用户不存在", "");
        }
        JSONObject sign = store.first("elecSigns", s -> s.getString("UserId").equals(userId));
        return StubServer.xsResult(true, "", sign == null ? "" : sign.getString("Photo"));
    }

    /** Keeps the Base64 image (an empty one removes the signature): Data 1, or 0 when it is no Base64. */
    static JSONObject saveSignature(Store store, String userId, String photo) {
        if (store.first("users", u -> u.getString("UserId").equals(userId)) == null) {
            return StubServer.xsResult(false, "用户不存在", 0);
        }
        try {
            Base64.getMimeDecoder().decode(photo);
        } catch (IllegalArgumentException | NullPointerException e) {
            return StubServer.xsResult(true, "", 0);
        }
        JSONObject sign = store.first("elecSigns", s -> s.getString("UserId").equals(userId));
        if (sign == null) {
            sign = store.add("elecSigns", new JSONObject(new LinkedHashMap<>()));
            sign.put("UserId", userId);
        }
        sign.put("Photo", photo);
        return StubServer.xsResult(true, "", 1);
    }

    /** {Token, key: ID card number}: that person's certificates, {ListContent}. */
    static JSONObject certificates(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("Token")) == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        String idCard = param.getString("key") == null ? "" : param.getString("key").trim();
        JSONObject list = new JSONObject(new LinkedHashMap<>());
        list.put("ListContent", store.find("eCertificates", c -> c.getString("IdCard").equalsIgnoreCase(idCard)));
        return StubServer.xsResult(true, "", list);
    }

    /** {token, s1: certificate Id, s3 to s4: its period}: the records of that certificate signed in that period. */
    static JSONObject continueList(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("token")) == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        String from = param.getString("s3") == null ? "" : param.getString("s3");
        String to = param.getString("s4") == null ? "9999" : param.getString("s4");
        return StubServer.xsResult(true, "", store.find("continueEducation", r -> {
            String day = r.getString("SignDatePM").substring(0, 10);
            return r.getString("CertificateId").equals(param.getString("s1")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
        }));
    }
}
