/*
 * Tests the seal-request screens and the evaluation-comparison print list against a StubServer
 * whose clock is fixed in its store. Each test goes from the MIS menu to a list and reads rows
 * through the adapter with row() and column() instead of laid-out children, so rows off screen
 * count too; pick() answers a filter's choice dialog and waits for a new item count. The seal
 * tests follow a request into its detail screen through each approval step, revoke and reject, and
 * hand the detail's result back to the list so it reloads. The attachment download is played out
 * by the test itself: it fetches the requested URI, writes the file and sends the completion
 * broadcast.
 */
package com.quaromex.xieshi.module.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.mis.activities.EvaluationComparisonPrintActivity;
import com.valvirel.Pro.common.Util.SPUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SealAndEvaluationTest {
    /**
     * Started fresh before each test; its store is seeded and read directly.
     */
    private StubServer server;
    /**
     * The MIS menu activity each test starts its screen from.
     */
    private Activity guide;

    /** Signed in as zhangwei (张伟), on the MIS menu from home. */
    @Before
    public void openMisMenu() throws Exception {
        server = TestApp.startServer();
        // Fixes the server's clock, which the review date checked later is taken from.
        server.store.set("now", "2024-03-06T10:00");
        guide = MisMenu.open(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(View view, int id) {
        // Throws if the id is absent or its view is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, the decor view included.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Row i as the list's adapter draws it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // Creates and binds a fresh ViewHolder outside the list, so any position can be read
        // without scrolling to it.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // View type 0 is passed for every row, so this reads a single-type adapter only.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Taps row i of the list. */
    private static void tap(RecyclerView list, int i) throws InterruptedException {
        // Unlike row(), a click needs the holder the list itself laid out, so the list scrolls
        // there and the wait lasts until findViewHolderForAdapterPosition stops returning null.
        list.scrollToPosition(i);
        TestApp.await(() -> list.findViewHolderForAdapterPosition(i)).itemView.performClick();
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Counts through the adapter, so rows beyond the screen are included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** Clicks a filter and picks an option of its dialog, then waits for the list to change. */
    private static void pick(Activity screen, int filter, int option, RecyclerView list, int rows) throws InterruptedException {
        // The filter opens an AlertDialog with a list of options.
        screen.findViewById(filter).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A null view with an id equal to the position picks the option as a tap would.
        options.performItemClick(null, option, option);
        // The wait ends on the expected item count alone.
        TestApp.await(() -> list.getAdapter().getItemCount() == rows);
    }

    private static int color(int id) {
        // Resolves a colour resource to its ARGB value, for comparison with getCurrentTextColor.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void sealListShowsStatesInTheirColoursAndARequestsTagsAndAttachmentDownload() throws Exception {
        Activity screen = TestApp.start(MisMenu.click(guide, "用印管理"));
        RecyclerView list = screen.findViewById(R.id.rv_seal_manage_list);
        // Six requests, one in each state.
        TestApp.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(List.of("待审核", "待审批", "待盖章", "已完成", "已驳回", "已撤销"), column(list, R.id.tv_matter_state));
        // The three waiting states share one colour; the done, rejected and revoked states each
        // have their own.
        int[] colours = {R.color.seal_state_waiting, R.color.seal_state_waiting, R.color.seal_state_waiting,
                R.color.seal_state_done, R.color.seal_state_rejected, R.color.seal_state_revoked};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(color(colours[i]), ((TextView) row(list, i).findViewById(R.id.tv_matter_state)).getCurrentTextColor());
        }
        View first = row(list, 0);
        assertEquals("公章,合同专用章", text(first, R.id.tv_seal_type));
        assertEquals("2024-03-05", text(first, R.id.tv_matter_apply_date));
        // The number of seals needed shows on the first row and is hidden on the sixth, the
        // revoked one.
        assertEquals("3", text(first, R.id.need_seal_number));
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.need_seal_number).getVisibility());

        tap(list, 0);
        // The tap starts the detail screen, which the test starts itself from the recorded intent.
        Activity detail = TestApp.start(shadowOf(screen).getNextStartedActivity());
        TagFlowLayout tags = detail.findViewById(R.id.seal_matter_detail_flow_types);
        // One tag per seal type in the comma-joined list checked above, so two.
        assertEquals(2, tags.getChildCount());
        assertEquals("合同专用章", ((TextView) tags.getChildAt(1)).getText().toString());
        RecyclerView annex = detail.findViewById(R.id.rv_seal_matter_detail_annex);
        // The attachment row uses the platform's text1 view for its file name.
        assertEquals("contract.txt", text(annex.getChildAt(0), android.R.id.text1));

        // As on a device, the public Download folder is in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The system's download service: fetch what was asked for, then tell the app it is done.
        annex.getChildAt(0).performClick();
        // The download service is reached through the application context.
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The first enqueued request; its download id, 0, is the one named in the broadcast below.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The URI joins the stub server's base URL and the attachment's stored name.
        assertEquals(server.baseUrl() + "/DownLoad_YZ/20240305093001_contract.txt", request.getUri().toString());
        byte[] content;
        // Fetches the file from the real stub server over HTTP, as the download service would.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            content = in.readAllBytes();
        }
        // Decodes as UTF-8 so the Chinese content can be compared.
        assertTrue(new String(content, StandardCharsets.UTF_8).startsWith("桩基检测合同"));
        // Writes the bytes where the app asked the file to go, so the viewer intent points at a
        // file that exists.
        Files.write(new File(request.getDestination().getPath()).toPath(), content);
        // It names the download that ended: another app's download opens nothing, this one (the first, id 0) its file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        // Runs the broadcast receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Id 7 is not the enqueued download's id, so nothing is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Intent viewer = TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file is shared through a FileProvider content URI, not a file path.
        assertEquals("content://com.valvirel.Pro.fileprovider/external/Download/contract.txt", viewer.getData().toString());
    }

    @Test
    public void sealStepsMoveRequestsOnAndTheListReloads() throws Exception {
        Activity screen = TestApp.start(MisMenu.click(guide, "用印管理"));
        RecyclerView list = screen.findViewById(R.id.rv_seal_manage_list);
        // Waits for all six requests before tapping.
        TestApp.await(() -> list.getAdapter().getItemCount() == 6);

        // 李娜's request, waiting for review: 张伟 passes it through review, approval and stamping.
        tap(list, 0);
        // The result variant keeps the intent, so the result can be delivered back for this same
        // request.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity detail = TestApp.start(opened);
        // Revoke is hidden on a request that is not the user's own.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_seal_matter_detail_revoke).getVisibility());
        // Each approve click moves the request one step; the loop waits for each expected state
        // before the next click, so no click is sent against the previous state.
        for (String state : List.of("待审批", "待盖章", "已完成")) {
            detail.findViewById(R.id.btn_seal_matter_detail_approve).performClick();
            TestApp.await(() -> text(detail, R.id.seal_matter_detail_apply_state).equals(state));
        }
        // The stamp handler is the signed-in user.
        assertEquals("张伟", text(detail, R.id.seal_matter_detail_stamp_man));
        // The review date comes from the server's fixed clock.
        assertEquals("2024-03-06", text(detail, R.id.seal_matter_detail_review_date));
        assertEquals(color(R.color.seal_state_done),
                ((TextView) detail.findViewById(R.id.seal_matter_detail_apply_state)).getCurrentTextColor());
        // No approve button is left once the request is done.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_seal_matter_detail_approve).getVisibility());
        // The detail screen set RESULT_OK for the list.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Robolectric does not pass the result back by itself; receiveResult delivers it to the
        // list, which then reloads row 0 with the new state.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        TestApp.await(() -> text(row(list, 0), R.id.tv_matter_state).equals("已完成"));

        // His own request: he may only revoke it. Another's: rejected.
        tap(list, 1);
        // Row 1 is the user's own request; the approve button is hidden on it.
        Activity own = TestApp.start(shadowOf(screen).getNextStartedActivityForResult().intent);
        assertEquals(View.GONE, own.findViewById(R.id.btn_seal_matter_detail_approve).getVisibility());
        own.findViewById(R.id.btn_seal_matter_detail_revoke).performClick();
        TestApp.await(() -> text(own, R.id.seal_matter_detail_apply_state).equals("已撤销"));
        // Row 2 is someone else's, which can be rejected.
        tap(list, 2);
        Activity other = TestApp.start(shadowOf(screen).getNextStartedActivityForResult().intent);
        other.findViewById(R.id.btn_seal_matter_detail_un_approve).performClick();
        TestApp.await(() -> text(other, R.id.seal_matter_detail_apply_state).equals("已驳回"));
    }

    @Test
    public void sealFiltersSearchAndTheErrorPanel() throws Exception {
        // The store has no session for this token, so the list's first load fails.
        SPUtil.setSPLSUtil("Token", "expired");
        Activity screen = TestApp.start(MisMenu.click(guide, "用印管理"));
        View error = screen.findViewById(R.id.ll_seam_manage_list_error);
        // The error panel comes up instead of the list.
        TestApp.await(() -> error.getVisibility() == View.VISIBLE);
        // The server's message is shown in the panel.
        assertEquals("登录已失效，请重新登录", text(screen, R.id.show_loading_error));
        // Restores the valid token before refreshing.
        SPUtil.setSPLSUtil("Token", "mis-test");
        screen.findViewById(R.id.loading_error_refresh).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_seal_manage_list);
        TestApp.await(() -> list.getAdapter().getItemCount() == 6);
        // A successful load hides the panel again.
        assertEquals(View.GONE, error.getVisibility());

        // Option 2 of the state filter leaves one request.
        pick(screen, R.id.tv_matter_state, 2, list, 1);
        assertEquals("二月检测费发票", text(row(list, 0), R.id.tv_matter_apply_content));
        // No remaining request has this seal type, so the list empties and the panel shows the
        // empty message instead.
        pick(screen, R.id.tv_seal_type_top, 4, list, 0);
        assertEquals("暂无用印事项", text(screen, R.id.show_loading_error));
        // Option 0 clears the state filter while the seal type stays chosen, giving two rows.
        pick(screen, R.id.tv_matter_state, 0, list, 2);
        assertEquals(List.of("法人章", "公章,法人章"), column(list, R.id.tv_seal_type));
        ((SearchView) screen.findViewById(R.id.seal_manage_list_search_view)).setQuery("李娜", false);
        // The query is set without submitting, so only this button's click runs the search.
        screen.findViewById(R.id.tv_seal_manage_top_search).performClick();
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("资质申报材料", text(row(list, 0), R.id.tv_matter_apply_content));
    }

    @Test
    public void evaluationComparisonListsAPageAtATimeAndItsButtonsFilter() throws Exception {
        Activity screen = TestApp.start(MisMenu.click(guide, "评价比对打印"));
        // The menu entry starts this exact activity class.
        assertEquals(EvaluationComparisonPrintActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.rv_evaluation_comparison_list);
        // The first page holds ten rows.
        TestApp.await(() -> list.getAdapter().getItemCount() == 10);
        View row = row(list, 3);
        assertEquals("3104", text(row, R.id.evaluation_comparison_item_member_no));
        assertEquals("已打印", text(row, R.id.evaluation_comparison_item_state));
        // A row with no type shows a dash.
        assertEquals("-", text(row, R.id.evaluation_comparison_item_type));

        // Scrolling 100 000 px goes far past ten rows, so the list reaches its end and asks for
        // the next page.
        list.scrollBy(0, 100_000);
        // The next page adds one row, 10 + 1 = 11.
        TestApp.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("金山工程检测中心", text(row(list, 10), R.id.evaluation_comparison_item_member_name));

        // Option 2 of the filter leaves four rows.
        pick(screen, R.id.tv_matter_state, 2, list, 4);
        assertEquals(List.of("3102", "3104", "3107", "3110"), column(list, R.id.evaluation_comparison_item_member_no));
        ((SearchView) screen.findViewById(R.id.evaluation_comparison_list_search_view)).setQuery("嘉定", false);
        screen.findViewById(R.id.tv_evaluation_comparison_top_search).performClick();
        // The search combines with the filter, leaving one of the four.
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("3107", text(row(list, 0), R.id.evaluation_comparison_item_member_no));
    }
}
