/*
 * Stand-in backend (see StubServer): the MIS services (ServiceMis.asmx) over the seeded records.
 * So far the certificate search: one certificate by its number, or the certificates that match a
 * name or a company, a page at a time.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

final class MisRoutes {
    static final String SIGNED_OUT = "登录已失效，请重新登录";

    private MisRoutes() {
    }

    static void register(StubServer server) {
        server.asmx("/app.ws/ServiceMis.asmx/SearchCertificate", request -> searchCertificate(server.store, request.json()));
        server.asmx("/app.ws/ServiceMis.asmx/SearchCertificateByName", request -> searchByName(server.store, request.json()));
    }

    /** {Token, key}: the certificate whose number is key. */
    static JSONObject searchCertificate(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("Token")) == null) {
            return StubServer.xsResult(false, SIGNED_OUT, null);
        }
        String key = param.getString("key");
        JSONObject certificate = store.first("certificates", c -> c.getString("CertificateNumber").equalsIgnoreCase(key));
        return certificate == null
                ? StubServer.xsResult(false, "没有证书编号为" + key + "的证书", null)
                : StubServer.xsResult(true, "", certificate);
    }

    /**
     * {Token, key, flg, CurrentPageNo, PageSize}: the certificates whose holder's or certificate's name
     * holds key (flg 1), whose member code is key (flg 2), or whose company name holds key (flg 3).
     */
    static JSONObject searchByName(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("Token")) == null) {
            return StubServer.xsResult(false, SIGNED_OUT, null);
        }
        String key = param.getString("key");
        int flg = param.getIntValue("flg");
        Predicate<JSONObject> match = flg == 1 ? c -> c.getString("Name").contains(key) || c.getString("ItemName").contains(key)
                : flg == 2 ? c -> c.getString("MemberCode").equals(key)
                : c -> c.getString("MemberName").contains(key);
        return StubServer.xsResult(true, "", page(store.find("certificates", match),
                param.getIntValue("CurrentPageNo"), param.getIntValue("PageSize")));
    }

    /** One page (counted from 1) of a list, as the MIS lists answer it: {PageCount, ListContent}. */
    static JSONObject page(List<JSONObject> rows, int pageNo, int pageSize) {
        JSONObject page = new JSONObject(new LinkedHashMap<>());
        page.put("PageCount", (rows.size() + pageSize - 1) / pageSize);
        int from = Math.min(rows.size(), Math.max(0, (pageNo - 1) * pageSize));
        page.put("ListContent", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)))));
        return page;
    }
}
