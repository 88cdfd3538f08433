/*
 * Stand-in backend (see StubServer): the outdoor-facility inspection (户外设施检测, api/outdoorFacility)
 * over the seeded "signboardEntrusts", "signboardItems", "signboardMethods" and "signboardEquipment".
 * An entrustment (id) has one inspection detail (entrustmentDetailId); it keeps the grade of each
 * evaluation row in "levels" (by the row's id in "signboardItems": 7 items, 10 of them children, 17
 * rows; 1 to 3 for a to c, 0 for none), its comprehensive grade (comprehensiveGrade 1 to 3, absent
 * until graded) with its description (detectionResult), its methods ("methodIds") and equipment
 * ("equipmentCodes"). facilityType is "1" for a signboard and "2" for an advertisement; the list's
 * facility filter is the screen's choice, 0 or 1. A save is refused unless the entrustment's status
 * and approval are both 0. Every route needs the JWT of api/onSite/getJwt.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class SignboardRoutes {
    static final String BASE = "/api/outdoorFacility/";
    static final String APPROVED = "当前委托已被审核或批准！";

    private SignboardRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.rest(BASE + "listByCondition", r -> list(store, r.json(), JwtRoutes.user(store, r)));
        server.rest(BASE + "getDetail", r -> {
            JwtRoutes.user(store, r);
            return detail(store, entrust(store, "id", r.json().getString("id")));
        });
        server.rest(BASE + "saveDetail", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                JSONObject entrust = editable(entrust(store, "id", param.getString("id")));
                for (String key : new String[]{"detectionStartTime", "detectionEndTime", "facilitySize", "area", "height", "detectionResult"}) {
                    String value = param.getString(key);
                    if (value == null || value.isEmpty()) {
                        entrust.remove(key);
                    } else {
                        entrust.put(key, value);
                    }
                }
            }
            return true;
        });
        server.rest(BASE + "getAllMethods", r -> {
            JwtRoutes.user(store, r);
            return store.all("signboardMethods");
        });
        server.rest(BASE + "getCheckedMethods", r -> {
            JwtRoutes.user(store, r);
            JSONArray checked = new JSONArray();
            for (Object id : list(byDetail(store, r.json().getString("entrustmentDetailId")), "methodIds")) {
                checked.add(OnSiteRoutes.record("id", id));
            }
            return checked;
        });
        server.rest(BASE + "updateMethods", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                JSONObject entrust = editable(byDetail(store, param.getString("entrustmentDetailId")));
                if (entrust.getIntValue("isFirst") == 0) {
                    throw new StubServer.Refusal(500, "复验检测不能修改检测方法！");
                }
                JSONArray ids = param.getJSONArray("methodIds");
                for (Object id : ids) {
                    if (store.first("signboardMethods", m -> m.getString("id").equals(String.valueOf(id))) == null) {
                        throw new StubServer.Refusal(500, "检测方法不存在");
                    }
                }
                entrust.put("methodIds", ids);
            }
            return true;
        });
        server.rest(BASE + "getAllEquipment", r -> new JSONArray(new ArrayList<>(equipment(store, JwtRoutes.user(store, r)))));
        server.rest(BASE + "getBoundEquipment", r -> {
            JwtRoutes.user(store, r);
            JSONArray bound = new JSONArray();
            for (Object code : list(byDetail(store, r.json().getString("entrustmentDetailId")), "equipmentCodes")) {
                JSONObject item = store.first("signboardEquipment", e -> e.getString("equipmentCode").equals(code));
                bound.add(OnSiteRoutes.record("equipmentCode", code).fluentPut("equipmentName", item.getString("equipmentName")));
            }
            return bound;
        });
        server.rest(BASE + "bindEquipment", r -> {
            List<JSONObject> own = equipment(store, JwtRoutes.user(store, r));
            JSONObject param = r.json();
            synchronized (store) {
                JSONObject entrust = editable(byDetail(store, param.getString("entrustmentDetailId")));
                JSONArray codes = new JSONArray();
                for (Object item : param.getJSONArray("equipments")) {
                    String code = ((JSONObject) item).getString("equipmentCode");
                    if (own.stream().noneMatch(e -> e.getString("equipmentCode").equals(code))) {
                        throw new StubServer.Refusal(500, "设备不存在");
                    }
                    codes.add(code);
                }
                entrust.put("equipmentCodes", codes);
            }
            return true;
        });
    }

    /**
     * The entrustments narrowed by type, facility type, status, words of the name, address or client,
     * entrustment number, day and, with isSelf 1, those the user created (-1 or empty: no filter).
     * Paged by queryCriteria (startIndex is the offset).
     */
    static JSONObject list(Store store, JSONObject param, JSONObject user) {
        int type = param.getIntValue("entrustmentType");
        int facility = param.getIntValue("facilityType");
        int status = param.getIntValue("status");
        String keyword = param.getString("keyword");
        String number = param.getString("entrustmentNo");
        String date = param.getString("entrustmentDate");
        boolean self = param.getIntValue("isSelf") == 1;
        JSONArray records = new JSONArray();
        for (JSONObject e : store.find("signboardEntrusts", e -> (type < 0 || e.getIntValue("entrustmentType") == type)
                && (facility < 0 || e.getString("facilityType").equals(String.valueOf(facility + 1)))
                && (status < 0 || e.getIntValue("status") == status)
                && (empty(keyword) || e.getString("facilityName").contains(keyword) || e.getString("detailedAddress").contains(keyword)
                        || e.getString("client").contains(keyword))
                && (empty(number) || e.getString("entrustmentNo").contains(number))
                && (empty(date) || e.getString("entrustmentDate").startsWith(date.substring(0, 10)))
                && (!self || e.getString("creator").equals(user.getString("FullName"))))) {
            JSONObject record = copy(e, "id", "status", "approval", "isFirst", "detailedAddress", "facilityName", "comprehensiveGrade", "facilityType");
            record.put("entrustmentInfoVo", copy(e, "entrustmentNo", "entrustmentDate", "client", "creator"));
            records.add(record);
        }
        JSONObject criteria = param.getJSONObject("queryCriteria");
        int start = Math.min(criteria.getIntValue("startIndex"), records.size());
        JSONObject data = OnSiteRoutes.record("records", new JSONArray(records.subList(start,
                Math.min(start + criteria.getIntValue("maxRecordReturn"), records.size()))));
        data.put("total", records.size());
        return data;
    }

    /** An entrustment's detail: its facility, sizes and dates, final grade and the graded evaluation rows. */
    static JSONObject detail(Store store, JSONObject entrust) {
        JSONObject data = copy(entrust, "id", "entrustmentDetailId", "detailedAddress", "facilityName", "entrustmentNo", "creator",
                "entrustmentDate", "client", "height", "facilitySize", "area", "detectionStartTime", "detectionEndTime");
        JSONObject level = new JSONObject(new LinkedHashMap<>());
        if (entrust.get("comprehensiveGrade") != null) {
            level = copy(entrust, "comprehensiveGrade", "detectionResult");
        }
        data.put("finalLevel", level);
        data.put("scoreEvaluationVoList", rows(store.all("signboardItems"), entrust));
        return data;
    }

    /** The entrustment whose key (id, entrustmentDetailId) has this value. */
    static JSONObject entrust(Store store, String key, String value) {
        JSONObject entrust = store.first("signboardEntrusts", e -> e.getString(key).equals(value));
        if (entrust == null) {
            throw new StubServer.Refusal(500, "委托不存在");
        }
        return entrust;
    }

    static JSONObject byDetail(Store store, String entrustmentDetailId) {
        return entrust(store, "entrustmentDetailId", entrustmentDetailId);
    }

    /** The entrustment, when it may still change: neither reviewed nor approved. */
    static JSONObject editable(JSONObject entrust) {
        if (entrust.getIntValue("status") != 0 || entrust.getIntValue("approval") != 0) {
            throw new StubServer.Refusal(500, APPROVED);
        }
        return entrust;
    }

    private static JSONArray rows(JSONArray items, JSONObject entrust) {
        JSONArray rows = new JSONArray();
        for (Object value : items) {
            JSONObject item = (JSONObject) value;
            JSONObject row = copy(item, "id", "testItemsId", "name");
            row.put("entrustmentDetailId", entrust.getIntValue("entrustmentDetailId"));
            JSONObject levels = entrust.getJSONObject("levels");
            row.put("level", levels == null ? null : levels.getInteger(item.getString("id")));
            if (item.containsKey("children")) {
                row.put("children", rows(item.getJSONArray("children"), entrust));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The equipment of the user's unit (the member code that starts MemberInfoStr). */
    private static List<JSONObject> equipment(Store store, JSONObject user) {
        String unit = user.getString("MemberInfoStr").substring(0, 4);
        return store.find("signboardEquipment", e -> e.getString("unitKey").equals(unit));
    }

    private static JSONArray list(JSONObject record, String key) {
        return record.containsKey(key) ? record.getJSONArray(key) : new JSONArray();
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(new LinkedHashMap<>());
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
