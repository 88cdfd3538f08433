/*
 * Drives three MIS screens through Robolectric against a StubServer started fresh for each test:
 * the certificate-transfer approval list, the electronic signature pad and the e-certificate
 * lookup. Each test starts from the MIS menu activity that the @Before method opens, clicks a menu
 * entry to start its screen, acts on views, and waits with TestApp.await until the list or dialog
 * reaches the expected state. Server-side effects are checked by reading the certificateTransfers
 * and elecSigns collections of server.store directly. The alert(), message() and confirm() helpers
 * all read ShadowDialog's latest dialog and run the main looper after a click, so a test moves
 * step by step through each prompt.
 */
package com.quaromex.xieshi.module.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.view.SignView;
import com.valvirel.Pro.common.Util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The MIS menu's certificate transfer approval, electronic signature and e-certificates, as zhangwei. */
@RunWith(RobolectricTestRunner.class)
public class MisTransferSignatureCertificateTest {
    /**
     * Started anew before each test and stopped after it; tests read and seed its store directly.
     */
    private StubServer server;
    /**
     * The MIS menu activity; each test clicks one of its entries to start the screen under test.
     */
    private Activity guide;

    @Before
    public void openMisMenuFromHome() throws Exception {
        server = TestApp.startServer();
        guide = MisMenu.open(server);
    }

