/*
 * Robolectric tests drive the sampling-records flow against a local stub server. Each test logs
 * in, opens the 取样制样 entry on the home screen, picks a project and then checks the records list, a
 * record's detail and voiding, or one branch of the "+" face check. Tests steer the server by
 * setting flags or clearing data in its store before opening screens, and read records back from
 * the store to confirm what the server was asked to change. The helpers wait on asynchronous loads
 * (row counts, adapter swaps, started intents), because every list and detail fills in only after
 * its request answers.
 */
package com.quaromex.xieshi.module.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.login.LoginActivity;
import com.valvirel.Pro.common.Util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** 取样制样 from the home screen: a project's sampling records, one record's detail and voiding, and "+". */
@RunWith(RobolectricTestRunner.class)
public class SamplingRecordsTest {
    /**
     * A fresh stub server for each test; teardown stops it, and its store holds the seeded
     * projects, records, sessions and verification tokens.
     */
    private StubServer server;
    private Activity home;

    @Before
    public void logIn() throws Exception {
        TestApp.externalStorage();
        server = TestApp.startServer();
        // Granted before any screen opens, so the camera path used by the photo fallback does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home = TestApp.logIn("zhangwei", "zw123456");
    }

    @After
    public void stop() {
        // Drains work still queued on the main looper while Glide and the server are still up.
        shadowOf(Looper.getMainLooper()).idle();
        // Glide keeps its engine, made for this test's application, in a static
        Glide.tearDown();
        server.stop();
    }

