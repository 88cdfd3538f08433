/*
 * Stand-in backend (see StubServer): the MIS seal requests (用印管理) and evaluation comparison
 * records (评价比对打印), over the seeded "sealMatters", "sealFiles" and "evaluationComparisons".
 * A seal request goes 待审核 -> 待审批 -> 待盖章 (when it is to be stamped) -> 已完成, each step
 * passed by a user other than its applicant, who may reject it (已驳回); its applicant may revoke
 * it (已撤销) while it waits. The attachments are served under /DownLoad_YZ/.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

final class SealRoutes {
    /** By code: the seal types and states as the app's filters list them after 全部. */
    private static final String[] TYPES = {"公章", "合同专用章", "财务专用章", "法人章"};
    private static final String[] STATES = {"待审核", "待审批", "待盖章", "已完成", "已驳回", "已撤销"};
    private static final String[] PRINT_STATES = {"未打印", "已打印"};
    private static final int DONE = 3;

    private SealRoutes() {
    }

    static void register(StubServer server) {
        server.asmx("/app.ws/ServiceMis.asmx/GetSealManageList", request -> sealList(server.store, request.json()));
        server.asmx("/app.ws/ServiceMis.asmx/HandleSealMatter", request -> handle(server.store, request.json()));
        server.asmx("/app.ws/ServiceMis.asmx/GetEvaluationComparisonList", request -> evaluations(server.store, request.json()));
        for (Object file : server.store.all("sealFiles")) {
            byte[] content = ((JSONObject) file).getString("text").getBytes(StandardCharsets.UTF_8);
            server.raw("/DownLoad_YZ/" + ((JSONObject) file).getString("name"), request -> content);
        }
    }

    /** {Token, key, yzType, yzState, CurrentPageNo, PageSize}: key in the content or the applicant's name. */
    static JSONObject sealList(Store store, JSONObject param) {
        JSONObject user = LoginRoutes.userOf(store, param.getString("Token"));
        if (user == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        String key = param.getString("key");
        String type = param.getString("yzType");
        String state = param.getString("yzState");
        List<JSONObject> rows = store.find("sealMatters", m -> (m.getString("yzContent").contains(key) || m.getString("applyMan").contains(key))
                        && (type.isEmpty() || Arrays.asList(m.getString("yzType").split(",")).contains(type))
                        && (state.isEmpty() || m.getString("yzState").equals(state)))
                .stream().map(m -> view(m, user)).collect(Collectors.toList());
        return StubServer.xsResult(true, "", MisRoutes.page(rows, param.getIntValue("CurrentPageNo"), param.getIntValue("PageSize")));
    }

    /** {Token, id, op}: op approve passes the request's present step, reject rejects it, revoke revokes it. */
    static JSONObject handle(Store store, JSONObject param) {
        JSONObject user = LoginRoutes.userOf(store, param.getString("Token"));
        if (user == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        synchronized (store) {
            JSONObject matter = store.first("sealMatters", m -> m.getString("id").equals(param.getString("id")));
            if (matter == null) {
                return StubServer.xsResult(false, "没有该用印事项", null);
            }
            int state = matter.getIntValue("yzState");
            if (state >= DONE) {
                return StubServer.xsResult(false, "该事项" + STATES[state] + "，不能再办理", null);
            }
            String op = param.getString("op");
            boolean applicant = matter.getString("applyManId").equals(user.getString("UserId"));
            if (op.equals("revoke") != applicant) {
                return StubServer.xsResult(false, applicant ? "不能审批本人的申请" : "只有申请人可以撤销", null);
            }
            String now = now(store);
            if (op.equals("revoke")) {
                state = 5;
            } else if (op.equals("reject")) {
                state = 4;
            } else if (!op.equals("approve")) {
                return StubServer.xsResult(false, "未知的操作" + op, null);
            } else {
                String step = state == 0 ? "review" : state == 1 ? "approve" : "stamp";
                matter.put(step + "Man", user.getString("FullName"));
                matter.put(step + "Date", now);
                state = state == 1 && matter.getIntValue("isGz") != 1 ? DONE : state + 1;
            }
            matter.put("yzState", state);
            return StubServer.xsResult(true, "", view(matter, user));
        }
    }

    /** A request as the user sees it: with its texts, and the steps the user may take on it. */
    private static JSONObject view(JSONObject matter, JSONObject user) {
        JSONObject view = new JSONObject(new LinkedHashMap<>(matter));
        int state = matter.getIntValue("yzState");
        boolean applicant = matter.getString("applyManId").equals(user.getString("UserId"));
        view.put("yzTypeText", Arrays.stream(matter.getString("yzType").split(","))
                .map(code -> TYPES[Integer.parseInt(code)]).collect(Collectors.joining(",")));
        view.put("yzStateText", STATES[state]);
        view.put("canApprove", state < DONE && !applicant);
        view.put("canRevoke", state < DONE && applicant);
        return view;
    }

    /** The setting "now" (yyyy-MM-ddTHH:mm[:ss]) when set, else the time in Shanghai, to the second. */
    private static String now(Store store) {
        Object now = store.setting("now");
        return (now == null ? LocalDateTime.now(ZoneId.of("Asia/Shanghai")) : LocalDateTime.parse(now.toString()))
                .truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** {Token, key, state, CurrentPageNo, PageSize}: key is a member number (s1) or in a member name (s11). */
    static JSONObject evaluations(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("Token")) == null) {
            return StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null);
        }
        String key = param.getString("key");
        String state = param.getString("state");
        List<JSONObject> rows = store.find("evaluationComparisons", e -> (key.isEmpty() || e.getString("s1").equals(key) || e.getString("s11").contains(key))
                        && (state.isEmpty() || e.getString("s2").equals(state)))
                .stream().map(e -> {
                    JSONObject row = new JSONObject(new LinkedHashMap<>(e));
                    row.put("s2Text", PRINT_STATES[e.getIntValue("s2")]);
                    return row;
                }).collect(Collectors.toList());
        return StubServer.xsResult(true, "", MisRoutes.page(rows, param.getIntValue("CurrentPageNo"), param.getIntValue("PageSize")));
    }
}
