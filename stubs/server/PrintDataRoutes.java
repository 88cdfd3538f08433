/*
 * Stand-in backend (see StubServer): the codes waiting to be printed (ServiceUST.asmx GetPrintData,
 * AddPrintData, DelPrintData) over the seeded "printData" (UserId, Type "BarCode" or "Chip", Code).
 * A scanned code of 24 hexadecimal digits is a chip's number (a 96-bit EPC), one of 8 to 20
 * digits a bar code; each call answers the user's lists as they stand after it.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

final class PrintDataRoutes {
    private static final String PATH = "/app.ws/ServiceUST.asmx/";

    private PrintDataRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.asmx(PATH + "GetPrintData", r -> change(store, r.json(), null));
        server.asmx(PATH + "AddPrintData", r -> change(store, r.json(), PrintDataRoutes::add));
        server.asmx(PATH + "DelPrintData", r -> change(store, r.json(), PrintDataRoutes::delete));
    }

    /** A change to the user's codes: null when done, else why it is refused. */
    private interface Change {
        String apply(Store store, String userId, String code);
    }

    private static JSONObject change(Store store, JSONObject param, Change change) {
        JSONObject user = LoginRoutes.userOf(store, param.getString("Token"));
        if (user == null) {
            return StubServer.xsResult(false, "登录已失效，请重新登录", null);
        }
        String userId = user.getString("UserId");
        synchronized (store) {
            String refusal = change == null ? null : change.apply(store, userId, param.getString("Code"));
            if (refusal != null) {
                return StubServer.xsResult(false, refusal, null);
            }
            JSONObject lists = new JSONObject(new LinkedHashMap<>());
            lists.put("BarCodes", codes(store, userId, "BarCode"));
            lists.put("Chips", codes(store, userId, "Chip"));
            return StubServer.xsResult(true, "", lists);
        }
    }

    private static String add(Store store, String userId, String code) {
        String type = code.matches("[0-9A-Fa-f]{24}") ? "Chip" : code.matches("\\d{8,20}") ? "BarCode" : null;
        if (type == null) {
            return "无法识别的编号: " + code;
        }
        if (find(store, userId, code) != null) {
            return "该编号已在打印列表中";
        }
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("UserId", userId);
        row.put("Type", type);
        row.put("Code", type.equals("Chip") ? code.toUpperCase() : code);
        store.add("printData", row);
        return null;
    }

    private static String delete(Store store, String userId, String code) {
        JSONObject row = find(store, userId, code);
        if (row == null) {
            return "打印列表中没有该编号";
        }
        store.all("printData").remove(row);
        return null;
    }

    private static JSONObject find(Store store, String userId, String code) {
        return store.first("printData", p -> p.getString("UserId").equals(userId) && p.getString("Code").equalsIgnoreCase(code));
    }

    private static JSONArray codes(Store store, String userId, String type) {
        JSONArray codes = new JSONArray();
        for (JSONObject row : store.find("printData", p -> p.getString("UserId").equals(userId) && p.getString("Type").equals(type))) {
            codes.add(row.getString("Code"));
        }
        return codes;
    }
}
