/*
 * Stand-in backend (see StubServer): the sites and their testing reports (ServiceUST.asmx) behind
 * today's statistics (今日统计), the unqualified-report search (不合格报告) and data examination
 * (数据审核), over the seeded "sites" and "reports". A report is of a site (Project_SSN), is a material
 * (Type 1) or a project (Type 2) test, and holds its samples; a sample with an UqSampleID is
 * unqualified, and its UqExecStatus tells how far its handling is (0 未处理, 1 处理中, 2 已处理). A
 * unit's reports (MemberCode) are the ones its users examine. The report files (RptUrl) are served
 * as page images. The clock is the setting "now" (yyyy-MM-ddTHH:mm) when set.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class ReportRoutes {
    private static final String PATH = "/app.ws/ServiceUST.asmx/";
    private static final String SIGNED_OUT = "登录已失效，请重新登录";
    private static final int MATERIAL = 1;
    private static final int PROJECT = 2;
    /** The examination sample's fields and the sample's (or, marked "report.", the report's) fields they come from. */
    private static final String[][] EXAMINE_SAMPLE = {{"Sample_Id", "Sample_ID"}, {"SampleName", "SampleName"},
            {"SpecName", "Spec_Cn"}, {"GradeName", "Grade_Cn"}, {"DelegateQuan", "Delegate_Quan"}, {"ProjectPart", "ProJect_Part"},
            {"ProduceFactory", "Produce_Factory"}, {"Record_Certificate", "Record_Certificate"}, {"DetectionDate", "report.DetectonDate"},
            {"Exam_Result", "Exam_Result"}, {"AccessRuleCode", "report.AccessRuleCode"}, {"DetectonRule", "report.DetectonRule"}};

    private ReportRoutes() {
    }

    static void register(StubServer server) {
        route(server, "GetDictionary", ReportRoutes::dictionary);
        route(server, "SearchSiteByCondition", ReportRoutes::searchSites);
        route(server, "GetSiteDetailInfo", (store, p) -> found(site(store, p.getString("Project_SSN")), "没有该工地"));
        route(server, "GetProjectQueryTesting", ReportRoutes::projectQueryTesting);
        route(server, "GetUnqualifiedProjectList", ReportRoutes::unqualifiedProjects);
        route(server, "GetTestingReportList", (store, p) -> StubServer.xsResult(true, "",
                reports(store, p).stream().map(r -> withSite(store, r)).collect(Collectors.toList())));
        route(server, "GetReportContent", (store, p) -> {
            JSONObject report = report(store, p.getString("Report_ID"));
            return found(report == null ? null : withSite(store, report), "没有该报告");
        });
        route(server, "GetReportSamples", (store, p) -> {
            JSONObject report = report(store, p.getString("Report_ID"));
            return found(report == null ? null : report.getJSONArray("Samples"), "没有该报告");
        });
        route(server, "GetExamineReportList", ReportRoutes::examineReports);
        route(server, "GetExamineSample", ReportRoutes::examineSample);
        for (JSONObject report : server.store.find("reports", r -> !r.getString("RptUrl").isEmpty())) {
            server.raw(URI.create(report.getString("RptUrl")).getPath(), r -> page());
        }
    }

    /** One method, for a signed-in user's Token, run with the store held. */
    private static void route(StubServer server, String name, BiFunction<Store, JSONObject, JSONObject> method) {
        server.asmx(PATH + name, request -> {
            JSONObject param = request.json();
            synchronized (server.store) {
                if (LoginRoutes.userOf(server.store, param.getString("Token")) == null) {
                    return StubServer.xsResult(false, SIGNED_OUT, null);
                }
                return method.apply(server.store, param);
            }
        });
    }

    private static JSONObject found(Object data, String missing) {
        return data == null ? StubServer.xsResult(false, missing, null) : StubServer.xsResult(true, "", data);
    }

    /**
     * {Name, Parent}: the values that a search condition can take, as the records hold them: the sites'
     * ProjectArea or ManageUnit, the reports' EntrustType, the material reports' items (CheckItem), the
     * project reports' categories (TestingType) and the items of the category Parent (TestingProject).
     */
    static JSONObject dictionary(Store store, JSONObject param) {
        String name = param.getString("Name");
        String parent = param.getString("Parent");
        String collection = "reports";
        String field = "Exam_Kind";
        Predicate<JSONObject> filter = r -> true;
        switch (name) {
            case "ProjectArea":
            case "ManageUnit":
                collection = "sites";
                field = name;
                break;
            case "EntrustType":
                field = name;
                break;
            case "CheckItem":
                filter = r -> r.getIntValue("Type") == MATERIAL;
                break;
            case "TestingType":
                field = name;
                filter = r -> r.getIntValue("Type") == PROJECT;
                break;
            case "TestingProject":
                filter = r -> r.getIntValue("Type") == PROJECT && r.getString("TestingType").equals(parent);
                break;
            default:
                return StubServer.xsResult(false, "没有" + name + "这一查询条件", null);
        }
        String key = field;
        return StubServer.xsResult(true, "", store.find(collection, filter).stream()
                .map(r -> r.getString(key)).distinct().collect(Collectors.toList()));
    }

    /**
     * {ProJectName, ProjectArea, ReportNo, BuildUnitName, MemberName, SuperviseUnitName,
     * DetectionUnitName, IsAll}: the sites that match (names by a part of them), of those with a test
     * today unless IsAll.
     */
    static JSONObject searchSites(Store store, JSONObject c) {
        String today = today(store);
        return StubServer.xsResult(true, "", store.find("sites", s -> holds(c, s, "ProJectName") && holds(c, s, "BuildUnitName")
                && holds(c, s, "MemberName") && holds(c, s, "SuperviseUnitName") && holds(c, s, "DetectionUnitName")
                && is(c, "ProjectArea", s.getString("ProjectArea"))
                && (!c.containsKey("ReportNo") || hasReport(store, s, r -> r.getString("Report_ID").equals(c.getString("ReportNo"))))
                && (c.getBooleanValue("IsAll") || hasReport(store, s, r -> r.getString("DetectonDate").equals(today)))));
    }

    /**
     * {Project_SSN}: the site's pile (stake) and concrete-structure tests, of today (M1), this month
     * (M2) and in all (M3), and how many of them are unqualified (bhg).
     */
    static JSONObject projectQueryTesting(Store store, JSONObject param) {
        String ssn = param.getString("Project_SSN");
        if (site(store, ssn) == null) {
            return StubServer.xsResult(false, "没有该工地", null);
        }
        String today = today(store);
        String[] periods = {today, today.substring(0, 7), ""};
        JSONObject counts = new JSONObject(new LinkedHashMap<>());
        String[][] kinds = {{"stake", "地基基础"}, {"concrete", "主体结构"}};
        for (String[] kind : kinds) {
            List<JSONObject> tests = store.find("reports", r -> r.getString("Project_SSN").equals(ssn)
                    && r.getIntValue("Type") == PROJECT && r.getString("TestingType").equals(kind[1]));
            for (int i = 0; i < periods.length; i++) {
                String period = periods[i];
                List<JSONObject> in = tests.stream().filter(r -> r.getString("DetectonDate").startsWith(period)).collect(Collectors.toList());
                counts.put(kind[0] + "M" + (i + 1), in.size());
                counts.put("bhg" + kind[0] + "M" + (i + 1), in.stream().filter(r -> !unqualified(r).isEmpty()).count());
            }
        }
        return StubServer.xsResult(true, "", counts);
    }

    /** The conditions of reports(): the sites that have unqualified reports meeting them. */
    static JSONObject unqualifiedProjects(Store store, JSONObject c) {
        c.put("Unqualified", true);
        List<JSONObject> sites = new ArrayList<>();
        for (JSONObject report : reports(store, c)) {
            JSONObject site = site(store, report.getString("Project_SSN"));
            if (!sites.contains(site)) {
                sites.add(site);
            }
        }
        return StubServer.xsResult(true, "", sites);
    }

    /**
     * The reports that meet the conditions given: Project_SSN, Type, Unqualified, UqExecStatus (of an
     * unqualified sample); the site's ProjectArea, ManageUnit and ProJectName (a part of it); a material
     * report's ReportStartDate to ReportEndDate (Report_CreateTime), EntrustType and CheckItem; a
     * project report's StartDate to EndDate (DetectonDate), TestingType and TestingProject.
     */
    static List<JSONObject> reports(Store store, JSONObject c) {
        return store.find("reports", r -> {
            JSONObject site = site(store, r.getString("Project_SSN"));
            return is(c, "Project_SSN", r.getString("Project_SSN"))
                    && (c.getIntValue("Type") == 0 || c.getIntValue("Type") == r.getIntValue("Type"))
                    && (!c.getBooleanValue("Unqualified") || !unqualified(r).isEmpty())
                    && (!c.containsKey("UqExecStatus") || unqualified(r).stream().anyMatch(s -> s.getIntValue("UqExecStatus") == c.getIntValue("UqExecStatus")))
                    && is(c, "ProjectArea", site.getString("ProjectArea")) && is(c, "ManageUnit", site.getString("ManageUnit"))
                    && holds(c, site, "ProJectName")
                    && between(r.getString("Report_CreateTime"), c.getString("ReportStartDate"), c.getString("ReportEndDate"))
                    && between(r.getString("DetectonDate"), c.getString("StartDate"), c.getString("EndDate"))
                    && is(c, "EntrustType", r.getString("EntrustType")) && is(c, "CheckItem", r.getString("Exam_Kind"))
                    && is(c, "TestingType", r.getString("TestingType")) && is(c, "TestingProject", r.getString("Exam_Kind"));
        });
    }

    /** {CurrentPageNo}: the user's unit's reports to examine, one a page: {PageCount, ListContent[{Report_ID, RptUrl}]}. */
    static JSONObject examineReports(Store store, JSONObject param) {
        String unit = unitOf(store, param);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject report : store.find("reports", r -> r.getString("MemberCode").equals(unit))) {
            JSONObject row = new JSONObject(new LinkedHashMap<>());
            row.put("Report_ID", report.getString("Report_ID"));
            row.put("RptUrl", report.getString("RptUrl"));
            rows.add(row);
        }
        return StubServer.xsResult(true, "", MisRoutes.page(rows, param.getIntValue("CurrentPageNo"), 1));
    }

    /** {Report_ID}: the sample of a report of the user's unit, with the report's date and rules. */
    static JSONObject examineSample(Store store, JSONObject param) {
        String unit = unitOf(store, param);
        JSONObject report = store.first("reports", r -> r.getString("Report_ID").equals(param.getString("Report_ID"))
                && r.getString("MemberCode").equals(unit));
        if (report == null) {
            return StubServer.xsResult(false, "没有该报告", null);
        }
        JSONObject from = report.getJSONArray("Samples").getJSONObject(0);
        JSONObject sample = new JSONObject(new LinkedHashMap<>());
        for (String[] field : EXAMINE_SAMPLE) {
            sample.put(field[0], field[1].startsWith("report.") ? report.getString(field[1].substring(7)) : from.getString(field[1]));
        }
        return StubServer.xsResult(true, "", sample);
    }

    private static String unitOf(Store store, JSONObject param) {
        return LoginRoutes.userOf(store, param.getString("Token")).getString("MemberInfoStr").substring(0, 4);
    }

    private static JSONObject site(Store store, String ssn) {
        return store.first("sites", s -> s.getString("Project_SSN").equals(ssn));
    }

    private static JSONObject report(Store store, String id) {
        return store.first("reports", r -> r.getString("Report_ID").equals(id));
    }

    /** A report with its site's fields, less its samples. */
    private static JSONObject withSite(Store store, JSONObject report) {
        JSONObject joined = new JSONObject(new LinkedHashMap<>(site(store, report.getString("Project_SSN"))));
        joined.putAll(report);
        joined.remove("Samples");
        return joined;
    }

    private static List<JSONObject> unqualified(JSONObject report) {
        JSONArray samples = report.getJSONArray("Samples");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < samples.size(); i++) {
            if (samples.getJSONObject(i).getString("UqSampleID") != null) {
                found.add(samples.getJSONObject(i));
            }
        }
        return found;
    }

    private static boolean hasReport(Store store, JSONObject site, Predicate<JSONObject> filter) {
        return store.first("reports", r -> r.getString("Project_SSN").equals(site.getString("Project_SSN")) && filter.test(r)) != null;
    }

    /** No condition under the key, or the value is the one given. */
    private static boolean is(JSONObject c, String key, String value) {
        return !c.containsKey(key) || c.getString(key).equals(value);
    }

    /** No condition under the field's name, or the record's field holds it. */
    private static boolean holds(JSONObject c, JSONObject record, String field) {
        return !c.containsKey(field) || record.getString(field).contains(c.getString(field));
    }

    /** yyyy-MM-dd dates, each bound left out when absent. */
    private static boolean between(String date, String from, String to) {
        return (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0);
    }

    private static String today(Store store) {
        Object now = store.setting("now");
        return (now == null ? LocalDate.now(ZoneId.of("Asia/Shanghai")) : LocalDateTime.parse(now.toString()).toLocalDate()).toString();
    }

    /** A report file's page: a blank A4-shaped sheet with a frame, as a PNG. */
    private static byte[] page() throws java.io.IOException {
        BufferedImage image = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 210, 297);
        g.setColor(Color.BLACK);
        g.drawRect(10, 10, 189, 276);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
