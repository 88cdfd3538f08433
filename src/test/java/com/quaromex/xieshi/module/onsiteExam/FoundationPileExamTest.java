/*
 * Runs the on-site foundation-pile inspection end to end through Robolectric and a StubServer:
 * logging in on the real login screen, reaching an item's task list through the on-site menu,
 * searching it and opening a task's detail screen. The navigation helpers find views by text in
 * the view tree and start each next activity from the intent Robolectric recorded, so each step
 * needs its click to start exactly one activity. Tests switch between two users' logins on the
 * same server store, so what one writes, such as a start time or photos, is what the other sees.
 * They also cover a server error page, a reply without records, a stop before start and a face
 * that does not match.
 */
package com.quaromex.xieshi.module.onsiteExam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FoundationPileExamTest {
    /**
     * Started fresh before each test, seeded through its store and read back the same way.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Sets up external storage before the app writes any photo file.
        TestApp.externalStorage();
        server = TestApp.startServer();
        // Fixes the server's clock, which every recorded start and stop time comes from.
        server.store.set("now", "2024-05-01T09:30");
        // Granted up front so no permission prompt stops the camera, location or file steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void testerAndWitnessRunATaskFromStartToStop() throws Exception {
        // The tester: distance to the site, the witness's face, start
        FoundationPileExamDetailActivity_Old detail = openTask(home("zhangwei", "zw123456"), "基桩完整性", "1#楼工程桩");
        // The distance is filled in asynchronously once the location is known.
        TextView distance = detail.findViewById(R.id.siteDist);
        TestApp.await(() -> distance.getText().length() > 0);
        // The expected value comes from the same distance utility on the two points, truncated by
        // the int cast, so no number is written in by hand.
        assertEquals(String.valueOf((int) DistanceUtil.getDistance(new LatLng(31.2355, 121.4802), new LatLng(31.2304, 121.4737))),
                distance.getText().toString());
        // Picks the other party by name, then a photo of them for the face check.
        find(detail.findViewById(R.id.witnessLayout), "李娜").performClick();
        TestApp.takePhoto(detail);
        confirm("人脸比对通过, 点击确定以继续!");
        detail.startExam.performClick();
        confirm("项目检测开始!");
        // The start time is the server's fixed clock in this format.
        assertEquals("2024-05-01 09:30:00", detail.actStartTime.getText().toString());
        assertEquals(View.VISIBLE, detail.cancelStart.getVisibility());

        // The witness: the tester's face, a site photo added and deleted
        detail = openTask(home("lina", "ln654321"), "基桩完整性", "1#楼工程桩");
        find(detail.findViewById(R.id.witnessLayout), "张伟").performClick();
        TestApp.takePhoto(detail);
        confirm("人脸比对通过, 点击确定以继续!");
        GridView grid = detail.gw;
        // Cell 0 is the add-photo cell while no photo exists.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.selectTakePic).performClick();
        // takePhoto gives the bytes it supplied, so the stored copy can be compared.
        byte[] photo = TestApp.takePhoto(detail);
        confirm("现场检测照片上传成功!");
        JSONObject saved = server.store.first("onSitePhotos", p -> true);
        // The stored object's bytes equal the photo taken.
        assertArrayEquals(photo, server.object("pileexam/" + saved.getString("path")));
        // The reload after the upload replaces the local photo with the server's (its id is needed to delete);
        // the photos are cleared before it, while the grid still shows the old cells
        TestApp.await(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2 && String.valueOf(grid.getAdapter().getItem(0)).startsWith("http"));
        // The long-click listener is called directly on cell 0, now the server's photo.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delPhoto).performClick();
        confirm("现场照片删除成功!");
        // Only the add-photo cell is left.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(server.store.all("onSitePhotos").isEmpty());

        // The tester stops with the count; the list shows the task done
        server.store.set("now", "2024-05-01T15:00");
        // The clock moved forward before this login, and that time becomes the stop time.
        detail = openTask(home("zhangwei", "zw123456"), "基桩完整性", "1#楼工程桩");
        // A count of 20 brings no mismatch question, unlike the count of 5 in the
        // stop-before-start test.
        stopWith(detail, "20");
        confirm("项目检测结束!");
        // The first record's first task is the one stopped.
        JSONObject task = server.store.first("pileEntrusts", e -> true).getJSONArray("foundationpileTaskVo").getJSONObject(0);
        assertEquals("2024-05-01 09:30:00", task.getString("actualStartTime"));
        assertEquals("2024-05-01 15:00:00", task.getString("actualEndTime"));
        assertEquals("20", task.getString("actualQuantity"));
        // Going back starts the task list again, which shows the new status.
        detail.onBackPressed();
        Activity list = TestApp.start(shadowOf(detail).getNextStartedActivity());
        View card = TestApp.await(() -> find(list.getWindow().getDecorView(), "1#楼工程桩"));
        assertEquals("已检测", ((TextView) card.findViewById(R.id.statTv)).getText().toString());
    }

    @Test
    public void theTaskListOfAnItemNarrowsByMethodStatusAndNames() throws Exception {
        FoundationPileExamActivity list = (FoundationPileExamActivity) items(home("zhangwei", "zw123456"), "基桩完整性");
        assertEquals("基桩完整性", list.getTitle().toString());
        // Position 0 on both spinners narrows nothing, so all three tasks are listed.
        assertEquals("[1#楼工程桩, 2#楼工程桩, 试桩声测]", search(list, 0, 0, "", "", ""));
        assertEquals("[试桩声测]", search(list, 2, 0, "", "", ""));
        assertEquals("[2#楼工程桩]", search(list, 0, 2, "", "", ""));
        assertEquals("[1#楼工程桩]", search(list, 1, 1, "人民广场", "JZ2024-001", "1#"));
        // No task name matches, so the list prints as [].
        assertEquals("[]", search(list, 0, 0, "", "", "3#"));
    }

    @Test
    public void recordsWithoutSupervisorsOrDetectUsersOrTheirNamesAreStillListed() throws Exception {
        // Removes optional fields in several places to show each is tolerated.
        JSONObject first = server.store.first("pileEntrusts", e -> e.getIntValue("id") == 1);
        first.remove("supvsrs");
        first.getJSONArray("foundationpileTaskVo").getJSONObject(0).getJSONArray("detectUsers").getJSONObject(0).remove("certNo");
        first.getJSONArray("foundationpileTaskVo").getJSONObject(1).remove("detectUsers");
        server.store.first("pileEntrusts", e -> e.getIntValue("id") == 2).getJSONArray("supvsrs").getJSONObject(0).remove("supvsrName");
        FoundationPileExamActivity list = (FoundationPileExamActivity) items(home("zhangwei", "zw123456"), "基桩完整性");
        // All three tasks are still listed.
        assertEquals("[1#楼工程桩, 2#楼工程桩, 试桩声测]", search(list, 0, 0, "", "", ""));
    }

    @Test
    public void anErrorPageOrAListWithoutRecordsIsAFailedReplyNotACrash() throws Exception {
        // An HTML error page in place of a JSON reply.
        String page = "<html><body><h1>500 Internal Server Error</h1></body></html>";
        String failed = "连接失败 java.io.IOException: reply is not a JSON object";
        // Only the location request gets the page; the task can still be opened.
        server.raw("/api/lowStrain/getProjectLocation", r -> page);
        openTask(home("zhangwei", "zw123456"), "基桩完整性", "1#楼工程桩");
        // The reply's parse failure reaches the user as a toast.
        assertTrue(TestApp.await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));

        Activity list = items(home("zhangwei", "zw123456"), "基桩完整性");
        // Clears the old toast so it cannot satisfy the next wait.
        ShadowToast.reset();
        server.raw("/api/lowStrain/listByCondition", r -> page);
        list.findViewById(R.id.searchBtn).performClick();
        assertTrue(TestApp.await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // A data object without records is passed over, as one without data is
        server.rest("/api/lowStrain/listByCondition", r -> new JSONObject());
        list.findViewById(R.id.searchBtn).performClick();
        // No toast this time; the log line is the only sign the reply was passed over.
        assertTrue(TestApp.await(() -> ShadowLog.getLogsForTag("TAG_VALVIREL").stream().anyMatch(l -> l.msg.startsWith("onResponse: faillll"))));
    }

    @Test
    public void stoppingBeforeStartIsRefusedAndAnEmptyCountIsAskedFor() throws Exception {
        FoundationPileExamDetailActivity_Old detail = openTask(home("zhangwei", "zw123456"), "基桩完整性", "1#楼工程桩");
        // 5 differs from the planned count, so a mismatch question comes first; confirming it
        // sends the stop, which is refused.
        stopWith(detail, "5");
        confirm("实际检测数量与计划检测数量不一致,是否确定结束检测？");
        confirm("任务未开始检测");

        // An empty count is caught before any request is sent.
        stopWith(detail, "");
        confirm("请输入实际检测数量");
        JSONObject task = server.store.first("pileEntrusts", e -> true).getJSONArray("foundationpileTaskVo").getJSONObject(0);
        assertEquals("未检测", task.getString("status"));
        // The task is unchanged on the server: still unchecked, with no end time.
        assertNull(task.get("actualEndTime"));
    }

    @Test
    public void twoSitePhotosDeletedOneAfterTheOtherAreBothGone() throws Exception {
        FoundationPileExamDetailActivity_Old detail = openTask(home("zhangwei", "zw123456"), "基桩完整性", "1#楼工程桩");
        find(detail.findViewById(R.id.witnessLayout), "李娜").performClick();
        TestApp.takePhoto(detail);
        confirm("人脸比对通过, 点击确定以继续!");
        detail.startExam.performClick();
        confirm("项目检测开始!");
        // Opened again as the same user after the start.
        FoundationPileExamDetailActivity_Old again = openTask(home("zhangwei", "zw123456"), "基桩完整性", "1#楼工程桩");
        GridView grid = again.gw;
        for (int photos = 1; photos <= 2; photos++) {
            // A copy, because a lambda cannot capture the changing loop variable.
            int added = photos;
            // The add cell sits after the photos, at index photos − 1.
            grid.performItemClick(grid.getChildAt(photos - 1), photos - 1, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.selectTakePic).performClick();
            TestApp.takePhoto(again);
            confirm("现场检测照片上传成功!");
            // Waits for one more cell and for the newest photo to come back from the server as a
            // URL.
            TestApp.await(() -> grid.getAdapter().getCount() == added + 1 && String.valueOf(grid.getAdapter().getItem(added - 1)).startsWith("http"));
        }
        for (int left = 1; left >= 0; left--) {
            // Always cell 0, so the first remaining photo is deleted each round.
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.delPhoto).performClick();
            confirm("现场照片删除成功!");
            // The server loses one photo per round: 1, then 0.
            assertEquals(left, server.store.all("onSitePhotos").size());
        }
    }

    @Test
    public void aUserWithoutAMemberCodeStillReachesTheItems() throws Exception {
        Activity home = home("zhangwei", "zw123456");
        // The member code is blanked after login, before the items are reached.
        SPUtil.setSPConfig("MemberInfoStr", "");
        assertEquals("基桩完整性", items(home, "基桩完整性").getTitle().toString());
    }

    @Test
    public void aFaceThatDoesNotMatchIsTurnedAway() throws Exception {
        // Set before login, so the face check on opening the on-site menu fails.
        server.store.set("faceMismatch", true);
        Activity home = home("zhangwei", "zw123456");
        Activity select = next(home, find(home.getWindow().getDecorView(), "现场检测"));
        // The select screen sends the user back to the first screen and finishes itself.
        Intent back = TestApp.await(() -> shadowOf(select).getNextStartedActivity());
        assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertEquals("刷脸失败( [2006] 核验未通过)", ShadowToast.getTextOfLatestToast());

        // Turned off to reach a task, then on again so only the witness's face check fails.
        server.store.set("faceMismatch", false);
        FoundationPileExamDetailActivity_Old detail = openTask(home, "基桩完整性", "1#楼工程桩");
        server.store.set("faceMismatch", true);
        find(detail.findViewById(R.id.witnessLayout), "李娜").performClick();
        TestApp.takePhoto(detail);
        confirm("人脸比对未通过");
        // No face check is recorded for the failed match.
        assertTrue(server.store.all("pileFaceChecks").isEmpty());
    }

    /** The names of the tasks listed for a method, a status (spinner positions) and the three names. */
    private static String search(FoundationPileExamActivity list, int method, int status, String project, String sign, String task)
            throws Exception {
        list.mthdSpinner.setSelection(method);
        list.statSpinner.setSelection(status);
        list.constName.setText(project);
        list.entrustNum.setText(sign);
        list.projName.setText(task);
        // Clears the adapter so the wait below ends only when the search sets a new one.
        list.examRv.setAdapter(null);
        list.findViewById(R.id.searchBtn).performClick();
        TestApp.await(() -> list.examRv.getAdapter());
        List<String> names = new ArrayList<>();
        // Task names in view-tree order, which is the order the cards are laid out in.
        for (View name : views(list.examRv, v -> v.getId() == R.id.taskNameTV)) {
            names.add(((TextView) name).getText().toString());
        }
        return names.toString();
    }

    /** Logs in and returns the home screen. */
    static Activity home(String user, String password) throws Exception {
        // Starts the app at its login screen.
        Activity login = TestApp.launch();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passWordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // The login starts the home screen once the server answers.
        return TestApp.start(TestApp.await(() -> shadowOf(login).getNextStartedActivity()));
    }

    /** From home: 现场检测, then the item's button. */
    static Activity items(Activity home, String item) throws Exception {
        Activity select = next(home, find(home.getWindow().getDecorView(), "现场检测"));
        // The item buttons appear asynchronously, so the wait lasts until one with this text
        // exists.
        return next(select, TestApp.await(() -> find(select.getWindow().getDecorView(), item)));
    }

    /** The item's task list, a search, then the task's card. */
    private static FoundationPileExamDetailActivity_Old openTask(Activity home, String item, String task) throws Exception {
        Activity list = items(home, item);
        list.findViewById(R.id.searchBtn).performClick();
        // The card's click starts the old detail activity, which the cast expects.
        return (FoundationPileExamDetailActivity_Old) next(list, TestApp.await(() -> find(list.getWindow().getDecorView(), task)));
    }

    /** Waits for the alert with this message and confirms it. */
    static void confirm(String message) throws Exception {
        // Matches only a showing AlertDialog with exactly this message; the ProgressDialog is
        // excluded because it is an AlertDialog too, and String.valueOf turns a null message into
        // text.
        AlertDialog alert = TestApp.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) latest).getMessage())) ? (AlertDialog) latest : null;
        });
        // The failure message names whichever dialog was on top, to show what came instead.
        assertNotNull("alert " + message + ", latest: " + ShadowDialog.getLatestDialog(), alert);
        // Confirms with the positive button.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> true);
    }

    /** Stop, with the count typed into its dialog. */
    private static void stopWith(FoundationPileExamDetailActivity_Old detail, String count) {
        // The stop dialog asks for the count.
        detail.stopExam.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) views(dialog.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText(count);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static Activity next(Activity from, View click) throws Exception {
        click.performClick();
        // The click must start an activity from this screen; it is then started for real.
        return TestApp.start(TestApp.await(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** The button with this text, or the card holding a text with it; null while none shows. */
    static View find(View root, String text) {
        // Only an exact text match counts.
        List<View> found = views(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        View view = found.isEmpty() ? null : found.get(0);
        // Climbs parents until it reaches a Button or a direct child of a RecyclerView, which is
        // the list's card.
        while (view != null && !(view instanceof Button) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The views under a view, itself included, that match, in order. */
    static List<View> views(View view, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // Pre-order, depth first: a view comes before its children.
        if (match.test(view)) {
            found.add(view);
        }
        // The instanceof check in the loop condition keeps leaf views from being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), match));
        }
        return found;
    }
}
