/*
 * Tests certificate search, reached from home through the MIS menu with a fresh stub server for
 * each test. A helper fills the number, name and company fields, submits, and waits for whatever
 * activity the reply starts; the tests follow that intent to a detail screen or a result list. The
 * list tests read the person names from the rows currently laid out and check that a second page
 * loads on scroll. They also check that a row comes back through a single-top new intent, and
 * cover company searches by member code and by name. One test calls the static company-input
 * rewriter directly, and one checks the server's alert for an unknown number.
 */
package com.quaromex.xieshi.module.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.mis.activities.CertificateDetailActivity;
import com.quaromex.xieshi.module.mis.activities.MisCertificateDisplayActivity;
import com.quaromex.xieshi.module.mis.activities.MisCertificateSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MisCertificateSearchTest {
    private StubServer server;
    private Activity search;

    /** Signed in as zhangwei: home, its MIS entry, then the certificate search. */
    @Before
    public void openSearchFromHome() throws Exception {
        server = TestApp.startServer();
        // The search screen starts from the intent that clicking the menu entry produced; the
        // class check fails early if that entry opens something else.
        search = TestApp.start(MisMenu.click(MisMenu.open(server), "证书信息查询"));
        assertEquals(MisCertificateSearchActivity.class, search.getClass());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * An empty string leaves that field blank; the returned intent is awaited because it is only
     * started after the server replies.
     */
    private Intent search(String number, String name, String company) throws InterruptedException {
        ((EditText) search.findViewById(R.id.et_mis_Certificate_no)).setText(number);
        ((EditText) search.findViewById(R.id.et_mis_Certificate_name)).setText(name);
        ((EditText) search.findViewById(R.id.et_mis_Certificate_company)).setText(company);
        search.findViewById(R.id.bt_miszs_tijiao).performClick();
        return TestApp.await(() -> shadowOf(search).getNextStartedActivity());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The names on the rows laid out, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.personName)).getText().toString());
        }
        return names;
    }

    @Test
    public void numberSearchOpensThatCertificatesDetail() throws Exception {
        Intent next = search("JZ2022003", "", "");
        assertEquals(CertificateDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = TestApp.start(next);
        assertEquals("姓名：刘洋", text(detail, R.id.tv_certificate_name));
        assertEquals("证书编号：JZ2022003", text(detail, R.id.tv_certificate_number));
        assertEquals("所属单位：3102 浦东工程监理有限公司", text(detail, R.id.tv_certificate_member));
        assertEquals("证书状态：暂停", text(detail, R.id.tv_certificate_status));
    }

    @Test
    public void nameSearchListsTheMatchesAPageAtATimeAndARowOpensItsDetail() throws Exception {
        Intent next = search("", "见证员", "");
        // Built through a controller so that newIntent can later be delivered to this same
        // instance.
        ActivityController<MisCertificateDisplayActivity> controller =
                Robolectric.buildActivity(MisCertificateDisplayActivity.class, next).setup();
        RecyclerView list = controller.get().findViewById(R.id.ResultrecyclerView);
        // The first page holds 10 matches.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("李娜", rows(list).get(0));

        // Scrolling to the last loaded row, index 9, loads the next page, which here adds one
        // match for 11 in total.
        list.scrollToPosition(9);
        TestApp.await(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(11, list.getAdapter().getItemCount());
        // Brings the new row into the laid-out range so rows() can see it.
        list.scrollToPosition(10);
        TestApp.await(() -> rows(list).contains("孙涛"));
        assertEquals("孙涛", rows(list).get(rows(list).size() - 1));

        // A row comes back to this screen (singleTop) as a new intent that opens its certificate.
        ActivityInfo info = controller.get().getPackageManager().getActivityInfo(next.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The row click starts this same activity; Robolectric does not route that intent back, so
        // the captured intent is passed to newIntent, which then starts the detail screen.
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        Intent detail = TestApp.await(() -> shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("证书编号：JZ2023006", text(TestApp.start(detail), R.id.tv_certificate_number));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void companySearchByMemberCodeOrByName() throws Exception {
        // A member code in the company field lists that unit's certificate holders.
        RecyclerView list = TestApp.start(search("", "", "3102")).findViewById(R.id.ResultrecyclerView);
        TestApp.await(() -> list.getChildCount() > 0);
        assertEquals(List.of("李娜", "王芳", "刘洋", "吴刚", "朱琳"), rows(list));

        // "12-" goes before the company name; the search is for the name after it
        RecyclerView byName = TestApp.start(search("", "", "12-闵行")).findViewById(R.id.ResultrecyclerView);
        TestApp.await(() -> byName.getChildCount() > 0);
        assertEquals(List.of("陈静", "杨磊", "赵敏", "徐丽", "孙涛"), rows(byName));
    }

    @Test
    public void companyInputRewriting() {
        // The expected results show a three-digit code padded to four digits and a four-digit code
        // kept, both with value 2, while "12345A" and "12" are kept with value 3.
        assertEquals(Collections.singletonMap("0123", 2), MisCertificateSearchActivity.findCompany("123"));
        assertEquals(Collections.singletonMap("1234", 2), MisCertificateSearchActivity.findCompany("1234"));
        assertEquals(Collections.singletonMap("12345A", 3), MisCertificateSearchActivity.findCompany("12345A"));
        assertEquals(Collections.singletonMap("12", 3), MisCertificateSearchActivity.findCompany("12"));
    }

    @Test
    public void unknownNumberShowsTheServersMessageAndStays() throws Exception {
        ((EditText) search.findViewById(R.id.et_mis_Certificate_no)).setText("JZ1999999");
        search.findViewById(R.id.bt_miszs_tijiao).performClick();
        // Skips the progress dialog shown during the request and waits for the alert that replaces
        // it.
        Dialog alert = TestApp.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof ProgressDialog ? null : latest;
        });
        assertEquals("没有证书编号为JZ1999999的证书", shadowOf((AlertDialog) alert).getMessage().toString());
        // Null means the failed search opened no other screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
