/*
 * Tests the MIS annual-leave, member search and notice screens. Each test seeds a session token
 * both in the stub store and in the app's preferences, so home can be started directly without the
 * login screen. The MIS menu and later screens are then reached by clicking their visible text.
 * The leave tests put applications straight into the stub store and check filtering by year and
 * state, applying and approving. The member tests search by keyword and open the first hit, and
 * the notice test opens the third notice's text. After each test, queued main-looper tasks run
 * before the server stops.
 */
package com.quaromex.xieshi.module.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.login.FirstActivity;
import com.valvirel.Pro.common.Util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;

import server.StubServer;

/** The MIS annual leave, member search and notices, each from the MIS menu, signed in as zhangwei. */
@RunWith(RobolectricTestRunner.class)
public class MisMemberScreensTest {
    /**
     * Taken from the device clock, so the seeded dates and expected year labels move with the
     * current year.
     */
    private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
    private StubServer server;
    /**
     * The MIS menu activity, which every test starts from.
     */
    private Activity guide;

    @Before
    public void openMisMenuFromHome() throws Exception {
        server = TestApp.startServer();
        // The same token goes into the stub's sessions and into SPUtil, tying the app's requests
        // to user 1001 without going through login.
        JSONObject session = new JSONObject();
        session.put("Token", "mis-test");
        session.put("UserId", "1001");
        server.store.add("sessions", session);
        SPUtil.setSPLSUtil("Token", "mis-test");
        Activity home = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
        guide = TestApp.start(click(home, "MIS"));
    }