    @After
    public void stop() {
        // Runs the main-looper tasks still queued while the server is still up, before stopping
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Waits for the alert on top, gives it; its message is read with message(). */
    private static AlertDialog alert() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so the loading spinner must be ruled out
        // explicitly or it would be returned. The lambda also gives null while no dialog exists or
        // the latest one is dismissed, so the wait lasts until a real alert shows.
        return TestApp.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof ProgressDialog || latest == null || !latest.isShowing() ? null : (AlertDialog) latest;
        });
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog has no public getter for its message, so it is read through the Robolectric
        // shadow.
        return shadowOf(dialog).getMessage().toString();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the click handler, and whatever it posts (the next request, the
        // next alert), runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in each row laid out, top to bottom. */
    private static List<String> column(RecyclerView list, int id) {
        // Walks the laid-out children, not the adapter, so the result matches what getChildCount
        // counts; a row that is not laid out is absent from it.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without a view of this id gives a null that the cast lets through, and getText
            // then throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void transfersPageByStatusAndAnApprovedOneMovesToApproved() throws Exception {
        Activity screen = TestApp.start(MisMenu.click(guide, "转证审批"));
        RecyclerView list = screen.findViewById(R.id.rvZhuanZheng);
        // The first page holds ten rows; checking the first name also pins the order the server
        // returns them in.
        TestApp.await(() -> list.getChildCount() == 10);
        assertEquals("王芳", column(list, R.id.tvName).get(0));

        // the bottom of the list loads the second (last) page of the 12 pending
        NestedScrollView scroll = screen.findViewById(R.id.scView);
        // Child height minus viewport height is the largest scroll offset, so this reaches the
        // very bottom; for example, a 3000 px child in a 1600 px view scrolls to 1400.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        // Two more rows arrive, 10 + 2 = 12, the whole pending set, so this second page is the
        // last.
        TestApp.await(() -> list.getChildCount() == 12);
        assertEquals("朱琳", column(list, R.id.tvName).get(11));

        // The row is found by name rather than position, because the position depends on the
        // server's order.
        list.getChildAt(column(list, R.id.tvName).indexOf("陈静")).performClick();
        AlertDialog ask = alert();
        assertEquals("是否要批准该转证申请？", message(ask));
        confirm(ask);
        AlertDialog done = alert();
        assertEquals("批准转证或补证成功!", message(done));
        confirm(done);
        // After approval the list reloads from its first page: ten rows again, and the approved
        // transfer no longer among them.
        TestApp.await(() -> list.getChildCount() == 10 && !column(list, R.id.tvName).contains("陈静"));
        // Checks the server side as well as the list: the stored record now carries Status 1.
        assertEquals(1, server.store.first("certificateTransfers", t -> t.getString("Name").equals("陈静")).getIntValue("Status"));

        // 已批准 takes effect with the next search
        ((Spinner) screen.findViewById(R.id.mthdSpinner)).setSelection(1);
        // Idles so the spinner's selection callback runs before the search is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_pg_search).performClick();
        // Two approved transfers, listed with the higher certificate number first.
        TestApp.await(() -> list.getChildCount() == 2);
        assertEquals(List.of("JZ2022004", "JZ2022001"), column(list, R.id.tvCertiNum));

        ((EditText) screen.findViewById(R.id.certiNumber)).setText("QY");
        // The status chosen above still applies, so this search combines the certificate-number
        // text with it and matches nothing.
        screen.findViewById(R.id.tv_pg_search).performClick();
        assertEquals("没有符合查询条件的数据!", message(alert()));
        // Idles after the alert so the list's clearing runs, then expects it empty rather than
        // still holding the two earlier rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    /**
     * One finger stroke: a down, a move and an up sharing the down time t, each event timed 10 ms
     * after the one before.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    @Test
    public void signatureDrawnAndSavedShowsWhenReopened() throws Exception {
        // The intent is kept so the same screen can be started again later for the reopen check.
        Intent open = MisMenu.click(guide, "电子签名");
        Activity screen = TestApp.start(open);
        SignView pad = screen.findViewById(R.id.hand_sign_view);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // nothing stored yet: once the answer is in (the HUD gone), the pad stays
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // With no signature stored the pad stays visible; compare the reopened screen below, where
        // it is hidden.
        assertEquals(View.VISIBLE, pad.getVisibility());

        // Confirming an untouched pad only gives a toast and sends nothing.
        screen.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请签名！", ShadowToast.getTextOfLatestToast());
        // The elecSigns collection holds no record at all, so no upload took place.
        assertNull(server.store.first("elecSigns", s -> true));

        stroke(pad);
        screen.findViewById(R.id.bt_confirm).performClick();
        assertEquals("签名上传成功", message(alert()));
        // The stored record is tied to the session's user id.
        assertNotNull(server.store.first("elecSigns", s -> s.getString("UserId").equals("1001")));

        // Starting the kept intent again gives a fresh activity, which loads the signature now
        // stored.
        Activity reopened = TestApp.start(open);
        ImageView image = reopened.findViewById(R.id.sign_hand_image);
        // Waits until the image view has a drawable, which happens once the stored image has
        // loaded.
        BitmapDrawable shown = TestApp.await(() -> (BitmapDrawable) image.getDrawable());
        // The shown bitmap is exactly as wide as the pad it was drawn on.
        assertEquals(pad.getWidth(), shown.getBitmap().getWidth());
        // With a signature stored, the image takes the place of the pad.
        assertEquals(View.GONE, reopened.findViewById(R.id.hand_sign_view).getVisibility());

        // 重签 brings the pad back; confirming it empty removes the stored signature
        reopened.findViewById(R.id.bt_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.hand_sign_view).getVisibility());
        // This time a blank pad is confirmed after a reset, and unlike the first confirm it is
        // uploaded.
        reopened.findViewById(R.id.bt_confirm).performClick();
        assertEquals("签名上传成功", message(alert()));
        // The record is kept with an empty Photo rather than deleted, since first(...) still finds
        // one.
        assertEquals("", server.store.first("elecSigns", s -> true).getString("Photo"));
    }

    @Test
    public void certificatesOfAnIdCardAndTheContinuingEducationOfTheirPeriod() throws Exception {
        Activity screen = TestApp.start(MisMenu.click(guide, "电子证书"));
        ((EditText) screen.findViewById(R.id.et_id_card)).setText("310101198001011234");
        screen.findViewById(R.id.bt_query).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_certificates);
        // Two certificates belong to this ID card.
        TestApp.await(() -> list.getChildCount() == 2);
        assertEquals(List.of("检测员", "取样员"), column(list, R.id.pjName));
        assertEquals(List.of("有效", "已过期"), column(list, R.id.certificateStatus));
        // The expired certificate's status is drawn in pure red, rgb(255, 0, 0).
        assertEquals(Color.rgb(255, 0, 0), ((TextView) list.getChildAt(1).findViewById(R.id.certificateStatus)).getCurrentTextColor());

        // the 检测员 certificate (2023-03-15 to 2027-03-14): the record of 2022 lies before it
        list.getChildAt(0).findViewById(R.id.cdViewCertiItem).performClick();
        ListView records = screen.findViewById(R.id.lv_continue);
        // Waits until an adapter is set, since the records arrive asynchronously.
        ListAdapter shown = TestApp.await(records::getAdapter);
        // Only records inside the certificate's period are listed, so two of them.
        assertEquals(2, shown.getCount());
        assertEquals("混凝土结构检测新规范解读　面授　2023-06-10 13:30　有效", shown.getItem(0));
        assertEquals("检测机构质量管理　网络　2024-04-20 14:00　有效", shown.getItem(1));

        // a session that has ended: the server's message, and the wait ends
        SPUtil.setSPLSUtil("Token", "expired");
        list.getChildAt(1).findViewById(R.id.cdViewCertiItem).performClick();
        // The alert shows the server's refusal text as it came.
        assertEquals("登录已失效，请重新登录", message(alert()));
    }
}
