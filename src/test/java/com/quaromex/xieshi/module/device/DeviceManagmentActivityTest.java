/*
 * Robolectric tests for the 设备借用 flow: a borrower account and a keeper account log in through the
 * launcher against the stub server, and each opens its own device screen. A scan is played by
 * starting the scanner screen for a result, typing a code and handing its result back to the
 * device screen; the dialogs that follow are caught with TestApp.alertAfter. The lists are laid
 * out by hand before cards are looked up by the text they show, and text waits until a card shows
 * the expected status, because each tab fills in only after its request answers. Several steps
 * call a tab's click handler directly with a null view to switch or refresh that tab.
 */
package com.quaromex.xieshi.module.device;

import static com.quaromex.xieshi.TestApp.alertAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.function.Supplier;

import server.StubServer;

/** 设备借用 from the home screen, with the seeded unit 3101: 王强 borrows, 张伟 keeps. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagmentActivityTest {
    /**
     * A new server for each test, seeded with the unit's instruments and their borrow states.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        // A fixed "now" in the store gives the server the same clock on every run.
        server.store.set("now", "2024-05-01T09:30");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scannedBorrowAwaitsConfirmationAndIsTheUsersOnceAKeeperConfirms() throws Exception {
        DeviceManagmentActivity screen = open("wangqiang", "wq112233");
        // Scanning a free instrument's code asks whether to borrow it, naming its number and name.
        AlertDialog ask = alertAfter(() -> scan(screen, "EQ-3101-0001"));
        assertEquals("设备编号: JC-DC-001\n设备名称: 基桩动测仪\n是否借用该设备？", message(ask));
        assertEquals("借用申请提交成功，请等待管理员确认！", message(alertAfter(() -> confirm(ask))));
        // Called with a null view, the handler reloads the user's own list, where the new borrow
        // shows as waiting.
        screen.machineManage(null);
        assertEquals("待借用确认", text(screen.recyclerView, "JC-DC-001", R.id.status1, "待借用确认"));

        DeviceManagmentActivity keeper = open("zhangwei", "zw123456");
        // The keeper's confirmation list shows the pending borrow.
        keeper.needConfirmList(null);
        View card = TestApp.await(() -> row(keeper.recyclerView, "JC-DC-001"));
        // In this list the card hides its lo2 part and shows status2.
        assertEquals(View.GONE, card.findViewById(R.id.lo2).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.status2).getVisibility());
        card.performClick();
        // The detail's intent is read from the application's shadow, not from the keeper's screen.
        DeviceDetailActivity detail = (DeviceDetailActivity) TestApp.start(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView state = detail.findViewById(R.id.tv_detail_status);
        TestApp.await(() -> state.getText().length() > 0);
        assertEquals("状态: 待借用确认", state.getText().toString());
        AlertDialog done = alertAfter(() -> detail.findViewById(R.id.btn_confirm_borrow).performClick());
        assertEquals("借用确认成功!", message(done));
        confirm(done);
        // After the success dialog is confirmed, the detail reloads its state and shows the
        // instrument as borrowed.
        TestApp.await(() -> state.getText().toString().equals("状态: 借用中"));
        assertEquals("状态: 借用中", state.getText().toString());
        assertEquals("确认人: 张伟", ((TextView) detail.findViewById(R.id.tv_detail_confirm_user)).getText().toString());

        // The borrower's own list and the search tab both show the confirmed borrow.
        screen.machineManage(null);
        assertEquals("借用中", text(screen.recyclerView, "JC-DC-001", R.id.status1, "借用中"));
        assertEquals("借用中", search(screen, "动测", "JC-DC-001", "借用中"));
    }

    @Test
    public void keeperConfirmsAReturnAndTheBorrowerDropsAnUnconfirmedBorrow() throws Exception {
        DeviceManagmentActivity keeper = open("zhangwei", "zw123456");
        // Scanning an instrument the keeper holds asks instead to confirm its return.
        AlertDialog ask = alertAfter(() -> scan(keeper, "EQ-3101-0002"));
        assertEquals("设备编号: JC-CS-002\n设备名称: 非金属超声检测仪\n是否确认归还该设备？", message(ask));
        assertEquals("设备归还确认成功!", message(alertAfter(() -> confirm(ask))));
        // Once returned, search shows it as available.
        assertEquals("可借用", search(keeper, "超声", "JC-CS-002", "可借用"));

        DeviceManagmentActivity borrower = open("wangqiang", "wq112233");
        // The borrower's list holds a seeded pending borrow, and the returned instrument is no
        // longer among its cards.
        View pending = TestApp.await(() -> row(borrower.recyclerView, "JC-HT-004"));
        assertNull(row(borrower.recyclerView, "JC-CS-002"));
        // A long press on the pending card asks whether to drop it.
        AlertDialog drop = alertAfter(pending::performLongClick);
        assertEquals("该借用设备信息已成功删除!", message(alertAfter(() -> confirm(drop))));
        borrower.machineManage(null);
        // After the reload the dropped card is gone.
        TestApp.await(() -> row(borrower.recyclerView, "JC-HT-004") == null);
        assertNull(row(borrower.recyclerView, "JC-HT-004"));
    }

    @Test
    public void borrowingAHeldInstrumentShowsTheServersMessage() throws Exception {
        DeviceManagmentActivity screen = open("wangqiang", "wq112233");
        AlertDialog ask = alertAfter(() -> scan(screen, "EQ-3101-0003"));
        AlertDialog refused = alertAfter(() -> confirm(ask));
        // The server's refusal gives both the dialog's title and a message naming the current
        // holder.
        assertEquals("借用失败", shadowOf(refused).getTitle().toString());
        assertEquals("该设备已被张伟借用，尚未归还", message(refused));
    }

    @Test
    public void scanningACodeOfNoInstrumentSaysSo() throws Exception {
        DeviceManagmentActivity screen = open("wangqiang", "wq112233");
        // A code matching no instrument gets the not-found message straight away, with no question
        // first.
        assertEquals("您所查询的设备信息不存在!", message(alertAfter(() -> scan(screen, "EQ-9999-0000"))));
    }

    @Test
    public void onlyAKeeperMayConfirmABorrow() throws Exception {
        DeviceManagmentActivity screen = open("wangqiang", "wq112233");
        // The borrower opens the detail of its own pending borrow.
        TestApp.await(() -> row(screen.recyclerView, "JC-HT-004")).performClick();
        DeviceDetailActivity detail = (DeviceDetailActivity) TestApp.start(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View confirm = detail.findViewById(R.id.btn_confirm_borrow);
        // The confirm button is shown to the borrower too; only the click is refused.
        TestApp.await(() -> confirm.getVisibility() == View.VISIBLE);
        // No one has confirmed yet, so the confirm-user label ends empty.
        assertEquals("确认人: ", ((TextView) detail.findViewById(R.id.tv_detail_confirm_user)).getText().toString());
        assertEquals("您没有确认借用的权限", message(alertAfter(confirm::performClick)));
    }

    @Test
    public void aSearchThatCannotReachTheServerEndsItsLoading() throws Exception {
        DeviceManagmentActivity screen = open("wangqiang", "wq112233");
        // The server is stopped after the screen loads, so only the search request fails.
        server.stop();
        screen.searchDevice(null);
        screen.sampleSearch.setText("动测");
        // The failure reaches a dialog, which shows the search's loading has ended.
        assertEquals("连接失败", message(alertAfter(() -> screen.findViewById(R.id.tvSearch).performClick())));
    }

    /** Logs in from the launcher and opens 设备借用 from the home screen. */
    private static DeviceManagmentActivity open(String user, String password) throws Exception {
        // TestApp.launch starts the launcher screen, from which the log-in form is used.
        Activity login = TestApp.launch();
        // Started intents are kept for the whole run (the scanner's too): only log-in's is wanted next.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passWordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // The intent that log-in starts after its request succeeds opens the home screen.
        Activity home = TestApp.start(TestApp.await(() -> shadowOf(login).getNextStartedActivity()));
        ViewGroup entries = home.findViewById(R.id.entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child of the entries group is cast to Button; only the 设备借用 entry is clicked.
            if (((Button) entries.getChildAt(i)).getText().toString().equals("设备借用")) {
                entries.getChildAt(i).performClick();
            }
        }
        return (DeviceManagmentActivity) TestApp.start(shadowOf(home).getNextStartedActivity());
    }

    /** The scan item, and the scanner stand-in handed a code. */
    private static void scan(DeviceManagmentActivity screen, String code) throws Exception {
        // The scan item starts the scanner for a result, read back from the screen's shadow.
        screen.scanButtonDidClick();
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        ScanActivity scanner = (ScanActivity) TestApp.start(forResult.intent);
        ((EditText) scanner.findViewById(R.id.et_scan_code)).setText(code);
        scanner.findViewById(R.id.btn_scan_done).performClick();
        // Hands the scanner's result code and intent back to the device screen, as Android would
        // on return.
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The search tab: the status that the result with this code shows (once it shows the one expected). */
    private static String search(DeviceManagmentActivity screen, String name, String code, String expected) throws Exception {
        // Switches to the search tab before typing, so the keyword reaches the search field of
        // that tab.
        screen.searchDevice(null);
        screen.sampleSearch.setText(name);
        screen.findViewById(R.id.tvSearch).performClick();
        return text(screen.rvSearchMachine, code, R.id.eqpStat, expected);
    }

    /** The text of a view in the card with this code, once it is the one expected (or 10 s passed). */
    private static String text(RecyclerView list, String code, int id, String expected) throws Exception {
        // Reads the view's text in the card with this code, or gives null while no card shows the
        // code.
        Supplier<String> text = () -> {
            View card = row(list, code);
            return card == null ? null : ((TextView) card.findViewById(id)).getText().toString();
        };
        TestApp.await(() -> expected.equals(text.get()));
        // Reads again after the wait, so a timed-out wait hands the assertion whatever is shown
        // instead.
        return text.get();
    }

    /** The card of the list that shows this text, after laying the list out; null if none. */
    private static View row(RecyclerView list, String text) {
        // Measuring and laying out the list at exactly 1080 by 1920 binds its rows without a frame
        // pass; a card that would sit below that height is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the given text, ignoring
            // case, so part of a longer label also counts.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void confirm(AlertDialog dialog) {
        // Clicks the dialog's positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String message(AlertDialog dialog) {
        // The message text the shadow kept for the dialog.
        return shadowOf(dialog).getMessage().toString();
    }
}
