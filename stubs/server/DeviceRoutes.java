/*
 * Stand-in backend (see StubServer): instrument borrowing (设备借用). The unit's instruments are the
 * seeded "equipment" (by member code); each borrow is a record in "borrows" whose isreturn is -1 while
 * it awaits a keeper's confirmation, 0 once confirmed (the instrument is held) and 1 once its return is
 * confirmed. A keeper is a user of the unit with CanReturnConfirm. Answers carry Code 1000 on success,
 * else another Code and the Message. The clock is the setting "now" (yyyy-MM-ddTHH:mm) when set.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.function.BiFunction;

final class DeviceRoutes {
    private static final String PATH = "/app.ws/ServiceUST.asmx/";

    private DeviceRoutes() {
    }

    static void register(StubServer server) {
        route(server, "Get_CurrUserMachineList", DeviceRoutes::userMachines);
        route(server, "NeedConfirmBorrowEquipmentList", DeviceRoutes::needConfirm);
        route(server, "Get_MachineInfo", DeviceRoutes::machineInfo);
        route(server, "Get_MachineStatus", DeviceRoutes::machineStatus);
        route(server, "BorrowEquipment", DeviceRoutes::borrow);
        route(server, "Get_BorrowDetail", DeviceRoutes::borrowDetail);
        route(server, "ConfirmBorrowEquipment", DeviceRoutes::confirmBorrow);
        route(server, "GetReturnEquipmentInfo", DeviceRoutes::returnInfo);
        route(server, "ConfirmReturnEquipment", DeviceRoutes::confirmReturn);
        route(server, "DelUnConformBorrow", DeviceRoutes::deleteUnconfirmed);
    }

    /** One method, run with the store held so that a check and the change it allows stay together. */
    private static void route(StubServer server, String name, BiFunction<Store, StubServer.Request, JSONObject> method) {
        server.asmx(PATH + name, request -> {
            synchronized (server.store) {
                return method.apply(server.store, request);
            }
        });
    }

    /** The user's borrows in the unit that are not returned: {data}. */
    static JSONObject userMachines(Store store, StubServer.Request r) {
        String userId = r.param("UserId");
        JSONArray data = new JSONArray();
        for (JSONObject borrow : store.find("borrows", b -> b.getString("borrowUser").equals(userId) && b.getIntValue("isreturn") != 1)) {
            if (inUnit(store, borrow, r.param("membercode"))) {
                data.add(view(store, borrow));
            }
        }
        return answer("data", data);
    }

    /** The unit's borrows that await confirmation: {Data}. */
    static JSONObject needConfirm(Store store, StubServer.Request r) {
        JSONArray data = new JSONArray();
        for (JSONObject borrow : store.find("borrows", b -> b.getIntValue("isreturn") == -1)) {
            if (inUnit(store, borrow, r.param("membercode"))) {
                data.add(view(store, borrow));
            }
        }
        return answer("Data", data);
    }

    /** The instrument whose scanned code (EquipmentID) is given: {Data: [] or [one]}. */
    static JSONObject machineInfo(Store store, StubServer.Request r) {
        JSONArray data = new JSONArray();
        JSONObject equipment = scanned(store, r.param("EquipmentID"), r.param("membercode"));
        if (equipment != null) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("EquipmentCode", equipment.getString("EquipmentCode"));
            item.put("EquipmentName", equipment.getString("EquipmentName"));
            item.put("EquipmentBaseID", equipment.getString("EquipmentBaseID"));
            data.add(item);
        }
        return answer("Data", data);
    }

    /** The unit's instruments whose name holds the text, each with IsReturn 1 when free: {Data}. */
    static JSONObject machineStatus(Store store, StubServer.Request r) {
        String name = r.param("EquipmentName") == null ? "" : r.param("EquipmentName").trim();
        JSONArray data = new JSONArray();
        for (JSONObject equipment : store.find("equipment", e -> e.getString("membercode").equals(r.param("membercode"))
                && e.getString("EquipmentName").contains(name))) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("EquipmentCode", equipment.getString("EquipmentCode"));
            item.put("EquipmentID", equipment.getString("EquipmentID"));
            item.put("EquipmentName", equipment.getString("EquipmentName"));
            item.put("IsReturn", openBorrow(store, equipment.getString("EquipmentBaseID")) == null ? 1 : 0);
            data.add(item);
        }
        return answer("Data", data);
    }

    /** Asks to borrow an instrument (EquipmentId is its EquipmentBaseID); refused while it is not free. */
    static JSONObject borrow(Store store, StubServer.Request r) {
        String baseId = r.param("EquipmentId");
        JSONObject equipment = store.first("equipment", e -> e.getString("EquipmentBaseID").equals(baseId)
                && e.getString("membercode").equals(r.param("membercode")));
        JSONObject user = user(store, r.param("UserId"));
        if (equipment == null || user == null) {
            return result(1001, "设备或借用人不存在");
        }
        JSONObject open = openBorrow(store, baseId);
        if (open != null) {
            return result(1002, "该设备已被" + fullName(store, open.getString("borrowUser")) + "借用，尚未归还");
        }
        int next = 9001;
        for (int i = 0; i < store.all("borrows").size(); i++) {
            next = Math.max(next, store.all("borrows").getJSONObject(i).getIntValue("indexid") + 1);
        }
        JSONObject borrow = new JSONObject(new LinkedHashMap<>());
        borrow.put("indexid", String.valueOf(next));
        borrow.put("EquipmentBaseID", baseId);
        borrow.put("borrowUser", user.getString("UserId"));
        borrow.put("borrowDateTime", now(store));
        borrow.put("borrowConfirmUser", null);
        borrow.put("isreturn", -1);
        borrow.put("returnDateTime", null);
        store.add("borrows", borrow);
        return result(1000, "借用申请提交成功");
    }

    /** One borrow of the unit: {Data: [] or [one]}. */
    static JSONObject borrowDetail(Store store, StubServer.Request r) {
        JSONArray data = new JSONArray();
        JSONObject borrow = borrowOf(store, r);
        if (borrow != null) {
            data.add(view(store, borrow));
        }
        return answer("Data", data);
    }

    /** A keeper confirms a borrow that awaits confirmation: the instrument is the borrower's. */
    static JSONObject confirmBorrow(Store store, StubServer.Request r) {
        JSONObject borrow = borrowOf(store, r);
        if (borrow == null || borrow.getIntValue("isreturn") != -1) {
            return result(1001, "该借用记录不存在或已确认");
        }
        if (!isKeeper(store, r.param("UserId"), r.param("membercode"))) {
            return result(1003, "您没有确认借用的权限");
        }
        borrow.put("borrowConfirmUser", r.param("UserId"));
        borrow.put("isreturn", 0);
        return result(1000, "借用确认成功");
    }

    /** The held (confirmed, not returned) borrow of the scanned instrument: {data: [] or [one]}. */
    static JSONObject returnInfo(Store store, StubServer.Request r) {
        JSONArray data = new JSONArray();
        JSONObject equipment = scanned(store, r.param("EquipmentId"), r.param("membercode"));
        JSONObject borrow = equipment == null ? null : openBorrow(store, equipment.getString("EquipmentBaseID"));
        if (borrow != null && borrow.getIntValue("isreturn") == 0) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("equipmentName", equipment.getString("EquipmentName"));
            item.put("equipmentCode", equipment.getString("EquipmentCode"));
            item.put("borrowUser", borrow.getString("borrowUser"));
            item.put("indexId", borrow.getString("indexid"));
            data.add(item);
        }
        return answer("data", data);
    }

    /** A keeper confirms that the borrower (ReturnUserId) gave a held instrument back: it is free again. */
    static JSONObject confirmReturn(Store store, StubServer.Request r) {
        JSONObject borrow = borrowOf(store, r);
        if (borrow == null || borrow.getIntValue("isreturn") != 0) {
            return result(1001, "该借用记录不存在或已归还");
        }
        if (!borrow.getString("borrowUser").equals(r.param("ReturnUserId"))) {
            return result(1002, "归还人与借用人不符");
        }
        if (!isKeeper(store, r.param("UserId"), r.param("membercode"))) {
            return result(1003, "您没有确认归还的权限");
        }
        borrow.put("isreturn", 1);
        borrow.put("returnDateTime", now(store));
        borrow.put("returnConfirmUser", r.param("UserId"));
        return result(1000, "归还确认成功");
    }

    /** The borrower or a keeper drops a borrow that is not confirmed yet. */
    static JSONObject deleteUnconfirmed(Store store, StubServer.Request r) {
        JSONObject borrow = borrowOf(store, r);
        if (borrow == null) {
            return result(1001, "该借用记录不存在");
        }
        if (borrow.getIntValue("isreturn") != -1) {
            return result(1002, "该借用已确认，不能删除");
        }
        if (!borrow.getString("borrowUser").equals(r.param("UserId")) && !isKeeper(store, r.param("UserId"), r.param("membercode"))) {
            return result(1003, "您没有删除该借用记录的权限");
        }
        store.all("borrows").remove(borrow);
        return result(1000, "删除成功");
    }

    /** The borrow named by IndexId, when its instrument is the unit's (membercode); else null. */
    private static JSONObject borrowOf(Store store, StubServer.Request r) {
        JSONObject borrow = store.first("borrows", b -> b.getString("indexid").equals(r.param("IndexId")));
        return borrow != null && inUnit(store, borrow, r.param("membercode")) ? borrow : null;
    }

    /** The unit's instrument whose QR code holds this EquipmentID, or null. */
    private static JSONObject scanned(Store store, String code, String memberCode) {
        return store.first("equipment", e -> e.getString("EquipmentID").equals(code) && e.getString("membercode").equals(memberCode));
    }

    /** The instrument's borrow that is not returned (awaiting confirmation or held), or null. */
    private static JSONObject openBorrow(Store store, String baseId) {
        return store.first("borrows", b -> b.getString("EquipmentBaseID").equals(baseId) && b.getIntValue("isreturn") != 1);
    }

    private static boolean inUnit(Store store, JSONObject borrow, String memberCode) {
        return store.first("equipment", e -> e.getString("EquipmentBaseID").equals(borrow.getString("EquipmentBaseID"))
                && e.getString("membercode").equals(memberCode)) != null;
    }

    private static boolean isKeeper(Store store, String userId, String memberCode) {
        JSONObject user = user(store, userId);
        return user != null && user.getBooleanValue("CanReturnConfirm") && memberCode != null
                && user.getString("MemberInfoStr").startsWith(memberCode);
    }

    private static JSONObject user(Store store, String userId) {
        return store.first("users", u -> u.getString("UserId").equals(userId));
    }

    private static String fullName(Store store, String userId) {
        JSONObject user = user(store, userId);
        return user == null ? null : user.getString("FullName");
    }

    /** A borrow as the lists and the detail read it. */
    private static JSONObject view(Store store, JSONObject borrow) {
        JSONObject equipment = store.first("equipment", e -> e.getString("EquipmentBaseID").equals(borrow.getString("EquipmentBaseID")));
        JSONObject user = user(store, borrow.getString("borrowUser"));
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("indexid", borrow.getString("indexid"));
        item.put("equipmentID", equipment.getString("EquipmentID"));
        item.put("equipmentCode", equipment.getString("EquipmentCode"));
        item.put("equipmentName", equipment.getString("EquipmentName"));
        item.put("userName", user == null ? null : user.getString("UserName"));
        item.put("borrowUserFullName", fullName(store, borrow.getString("borrowUser")));
        item.put("borrowDateTime", borrow.getString("borrowDateTime"));
        item.put("borrowConfirmUser", borrow.getString("borrowConfirmUser"));
        item.put("borrowConfirmUserFullName", fullName(store, borrow.getString("borrowConfirmUser")));
        item.put("isreturn", borrow.getIntValue("isreturn"));
        item.put("returnDateTime", borrow.getString("returnDateTime"));
        return item;
    }

    private static JSONObject answer(String key, JSONArray data) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put(key, data);
        return answer;
    }

    private static JSONObject result(int code, String message) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("Code", code);
        result.put("Message", message);
        return result;
    }

    static String now(Store store) {
        Object now = store.setting("now");
        return (now == null ? LocalDateTime.now(ZoneId.of("Asia/Shanghai")) : LocalDateTime.parse(now.toString()))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