    @After
    public void stop() {
        // Runs work still queued by the last click while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Clicks the first view whose text contains the string, runs the looper so the click's
     * handlers complete, and returns the intent it started or null; found.get(0) throws if nothing
     * matches.
     */
    private static Intent click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** An application of wangqiang's, of zhangwei's unit (3101). */
    private void addLeave(String id, String startDate, String status) {
        JSONObject leave = new JSONObject();
        leave.put("Id", id);
        leave.put("UserId", "1003");
        leave.put("Name", "王强");
        leave.put("MemberCode", "3101");
        leave.put("StartDate", startDate);
        // Each application lasts one day, so a row's date line reads as its start date followed by
        // one day.
        leave.put("Days", 1);
        leave.put("Status", status);
        server.store.add("annualLeaves", leave);
    }

    @Test
    public void annualLeaveOfTheChosenYearAndStateShowsAPageAtATime() throws Exception {
        // Clears the seeded leaves so the counts below come only from the rows added here.
        server.store.all("annualLeaves").clear();
        // Days 10 to 21 give 12 approved applications in last year's March; with T30 pending last
        // year and T31 approved this year there are 14. The default filter (this year, any state)
        // shows only T31, so 1 row; last year plus approved shows the 12.
        for (int day = 10; day < 22; day++) {
            addLeave("T" + day, (thisYear - 1) + "-03-" + day, "已批准");
        }
        addLeave("T30", (thisYear - 1) + "-08-01", "待审批");
        addLeave("T31", thisYear + "-01-05", "已批准");
        Activity screen = TestApp.start(click(guide, "年假管理"));
        RecyclerView list = screen.findViewById(R.id.rv_mis_annual_leave);
        // This year, every state, at first; zhangwei approves, so he has the second bar.
        assertTrue(TestApp.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nj_two).getVisibility());

        ((Spinner) screen.findViewById(R.id.sp_nj_nianfen)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_nj_zt)).setSelection(2);
        screen.findViewById(R.id.bt_nj_search).performClick();
        assertTrue(TestApp.await(() -> list.getAdapter().getItemCount() == 12));
        assertEquals(String.valueOf(thisYear - 1), text(screen.getWindow().getDecorView(), R.id.tv_mis_annual_leave_year));
        assertEquals("已批准", text(screen.getWindow().getDecorView(), R.id.tv_mis_annual_leave_state));
        // The first row is day 10, the earliest of the twelve.
        assertEquals((thisYear - 1) + "-03-10 起 1 天", text(list.getChildAt(0), R.id.tv_leave_date));
    }

    @Test
    public void anApplicationAwaitsApprovalAndTheApproverApprovesIt() throws Exception {
        server.store.all("annualLeaves").clear();
        Activity screen = TestApp.start(click(guide, "年假管理"));
        RecyclerView list = screen.findViewById(R.id.rv_mis_annual_leave);
        // Waits for the approver's bar before using its apply button.
        TestApp.await(() -> screen.findViewById(R.id.ll_nj_two).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.bt_njtwo_sq).performClick();
        // The apply form is the latest dialog; its fields are set before the positive button sends
        // it.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.et_leave_start)).setText(thisYear + "-06-01");
        ((EditText) form.findViewById(R.id.et_leave_days)).setText("2");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("待审批", text(list.getChildAt(0), R.id.tv_leave_status));

        // The approve button sets the state filter to pending and runs the search again, which the
        // label assert checks.
        screen.findViewById(R.id.bt_njtwo_sp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("待审批", text(screen.getWindow().getDecorView(), R.id.tv_mis_annual_leave_state));
        // The search reloads the list: wait for its row again
        TestApp.await(() -> list.getAdapter().getItemCount() == 1 ? list.getChildAt(0) : null).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Read from the stub store and polled, because the approval reaches the stub after the
        // dialog click.
        JSONObject leave = server.store.all("annualLeaves").getJSONObject(0);
        assertTrue(TestApp.await(() -> "已批准".equals(leave.getString("Status"))));
        // With the store cleared, the only application is the one the signed-in user made above.
        assertEquals("张伟", leave.getString("Name"));
    }

    /** Searches the members for the keyword, expects that many, and opens the first. */
    private Activity openFirstMember(String keyword, int count) throws Exception {
        Activity screen = TestApp.start(click(guide, "会员查询"));
        RecyclerView list = screen.findViewById(R.id.lv_search_rv);
        ((EditText) screen.findViewById(R.id.et_hy_search)).setText(keyword);
        screen.findViewById(R.id.tv_hy_search).performClick();
        // Waits until the adapter holds exactly the expected number of matches before opening row
        // 0.
        assertTrue(TestApp.await(() -> list.getAdapter().getItemCount() == count));
        list.getChildAt(0).performClick();
        return TestApp.start(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void memberSearchListsAPageAtATimeAndAMemberShowsItsQualificationLevels() throws Exception {
        Activity detail = openFirstMember("检测", 11);
        assertEquals("上海建设工程检测中心", detail.getTitle().toString());
        // The content stays hidden until the member's qualification data loads.
        assertTrue(TestApp.await(() -> detail.findViewById(R.id.content_linear).getVisibility() == View.VISIBLE));
        assertEquals("综合资质", text(detail.getWindow().getDecorView(), R.id.member_ql_category));
        assertEquals("乙级", text(detail.getWindow().getDecorView(), R.id.member_ql_steel_structure));
        // A selected view marks a level the member holds; an unselected one marks a level it does
        // not hold.
        assertTrue(detail.findViewById(R.id.member_ql_indoor_great).isSelected());
        assertFalse(detail.findViewById(R.id.member_ql_deformation_quality).isSelected());
    }

    @Test
    public void aMemberWithoutQualificationsSaysSo() throws Exception {
        // A member code as the keyword gives exactly one match.
        Activity detail = openFirstMember("3113", 1);
        View none = detail.findViewById(R.id.no_qualification_level);
        assertTrue(TestApp.await(() -> none.getVisibility() == View.VISIBLE));
        assertEquals("该会员暂无资质等级", text(detail.getWindow().getDecorView(), R.id.no_qualification_level));
    }

    @Test
    public void noticesListAndOneShowsItsText() throws Exception {
        Activity screen = TestApp.start(click(guide, "通知公告"));
        RecyclerView list = screen.findViewById(R.id.mis_notice_rv);
        // Waits for the adapter and for three rows to be laid out before reading the third.
        assertTrue(TestApp.await(() -> list.getAdapter() != null && list.getChildCount() == 3));
        assertEquals("2026年春节放假安排", text(list.getChildAt(2), R.id.tv_notice_title));

        list.getChildAt(2).performClick();
        Activity detail = TestApp.start(shadowOf(screen).getNextStartedActivity());
        assertEquals("2026年春节放假安排", detail.getTitle().toString());
        // Compares only the opening of the notice body.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_notice_content).startsWith("根据国家规定，2026年春节放假时间为2月15日至2月23日"));
    }
}
