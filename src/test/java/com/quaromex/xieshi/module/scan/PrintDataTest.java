/*
 * Robolectric test of the print-data screen, opened through Home against the server rule's stub.
 * It checks the two count labels, drives codes through a scanner activity started for a result,
 * checks the duplicate and unrecognised-code alerts, then long-presses a bar code to delete it and
 * checks the stub's store.
 */
package com.quaromex.xieshi.module.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaromex.xieshi.Home;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 打印数据 from the home screen: 张伟 has two bar codes and one chip waiting. */
@RunWith(RobolectricTestRunner.class)
public class PrintDataTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, whose
     * store is read at the end.
     */
    @Rule
    public final Home.Server server = new Home.Server();
    private PrintDataActivity screen;

    @Before
    public void start() throws Exception {
        screen = (PrintDataActivity) Home.open("zhangwei", "zw123456", "打印数据");
    }

    @Test
    public void scannedCodesJoinTheirListAndALongPressRemovesOne() throws Exception {
        TextView chips = screen.findViewById(R.id.tv_xinpian_num);
        TextView barCodes = screen.findViewById(R.id.tv_tiaoma_num);
        // The lambda yields the text only once it equals 条码(2), else null, so the assert passes
        // only when await returns that match.
        assertEquals("条码(2)", TestApp.await(() -> barCodes.getText().toString().equals("条码(2)") ? "条码(2)" : null));
        assertEquals("芯片(1)", chips.getText().toString());

        scan("e2801160600002050c2a1b40");
        assertEquals("芯片(2)", TestApp.await(() -> chips.getText().toString().equals("芯片(2)") ? "芯片(2)" : null));
        // The lowercase scanned code is listed uppercased, at index 1 after the chip already
        // waiting.
        assertEquals("E2801160600002050C2A1B40", ((ListView) screen.findViewById(R.id.lv_xinpian)).getAdapter().getItem(1));

        scan("3101202405100001");
        // This bar code is already listed, which raises the duplicate alert.
        assertEquals("该编号已在打印列表中", Home.message(TestApp.await(Home::alert)));
        Home.alert().dismiss();
        scan("SAMPLE-01");
        assertEquals("无法识别的编号: SAMPLE-01", Home.message(TestApp.await(Home::alert)));
        Home.alert().dismiss();

        ListView list = screen.findViewById(R.id.lv_tiaoma);
        // Long-pressing row 0 opens a confirmation; its positive button deletes that code.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Home.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> barCodes.getText().toString().equals("条码(1)"));
        // With row 0 removed, the second code moves up to index 0.
        assertEquals("3101202405100002", list.getAdapter().getItem(0));
        // Exactly one matching printData record remains.
        assertEquals(1, server.stub.store.find("printData", p -> p.getString("Code").startsWith("31012024051000")).size());
    }

    /** The scan item, and the scanner stand-in handed a code. */
    private void scan(String code) throws Exception {
        screen.scan();
        // The shadow records the scanner intent instead of launching it.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        Activity scanner = TestApp.start(forResult.intent);
        ((EditText) scanner.findViewById(R.id.et_scan_code)).setText(code);
        scanner.findViewById(R.id.btn_scan_done).performClick();
        // Passes the scanner's result back to the screen as the system would.
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
