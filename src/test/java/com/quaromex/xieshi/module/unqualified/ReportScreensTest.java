/*
 * Drives three home-screen features end to end under Robolectric against a StubServer: the daily
 * site statistics search, the unqualified-report searches and the data examination pager. Each
 * test signs in through the session that signIn puts in the server's store and in SPUtil. open()
 * then starts the home screen, taps the entry with the given label and starts the activity that
 * tap launched. Screens load asynchronously, so checks wait through TestApp.await or alertAfter
 * instead of reading views right after a click. The helpers below drive dialogs and lists through
 * Robolectric shadows and read their contents.
 */
package com.quaromex.xieshi.module.unqualified;

import static com.quaromex.xieshi.TestApp.alertAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.dataexamine.ExamineSampleDetailActivity;
import com.quaromex.xieshi.module.login.FirstActivity;
import com.shawnlin.numberpicker.NumberPicker;
import com.valvirel.Pro.common.Util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** 今日统计, 不合格报告 and 数据审核 from the home screen, signed in as zhangwei (unit 3101) on 2024-05-08. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /**
     * Created for each test by signIn and stopped by stop.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestApp.startServer();
        // Pins the clock value the server reads from its store, so what counts as today and this
        // month, which the expected counts below rely on, is the same on every run.
        server.store.set("now", "2024-05-08T10:00");
        // The token stored on the server here must equal the one saved through SPUtil below, so
        // that the app's requests find this session.
        JSONObject session = new JSONObject();
        session.put("Token", "report-test");
        session.put("UserId", "1001");
        server.store.add("sessions", session);
        SPUtil.setSPLSUtil("Token", "report-test");
    }

    @After
    public void stop() {
        // Runs main-looper tasks still queued by the test before Glide and the server are torn
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        // Glide keeps its engine, made for this test's application, in a static
        Glide.tearDown();
        server.stop();
    }

    @Test
    public void todaysSitesByConditionOpenADetailWithItsOnSiteCounts() throws Exception {
        Activity search = open("今日统计");
        // With the default conditions, confirming brings up a list dialog of matching sites, and
        // clicking item 1 picks the second site.
        AlertDialog sites = alertAfter(() -> search.findViewById(R.id.btn_statistics_search_confirm).performClick());
        assertEquals(Arrays.asList("张江科学城办公楼项目", "徐汇滨江住宅项目"), items(sites));
        shadowOf(sites).clickOnItem(1);
        // Robolectric only records started activities without running them, so the detail is
        // started by hand from the recorded intent.
        Activity detail = TestApp.start(TestApp.await(() -> shadowOf(search).getNextStartedActivity()));
        TextView name = detail.findViewById(R.id.today_info_project_name);
        // A filled project name marks the detail data as loaded, so the other fields are read only
        // after it.
        TestApp.await(() -> name.length() > 0);
        assertEquals("徐汇滨江住宅项目", name.getText().toString());
        assertEquals("住宅", text(detail, R.id.today_info_project_nature));
        assertEquals("上海建工二建集团有限公司", text(detail, R.id.today_info_project_construct));
        assertEquals("同济工程项目管理有限公司", text(detail, R.id.today_info_project_supervior));

        AlertDialog counts = alertAfter(() -> detail.findViewById(R.id.ll_on_site_info).performClick());
        // Each pair of lines gives a test category, then today's, this month's and the total
        // counts with the unqualified counts in brackets.
        assertEquals("桩基检测\n今日 0（不合格 0）　本月 0（不合格 0）　累计 0（不合格 0）\n"
                + "混凝土结构检测\n今日 0（不合格 0）　本月 1（不合格 1）　累计 1（不合格 1）", message(counts));
    }

    @Test
    public void aSiteNotTestedTodayIsFoundOnlyAmongAllSites() throws Exception {
        Activity search = open("今日统计");
        ((TextView) search.findViewById(R.id.statistics_search_report_no)).setText("BG2024-0301");
        // A report number not tested today gives the no-match message while only today's sites are
        // searched.
        assertEquals("今日没有符合条件的工地", message(alertAfter(() -> search.findViewById(R.id.btn_statistics_search_confirm).performClick())));
        // Ticking this box widens the search to all sites, and the single match then starts its
        // detail directly, without a list dialog.
        search.findViewById(R.id.cb_statistics_site_all).performClick();
        // Lets the work posted by the checkbox click settle before confirming again.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.btn_statistics_search_confirm).performClick();
        Intent detail = TestApp.await(() -> shadowOf(search).getNextStartedActivity());
        assertEquals("GC2024-003", detail.getStringExtra("Project_SSN"));
    }

    @Test
    public void unqualifiedMaterialReportsByDateAndTypeDownToAReportsConclusion() throws Exception {
        Activity search = open("不合格报告");
        // Sets the creation date range to the 1st through the 28th of the month through the picker
        // dialog.
        pickDate(search, R.id.Report_CreateDateEditTextPre, 1);
        pickDate(search, R.id.Report_CreateDateEditTextEnd, 28);
        assertEquals("2024-05-01", text(search, R.id.Report_CreateDateEditTextPre));
        choose(search, R.id.EntrustTypeButton, "见证取样");
        choose(search, R.id.CheckItemButton, "钢筋拉伸");
        search.findViewById(R.id.bt_material_ok).performClick();

        // The project list fills asynchronously, hence the wait for a non-zero count before
        // counting rows.
        Activity projects = TestApp.start(shadowOf(search).getNextStartedActivity());
        ListView projectList = projects.findViewById(R.id.listView);
        TestApp.await(() -> projectList.getCount() > 0);
        assertEquals(1, projectList.getCount());
        assertEquals("徐汇滨江住宅项目", TestApp.await(() -> row(projectList, 0)));
        // performItemClick with a null view still fires the list's item click listener for
        // position 0.
        projectList.performItemClick(null, 0, 0);

        Activity reports = TestApp.start(shadowOf(projects).getNextStartedActivity());
        ListView reportList = reports.findViewById(R.id.listView);
        assertEquals("报告编号：BG2024-0201", TestApp.await(() -> row(reportList, 0)));
        assertEquals(1, reportList.getCount());
        reportList.performItemClick(null, 0, 0);

        Activity content = TestApp.start(shadowOf(reports).getNextStartedActivity());
        RecyclerView rows = content.findViewById(R.id.rv_testing_report_content);
        // RecyclerView makes child views only during layout, so it is given a fixed size and laid
        // out before getChildAt can return rows; its third child holds the project name.
        TestApp.await(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2400);
        assertEquals("工程名称", ((TextView) rows.getChildAt(2).findViewById(R.id.tv1)).getText().toString());
        assertEquals("徐汇滨江住宅项目", ((TextView) rows.getChildAt(2).findViewById(R.id.tv2)).getText().toString());
        assertEquals("结论：不合格（1 个样品）\nYP-0201-1 热轧带肋钢筋：屈服强度 385MPa 不合格（处理中：该批钢筋已封存，待复检）",
                message(alertAfter(() -> content.findViewById(R.id.ll_report_conclusion).performClick())));
    }

    @Test
    public void projectItemsFollowTheCategoryAndTheHandlingStatusNarrowsTheProjects() throws Exception {
        Activity search = open("不合格报告");
        // Switching to the project tab hides the row holding the material search's confirm button.
        search.findViewById(R.id.ll_gongchen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((View) search.findViewById(R.id.bt_material_ok).getParent()).getVisibility());
        // The item picker will not open until a category has been chosen.
        assertEquals("请先选择检测类别", message(alertAfter(() -> search.findViewById(R.id.bt_jiancexiangmu).performClick())));
        choose(search, R.id.bt_jianceleibie, "地基基础");
        // The items offered follow the chosen category, and item 1 picks the second of them.
        AlertDialog items = alertAfter(() -> search.findViewById(R.id.bt_jiancexiangmu).performClick());
        assertEquals(Arrays.asList("低应变法", "静载试验"), items(items));
        shadowOf(items).clickOnItem(1);
        // Narrowing by handling status leaves only one matching project.
        choose(search, R.id.UqExecStatusButton, "已处理");
        search.findViewById(R.id.bt_project_ok).performClick();

        ListView projectList = TestApp.start(shadowOf(search).getNextStartedActivity()).findViewById(R.id.listView);
        assertEquals("张江科学城办公楼项目", TestApp.await(() -> row(projectList, 0)));
        assertEquals(1, projectList.getCount());
    }

    @Test
    public void examinationReportsPageByPageAndAReportsSample() throws Exception {
        Activity screen = open("数据审核");
        // Waits for the title to change to a report number, then checks that it shows the position
        // out of the total.
        TestApp.await(() -> screen.getTitle().toString().startsWith("BG"));
        assertEquals("BG2024-0101（1/5）", screen.getTitle().toString());
        // The first report has a page image, shown in layoutWithUri and loaded into rptUrl; the
        // second has none, so layoutNoUrl shows instead.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutWithUri).getVisibility());
        ImageView page = screen.findViewById(R.id.rptUrl);
        assertTrue(TestApp.await(() -> page.getDrawable() != null));

        screen.findViewById(R.id.button_next).performClick();
        TestApp.await(() -> screen.getTitle().toString().contains("2/5"));
        assertEquals("BG2024-0102（2/5）", screen.getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNoUrl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutWithUri).getVisibility());

        screen.findViewById(R.id.button_previous).performClick();
        TestApp.await(() -> screen.getTitle().toString().contains("1/5"));
        // Going back from the first report stays on it and raises a toast instead of wrapping
        // round.
        screen.findViewById(R.id.button_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已是第一份报告", ShadowToast.getTextOfLatestToast());

        // Opens the sample detail of the report now shown, which is the first one.
        screen.findViewById(R.id.checkSampleButton).performClick();
        Intent next = TestApp.await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ExamineSampleDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity sample = TestApp.start(next);
        assertEquals("YP-0101-1", text(sample, R.id.tv1));
        assertEquals("C30", text(sample, R.id.tv4));
        assertEquals("2024-05-08", text(sample, R.id.tv9));
        assertEquals("GB/T 50081-2019", text(sample, R.id.tv12));
    }

    /** The home screen's entry, and the screen it opens. */
    private static Activity open(String entry) throws Exception {
        Activity home = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches each view whose text contains the entry, ignoring case, and
        // the first match is clicked, so an entry's label must not also occur inside an earlier
        // view's text.
        home.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return TestApp.start(shadowOf(home).getNextStartedActivity());
    }

    /** A date of May 2024 from the date picker that the view opens. */
    private static void pickDate(Activity screen, int id, int day) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is taken as the latest dialog shown after the click; year and month are
        // always set to the same values, and only the day varies.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(2024);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(day);
        picker.findViewById(R.id.ok).performClick();
        // Lets the chosen date reach the edit text before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item from the list that the view brings up. */
    private static void choose(Activity screen, int id, String item) throws Exception {
        AlertDialog list = alertAfter(() -> screen.findViewById(id).performClick());
        // The item is found by its label, so callers need not know its position in the list.
        shadowOf(list).clickOnItem(items(list).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    /** The first line of a list's row, once it is there. */
    private static String row(ListView list, int position) {
        // Gives null until the adapter holds the position, so TestApp.await can poll it; each row
        // is a map whose "first" entry is its first line.
        return list.getCount() > position ? String.valueOf(((Map<?, ?>) list.getItemAtPosition(position)).get("first")) : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