    // A phone's screen: the detail's fields leave its core-code list room for a row or two
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theListShowsThumbnailsNarrowsByKeywordAndPagesOnScroll() throws Exception {
        // The project's card opens its records list, and all later checks work on that screen.
        MakeSampleActivity list = open("张江科学城办公楼项目");
        // The first page holds exactly ten rows, newest first; rows waits for that count before
        // reading item and date.
        assertEquals(Arrays.asList("混凝土抗渗 2024-04-25", "混凝土抗压强度 2024-04-22", "砂浆抗压强度 2024-04-19",
                "钢筋原材料 2024-04-17", "混凝土抗压强度 2024-04-15", "钢筋焊接接头 2024-04-12", "混凝土抗渗 2024-04-10",
                "砂浆抗压强度 2024-04-08", "混凝土抗压强度 2024-04-06", "钢筋原材料 2024-04-03"), rows(list, 10));
        // Each row shows its record's newest picture, loaded from the object store
        ImageView thumbnail = list.recyclerView.getChildAt(1).findViewById(R.id.imgPic);
        // TestApp.await hands back the drawable once the image view has one.
        assertTrue(TestApp.await(thumbnail::getDrawable) instanceof BitmapDrawable);
        // The tag's string form names the request's model, which shows the URL asked for: the
        // second row is record S010, and its picture 2 is the one requested.
        assertTrue(String.valueOf(thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("[model=" + server.baseUrl() + "/samplepic/projectSampling/S010/2.jpg"));

        // The scroll target is the content height minus the viewport height, which is the very
        // bottom; for example, 2000 minus 640 scrolls to 1360.
        View content = list.nestedSView.getChildAt(0);
        list.nestedSView.scrollTo(0, content.getMeasuredHeight() - list.nestedSView.getMeasuredHeight());
        // Reaching the bottom loads the next page, so an eleventh row joins after the first ten.
        assertEquals("混凝土抗压强度 2024-04-01", rows(list, 11).get(10));

        // A keyword replaces the whole list with only the matching records, here three.
        search(list, "钢筋");
        assertEquals(Arrays.asList("钢筋原材料 2024-04-17", "钢筋焊接接头 2024-04-12", "钢筋原材料 2024-04-03"), rows(list, 3));
        // A broader keyword next shows all of its own rows; the record lacking pictures is marked
        search(list, "混凝土");
        // rows waits for exactly six, so the list must not still hold the three rows of the
        // earlier keyword.
        assertEquals("混凝土抗渗 2024-04-25", rows(list, 6).get(0));
        // Only the newest of these rows is marked as lacking pictures; the row below it keeps the
        // marker gone.
        ImageView lack = list.recyclerView.getChildAt(0).findViewById(R.id.isLackPic);
        assertEquals(View.VISIBLE, lack.getVisibility());
        assertNotNull(lack.getDrawable());
        assertEquals(View.GONE, list.recyclerView.getChildAt(1).findViewById(R.id.isLackPic).getVisibility());
        // Its detail lists every core-code range
        list.recyclerView.getChildAt(0).performClick();
        // The row's click only records an intent; TestApp.start creates the detail from it.
        OnSiteSampleDetailActivity detail = (OnSiteSampleDetailActivity) TestApp.start(shadowOf(list).getNextStartedActivity());
        // Three core-code rows must be laid out, which the phone-sized qualifiers above leave room
        // for.
        assertTrue(TestApp.await(() -> detail.rvCodeSet.getChildCount() == 3));
    }

    @Test
    public void aRecordShowsItsDetailAndPicturesAndVoidingItMarksItInTheList() throws Exception {
        // Opens the same project, whose second row is record S010.
        MakeSampleActivity list = open("张江科学城办公楼项目");
        // Waiting for the full first page makes sure index 1 is a bound row before it is clicked.
        rows(list, 10);
        list.recyclerView.getChildAt(1).performClick();
        OnSiteSampleDetailActivity detail = (OnSiteSampleDetailActivity) TestApp.start(shadowOf(list).getNextStartedActivity());
        // The kind name fills in only once the detail's request has answered, so the checks below
        // wait on it.
        TestApp.await(() -> detail.kName.length() > 0);
        // The distance is read from the server's record instead of a literal, so the screen is
        // compared with whatever the store holds.
        assertEquals(Arrays.asList("混凝土", "混凝土抗压强度", "张江科学城办公楼项目", "上海市浦东新区科苑路88号",
                record("S010").getString("samplingStraightLineDistance"), "李娜", "陈刚", "2024-04-22 09:00:00"),
                Arrays.asList(text(detail.kName), text(detail.iName), text(detail.siteName), text(detail.siteAddress),
                        text(detail.distance), text(detail.wName), text(detail.sName), text(detail.sampleDate)));
        // await hands back the first code-range row once it is laid out.
        View codes = TestApp.await(() -> detail.rvCodeSet.getChildAt(0));
        assertEquals("C2024042201", text(codes.findViewById(R.id.codeStart)));
        assertEquals("C2024042203", text(codes.findViewById(R.id.codeEnd)));
        ViewPager banner = detail.findViewById(R.id.banner_viewpager);
        // The banner builds its adapter after the pictures load; two pages are expected for this
        // record.
        TestApp.await(() -> banner.getAdapter() != null && banner.getChildCount() == 2);
        assertEquals("取样图片1", text(banner.getChildAt(0).findViewById(R.id.banner_title)));
        ImageView picture = banner.getChildAt(0).findViewById(R.id.banner_image);
        assertTrue(TestApp.await(picture::getDrawable) instanceof BitmapDrawable);

        // alertAfter runs the click and gives back the dialog it shows: first the question, then
        // the answer once the question is confirmed.
        AlertDialog ask = TestApp.alertAfter(() -> detail.invalidBtn.performClick());
        assertEquals("是否删除该条记录?", message(ask));
        AlertDialog done = TestApp.alertAfter(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals("该条记录删除成功！", message(done));
        // The server's own record is now flagged invalid, so the void reached the store and not
        // only the screen.
        assertEquals(1, record("S010").getIntValue("invalid"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog makes the detail start the records list again.
        MakeSampleActivity again = (MakeSampleActivity) TestApp.start(TestApp.await(() -> shadowOf(detail).getNextStartedActivity()));
        rows(again, 10);
        // The voided record stays in the list at the same place, now with its status label shown.
        TextView stat = again.recyclerView.getChildAt(1).findViewById(R.id.itemStat);
        assertEquals("已作废", text(stat));
        assertEquals(View.VISIBLE, stat.getVisibility());
        assertEquals(View.GONE, again.recyclerView.getChildAt(0).findViewById(R.id.itemStat).getVisibility());
    }

    @Test
    public void plusPassesTheFaceCheckAndOpensOnSiteSampling() throws Exception {
        MakeSampleActivity list = open("张江科学城办公楼项目");
        rows(list, 10);
        // the bar item shows its picture (a bitmap) over its word
        assertTrue(((ImageView) ((ViewGroup) bar(list)).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // plus clicks the item and waits for the started intent; passing the face check is what
        // lets it start.
        Intent sampling = plus(list);
        assertEquals(OnSiteSamplingActivity.class.getName(), sampling.getComponent().getClassName());
        // The sampling screen gets the project's id and a distance limit of 500 through its
        // extras.
        assertEquals("P2024001", sampling.getStringExtra("projId"));
        assertEquals(500.0, sampling.getDoubleExtra("distLmt", 0), 0);
        // Passed today on this device: the next "+" needs no face check
        assertEquals(OnSiteSamplingActivity.class.getName(), plus(list).getComponent().getClassName());
        // One verification token after two presses shows that the face check ran only once.
        assertEquals(1, server.store.all("vtokens").size());
    }

    @Test
    public void aFaceThatFailsTheCheckIsToldTheServersMessage() throws Exception {
        // The flag makes the server refuse the face check.
        server.store.set("faceMismatch", true);
        MakeSampleActivity list = open("张江科学城办公楼项目");
        rows(list, 10);
        AlertDialog refused = TestApp.alertAfter(() -> bar(list).performClick());
        assertEquals("核验未通过", message(refused));
        // The toast wraps the server's code and message, while the dialog shows only the message.
        assertEquals("刷脸失败( [2006] 核验未通过)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void onCode70001APhotoFromTheCameraIsComparedInstead() throws Exception {
        // With the face service down, the app falls back to a camera photo compared by the server;
        // the mismatch flag makes that comparison fail first.
        server.store.set("faceServiceDown", true);
        server.store.set("faceMismatch", true);
        MakeSampleActivity list = open("张江科学城办公楼项目");
        rows(list, 10);
        bar(list).performClick();
        // TestApp.takePhoto answers the camera request that the bar click started.
        AlertDialog refused = TestApp.alertAfter(() -> TestApp.takePhoto(list));
        assertEquals("人脸比对未通过", message(refused));
        assertNull(shadowOf(list).getNextStartedActivity());

        // Clearing the flag lets the second try pass on the same list, so a refusal leaves the
        // screen usable.
        server.store.set("faceMismatch", false);
        bar(list).performClick();
        TestApp.takePhoto(list);
        Intent sampling = TestApp.await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(OnSiteSamplingActivity.class.getName(), sampling.getComponent().getClassName());
    }

    @Test
    public void code60001SendsTheUserBackToLogIn() throws Exception {
        // Emptying the sessions voids the logged-in token, so the list's first request answers
        // 60001.
        server.store.all("sessions").clear();
        // A one-slot array lets the lambda hand out the opened screen, since a lambda may only
        // read effectively final locals.
        MakeSampleActivity[] list = new MakeSampleActivity[1];
        AlertDialog again = TestApp.alertAfter(() -> list[0] = open("张江科学城办公楼项目"));
        assertEquals("登录已失效，请重新登录", message(again));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = TestApp.await(() -> shadowOf(list[0]).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Going back to log-in finishes the list and clears the stored jwt.
        assertTrue(list[0].isFinishing());
        assertEquals("", SPUtil.getSPLSUtil("jwt_key", ""));
    }

    /** Clicks 取样制样 on the home screen, then the project's card. */
    private MakeSampleActivity open(String project) throws Exception {
        // ProjectList.open waits for the jwt and for the three project rows before handing back
        // the project list.
        PreMakeSampleActivity projects = ProjectList.open(home, "取样制样");
        ProjectList.row(projects, project).performClick();
        return (MakeSampleActivity) TestApp.start(shadowOf(projects).getNextStartedActivity());
    }

    /** Waits for the list to show that many rows, and gives each row's item and date. */
    private static List<String> rows(MakeSampleActivity list, int count) throws Exception {
        RecyclerView rows = list.recyclerView;
        // The adapter check keeps an old layout from passing the count before data arrives.
        TestApp.await(() -> rows.getAdapter() != null && rows.getChildCount() == count);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each entry joins the item name and the creation date with one space, as in "钢筋原材料"
            // plus a space plus its date.
            shown.add(text(rows.getChildAt(i).findViewById(R.id.projName)) + " " + text(rows.getChildAt(i).findViewById(R.id.createDate)));
        }
        return shown;
    }

    /**
     * Searches for the word and waits for the adapter that its answer builds: till then the old
     * rows stay laid out over the emptied list.
     */
    private static void search(MakeSampleActivity list, String word) throws Exception {
        // The answer installs a new adapter, so a change of adapter identity is the signal that
        // the search finished.
        RecyclerView.Adapter<?> before = list.recyclerView.getAdapter();
        list.sampleSearch.setText(word);
        list.findViewById(R.id.tvSearch).performClick();
        TestApp.await(() -> list.recyclerView.getAdapter() != before);
    }

    /** The "+" of the navigation bar, found by its word 新增. */
    static View bar(Activity screen) {
        // findViewsWithText on the decor view matches any view whose text contains 新增; the first
        // match's parent is the clickable bar item, and no match throws on get(0).
        ArrayList<View> words = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(words, "新增", View.FIND_VIEWS_WITH_TEXT);
        return (View) words.get(0).getParent();
    }

    /** Clicks "+" and gives the screen it opens. */
    static Intent plus(Activity list) throws Exception {
        bar(list).performClick();
        // The intent is handed back without being started.
        return TestApp.await(() -> shadowOf(list).getNextStartedActivity());
    }

    private JSONObject record(String id) {
        // The first record in the store's samplings whose id matches; the store's state shows what
        // the app asked the server to do.
        return server.store.first("samplings", s -> s.getString("id").equals(id));
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
