/*
 * Stand-in backend (see StubServer): more MIS services (ServiceMis.asmx) over the seeded records.
 * Annual leave: the applications of a year and state, a page at a time (a unit's approvers, seeded
 * under leaveApprovers, see the whole unit's, others their own), a new application, and an
 * approver's decision on one awaiting approval. Member units by keyword, a page at a time, and their
 * qualification levels. The notices. Each answers only a signed-in Token.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

final class MisMemberRoutes {
    private static final String PENDING = "待审批";

    /** A service of a signed-in user. */
    private interface Service {
        JSONObject answer(Store store, JSONObject user, JSONObject param);
    }

    private MisMemberRoutes() {
    }

    static void register(StubServer server) {
        route(server, "GetAnnualLeave", MisMemberRoutes::annualLeave);
        route(server, "ApplyAnnualLeave", MisMemberRoutes::applyAnnualLeave);
        route(server, "ApproveAnnualLeave", MisMemberRoutes::approveAnnualLeave);
        route(server, "SearchMember", MisMemberRoutes::searchMember);
        route(server, "GetQualificationLevel", MisMemberRoutes::qualificationLevel);
        route(server, "GetNotices", (store, user, param) -> StubServer.xsResult(true, "", store.all("notices")));
    }

    private static void route(StubServer server, String name, Service service) {
        server.asmx("/app.ws/ServiceMis.asmx/" + name, request -> {
            JSONObject param = request.json();
            JSONObject user = LoginRoutes.userOf(server.store, param.getString("Token"));
            return user == null ? StubServer.xsResult(false, MisRoutes.SIGNED_OUT, null) : service.answer(server.store, user, param);
        });
    }

    /**
     * {Token, year, status, CurrentPageNo, PageSize}: the applications starting in that year, in that
     * status ("" for any), with CanApprove beside the page.
     */
    static JSONObject annualLeave(Store store, JSONObject user, JSONObject param) {
        boolean approver = approves(store, user);
        String year = param.getString("year") + "-";
        String status = param.getString("status");
        List<JSONObject> rows = store.find("annualLeaves", leave ->
                (approver ? leave.getString("MemberCode").equals(memberCode(user)) : leave.getString("UserId").equals(user.getString("UserId")))
                        && leave.getString("StartDate").startsWith(year)
                        && (status == null || status.isEmpty() || status.equals(leave.getString("Status"))));
        JSONObject page = MisRoutes.page(rows, param.getIntValue("CurrentPageNo"), param.getIntValue("PageSize"));
        page.put("CanApprove", approver);
        return StubServer.xsResult(true, "", page);
    }

    /** {Token, StartDate (yyyy-MM-dd), Days, Reason}: a new application awaiting approval; its Id. */
    static JSONObject applyAnnualLeave(Store store, JSONObject user, JSONObject param) {
        String start = param.getString("StartDate");
        if (start == null || !start.matches("\\d{4}-\\d{2}-\\d{2}") || param.getIntValue("Days") <= 0) {
            return StubServer.xsResult(false, "请填写开始日期（yyyy-MM-dd）和天数", null);
        }
        JSONObject leave = new JSONObject(new LinkedHashMap<>());
        leave.put("Id", String.format(Locale.ROOT, "NJ%03d", store.all("annualLeaves").size() + 1));
        leave.put("UserId", user.getString("UserId"));
        leave.put("Name", user.getString("FullName"));
        leave.put("MemberCode", memberCode(user));
        leave.put("StartDate", start);
        leave.put("Days", param.getIntValue("Days"));
        leave.put("Reason", param.getString("Reason"));
        leave.put("Status", PENDING);
        store.add("annualLeaves", leave);
        return StubServer.xsResult(true, "", leave.getString("Id"));
    }

    /** {Token, Id, Pass}: an approver of the unit approves (Pass) or turns down an application awaiting approval. */
    static JSONObject approveAnnualLeave(Store store, JSONObject user, JSONObject param) {
        String id = param.getString("Id");
        JSONObject leave = store.first("annualLeaves", l -> l.getString("Id").equals(id));
        if (leave == null || !approves(store, user) || !leave.getString("MemberCode").equals(memberCode(user))) {
            return StubServer.xsResult(false, "无权审批该申请", null);
        }
        if (!PENDING.equals(leave.getString("Status"))) {
            return StubServer.xsResult(false, "该申请已审批", null);
        }
        leave.put("Status", param.getBooleanValue("Pass") ? "已批准" : "已驳回");
        return StubServer.xsResult(true, "", id);
    }

    /** {Token, key, CurrentPageNo, PageSize}: the member units whose name or code holds key (all for none). */
    static JSONObject searchMember(Store store, JSONObject user, JSONObject param) {
        String key = param.getString("key") == null ? "" : param.getString("key");
        List<JSONObject> rows = store.find("members", m -> m.getString("MemberName").contains(key) || m.getString("MemberCode").contains(key));
        return StubServer.xsResult(true, "", MisRoutes.page(rows, param.getIntValue("CurrentPageNo"), param.getIntValue("PageSize")));
    }

    /** {Token, MemberCode}: the unit's qualification levels. */
    static JSONObject qualificationLevel(Store store, JSONObject user, JSONObject param) {
        String code = param.getString("MemberCode");
        JSONObject level = store.first("qualificationLevels", q -> q.getString("MemberCode").equals(code));
        return level == null
                ? StubServer.xsResult(false, "该会员暂无资质等级", null)
                : StubServer.xsResult(true, "", level);
    }

    private static boolean approves(Store store, JSONObject user) {
        return store.all("leaveApprovers").contains(user.getString("UserId"));
    }

    private static String memberCode(JSONObject user) {
        return user.getString("MemberInfoStr").substring(0, 4);
    }
}
