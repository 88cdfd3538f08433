/*
 * Drives the on-site sampling flow against an in-process stub server. Each test logs in and walks
 * from the home screen to one project's sampling list, then on to the site screen, the kind and
 * item screens and the sample form. Checks read the alerts, toasts and grids the screens show, and
 * the sampling records in the server's store, looked up by id. The private helpers chain these
 * steps, and each returns the screen the next step needs. Setup grants camera, location and
 * storage and fixes the device location; teardown drains the main looper before Glide and the
 * server are stopped.
 */
package com.quaromex.xieshi.module.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** 取样制样 "+" from the home screen: sampler, kind and item, core codes and photo, submit; then edit. */
@RunWith(RobolectricTestRunner.class)
public class OnSiteSamplingTest {
    /**
     * The stub of the current test; record reads its store, and some tests replace its answers.
     */
    private StubServer server;
    /**
     * The home screen after log-in, the start of every walk to the sampling list.
     */
    private Activity home;

    @Before
    public void logIn() throws Exception {
        // Runs before any screen starts, so the file that takePhoto writes lands under the
        // directory the provider maps as its external root.
        TestApp.externalStorage();
        // Both the xieshi.location property and the LocationManager's last known fix give the same
        // point, 31.204 N, 121.594 E.
        System.setProperty("xieshi.location", "31.204,121.594");
        server = TestApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(121.594);
        fix.setLatitude(31.204);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        home = TestApp.logIn("zhangwei", "zw123456");
    }

    @After
    public void stop() {
        // Idled while the server still runs, so answers already queued on the main looper are
        // handled before it goes away.
        shadowOf(Looper.getMainLooper()).idle();
        Glide.tearDown();
        // A system property lasts for the whole JVM, so it is cleared here to keep it out of later
        // test classes.
        System.clearProperty("xieshi.location");
        server.stop();
    }

    @Test
    public void aNewSampleWithTwoCodeRangesAndAPhotoIsSavedListedAndEdited() throws Exception {
        AddSampleActivity2 form = newSample();
        // A code one digit short is refused; once corrected, only the form's ranges are sent
        EditText start = form.findViewById(R.id.coreCodeStart);
        // Focus comes first, as in codes, where typing into the focused start field fills in the
        // end code.
        start.requestFocus();
        start.setText("1000000001");
        // Nine digits, one short of the ten that the refusal asks for.
        start.setText("100000000");
        AlertDialog refused = TestApp.alertAfter(() -> form.findViewById(R.id.btnSave).performClick());
        assertEquals("标识编号不能少于10位, 请确认输入的标识编号是否符合要求!", String.valueOf(shadowOf(refused).getMessage()));
        // After the refusal, codes enters the two valid ranges that the saved record must hold.
        codes(form);
        photo(form, R.id.gw, 1);
        AlertDialog done = TestApp.alertAfter(() -> form.findViewById(R.id.btnSave).performClick());
        assertEquals("创建记录成功", String.valueOf(shadowOf(done).getMessage()));
        JSONObject record = record("S013");
        assertEquals("101", record.getString("itemId"));
        // The range still on the form is sent first and the range kept by addSet second; the
        // nine-digit entry appears nowhere.
        assertEquals("[{\"samplingCorecodeBegin\":\"1000000011\",\"samplingCorecodeEnd\":\"1000000012\"},"
                + "{\"samplingCorecodeBegin\":\"1000000001\",\"samplingCorecodeEnd\":\"1000000003\"}]",
                record.getJSONArray("projectSamplingCorecodeList").toJSONString());
        JSONArray pictures = record.getJSONArray("projectSamplingSamplepic");
        assertEquals(1, pictures.size());
        // The photo goes up on a thread of its own
        assertNotNull(TestApp.await(() -> server.object("samplepic/" + pictures.getJSONObject(0).getString("path"))));

        // OK on the success alert starts the sampling list, which is read from the form's next
        // started activity.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MakeSampleActivity list = (MakeSampleActivity) TestApp.start(TestApp.await(() -> shadowOf(form).getNextStartedActivity()));
        // The list fills from the server after it starts, so the first row is awaited.
        View first = TestApp.await(() -> list.recyclerView.getChildAt(0));
        assertEquals("混凝土抗压强度", ((TextView) first.findViewById(R.id.projName)).getText().toString());
        // The list keeps the site's distance limit for the next record
        assertEquals(500.0, SamplingRecordsTest.plus(list).getDoubleExtra("distLmt", 0), 0);

        // Made in the app, the record opens for editing, and the edit keeps its kind and item; a
        // photo taken while editing and deleted again is not saved with it
        AddSampleActivity2 edit = edit(list, 0);
        // The sample grid of this record already has one cell before its add cell, so the photo is
        // taken from cell 1.
        photo(edit, R.id.gw1, 1);
        GridView taken = edit.findViewById(R.id.gw1);
        // A long click on the new photo (cell 1) opens its sheet, and delPhoto drops it again
        // before saving.
        taken.getOnItemLongClickListener().onItemLongClick(taken, taken.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.delPhoto).performClick();
        AlertDialog saved = TestApp.alertAfter(() -> edit.findViewById(R.id.btnSave).performClick());
        assertEquals("修改记录成功", String.valueOf(shadowOf(saved).getMessage()));
        assertEquals("混凝土 混凝土抗压强度", record("S013").getString("kindName") + " " + record("S013").getString("itemName"));
        // The saved pictures equal those from creation, so the deleted photo never reaches the
        // record.
        assertEquals(pictures.toJSONString(), record("S013").getJSONArray("projectSamplingSamplepic").toJSONString());
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MakeSampleActivity again = (MakeSampleActivity) TestApp.start(TestApp.await(() -> shadowOf(edit).getNextStartedActivity()));
        View row = TestApp.await(() -> again.recyclerView.getChildAt(0));
        assertEquals("混凝土抗压强度", ((TextView) row.findViewById(R.id.projName)).getText().toString());
        assertEquals(500.0, SamplingRecordsTest.plus(again).getDoubleExtra("distLmt", 0), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordEditedFromItsDetailIsSavedOnTheServer() throws Exception {
        MakeSampleActivity list = open();
        // Ten rows must be bound before row 1 can be clicked.
        TestApp.await(() -> list.recyclerView.getChildCount() == 10);
        // Row 1 of this list is record S010, as the check after the save shows.
        AddSampleActivity2 form = edit(list, 1);
        EditText start = form.findViewById(R.id.coreCodeStart);
        start.requestFocus();
        start.setText("2000000001");
        AlertDialog done = TestApp.alertAfter(() -> form.findViewById(R.id.btnSave).performClick());
        assertEquals("修改记录成功", String.valueOf(shadowOf(done).getMessage()));
        // The server's copy of S010 now begins its first range at the edited start code.
        assertEquals("2000000001", record("S010").getJSONArray("projectSamplingCorecodeList").getJSONObject(0).getString("samplingCorecodeBegin"));

        // Another item chosen from the edit form submits the new item under the same record
        AddSampleActivity2 changed = changeItem(form, "钢筋原材料");
        EditText code = changed.findViewById(R.id.coreCodeStart);
        code.requestFocus();
        // Focused before typing, so the form fills the end code for the newly chosen item.
        code.setText("3000000001");
        AlertDialog created = TestApp.alertAfter(() -> changed.findViewById(R.id.btnSave).performClick());
        // The form reports a create here, yet the check below reads the same record, S010.
        assertEquals("创建记录成功", String.valueOf(shadowOf(created).getMessage()));
        JSONObject range = record("S010").getJSONArray("projectSamplingCorecodeList").getJSONObject(0);
        // For this item the form ended the range at 3000000002, two codes from the start.
        assertEquals("钢筋原材料 3000000001 3000000002", record("S010").getString("itemName") + " "
                + range.getString("samplingCorecodeBegin") + " " + range.getString("samplingCorecodeEnd"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anItemChangedOnTheFormKeepsTheRecordAndAMissingCoreCodeIsRefused() throws Exception {
        AddSampleActivity2 before = newSample();
        // 样品种类 on the form opens the kind screen again; the item chosen there keeps the record
        AddSampleActivity2 form = changeItem(before, "混凝土抗压强度");
        // No code range was entered on the form, so saving is refused.
        AlertDialog refused = TestApp.alertAfter(() -> form.findViewById(R.id.btnSave).performClick());
        assertEquals("检测项目和标识号段不能为空", String.valueOf(shadowOf(refused).getMessage()));
        // The refusal leaves S013 as it was: no ranges and no item.
        assertTrue(record("S013").getJSONArray("projectSamplingCorecodeList").isEmpty());
        assertEquals(null, record("S013").getString("itemId"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRowOfTheNarrowedSearchResultsPassesOnItsOwnItem() throws Exception {
        MakeSampleActivity list = open();
        TestApp.await(() -> list.recyclerView.getChildCount() == 10);
        // The search screen is started directly with the project id, rather than through the kind
        // screen.
        AddSampleActivity search = (AddSampleActivity) TestApp.start(new Intent(list, AddSampleActivity.class).putExtra("projId", "P2024001"));
        search.searchView.setQuery("混凝土", false);
        search.searchBtn.performClick();
        // The keyword 混凝土 gives two rows once the answer is bound.
        TestApp.await(() -> search.listView.getAdapter() != null && search.listView.getCount() == 2);
        // The query is not submitted; the list narrows to one row from the changed text alone.
        search.searchView.setQuery("混凝土抗渗", false);
        TestApp.await(() -> search.listView.getCount() == 1);
        search.listView.performItemClick(null, 0, 0);
        Intent item = shadowOf(search).getNextStartedActivity();
        // The intent carries the remaining row's own item, 102 with limit 6, and not the item at
        // that position in the unfiltered list.
        assertEquals("102 混凝土抗渗 6", item.getStringExtra("itemId") + " " + item.getStringExtra("itemName") + " " + item.getIntExtra("limit", 0));
    }

    @Test
    public void aClearedFormKeepsNoExtraCodeRangeAndAnEmptyAmountIsLeftAlone() throws Exception {
        AddSampleActivity2 form = newSample();
        EditText start = form.findViewById(R.id.coreCodeStart);
        // Leaving the amount while it and the start code are empty changes nothing
        form.findViewById(R.id.amnt).requestFocus();
        start.requestFocus();
        codes(form);
        // codes left 1000000011 in the start field unkept; each code typed here replaces it, and
        // addSet keeps each one.
        for (String code : new String[]{"1000000021", "1000000031"}) {
            start.setText(code);
            form.findViewById(R.id.addSet).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        LinearLayout rows = form.findViewById(R.id.defaultLO);
        // One range kept in codes plus the two kept in the loop gives three rows.
        assertEquals(3, rows.getChildCount());
        AlertDialog asked = TestApp.alertAfter(() -> form.findViewById(R.id.btnCancel).performClick());
        // Cancel asks first, and its positive button clears every kept row.
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void aFacePhotoAskedBeforeStorageIsGrantedStartsTheCameraOnceItIs() throws Exception {
        // Storage is denied so that the face photo first requests it, under request code 200.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnSiteSamplingActivity site = sampler();
        assertEquals(200, TestApp.await(() -> shadowOf(site).getLastRequestedPermission()).requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test delivers the permission result itself; the screen then starts the camera, which
        // takePhoto picks up.
        site.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog passed = TestApp.alertAfter(() -> TestApp.takePhoto(site));
        assertEquals("请点击确定进行下一步", String.valueOf(shadowOf(passed).getMessage()));
    }

    @Test
    public void aRetakenPhotoKeepsThePhotoAfterIt() throws Exception {
        AddSampleActivity2 form = newSample();
        codes(form);
        GridView grid = form.findViewById(R.id.gw1);
        photo(form, R.id.gw1, 1);
        // Two photos make the grid the sample, photo 1, photo 2 and the add cell, with the add
        // cell at index 3.
        photo(form, R.id.gw1, 2);
        // The add cell after them holds no photo and offers no sheet
        Dialog last = ShadowDialog.getLatestDialog();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(3), 3, 3);
        assertEquals(last, ShadowDialog.getLatestDialog());
        // 重拍 on the first of the two photos
        Object shown = grid.getAdapter();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ReTakePic).performClick();
        TestApp.takePhoto(form);
        // The retaken photo reaches the grid only through a new adapter.
        TestApp.await(() -> grid.getAdapter() != shown);
        // The sample, the new photo, the old second one and the add cell
        assertEquals(4, grid.getAdapter().getCount());
        AlertDialog done = TestApp.alertAfter(() -> form.findViewById(R.id.btnSave).performClick());
        assertEquals("创建记录成功", String.valueOf(shadowOf(done).getMessage()));
        // Both photos, the retaken one and the one after it, are saved with the record.
        assertEquals(2, record("S013").getJSONArray("projectSamplingSamplepic").size());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoTheObjectStoreRefusesIsToldAsNotUploaded() throws Exception {
        AddSampleActivity2 form = newSample();
        // The upload keys name an object store where nothing listens, so the put is refused
        JSONObject keys = TestApp.closedObjectStoreKeys().fluentPut("bucket", "samplepic").fluentPut("path", "projectSampling/S013");
        // Replaces the stub's answer for upload paths, so the photo's put goes to the closed port.
        server.rest("/api/projectSamplingSamplepic/getUploadPathUrl", r -> keys);
        photo(form, R.id.gw, 1);
        assertTrue(TestApp.await(() -> "照片上传失败!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSiteScreenClosedBeforeItsFirstFixStopsWaitingForIt() throws Exception {
        // Opened and closed before the main looper runs, the screen never gets its fix
        ActivityController<OnSiteSamplingActivity> site = Robolectric.buildActivity(OnSiteSamplingActivity.class,
                new Intent(home, OnSiteSamplingActivity.class).putExtra("projId", "P2024001")).create().start().resume();
        // The whole life cycle runs without idling the looper, so the fix the screen waits for
        // never arrives.
        site.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing is left scheduled ahead of the clock: the screen no longer asks again every 100 ms
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis());
    }

    /** 样品种类 on the form, then the item on the kind screen: the form of that item. */
    private static AddSampleActivity2 changeItem(AddSampleActivity2 form, String item) throws Exception {
        // kindName is sent a bare ACTION_DOWN touch at its origin, not a click, and the next line
        // reads the kind screen that this starts.
        long now = SystemClock.uptimeMillis();
        form.findViewById(R.id.kindName).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AddSampleSearch kinds = (AddSampleSearch) TestApp.start(shadowOf(form).getNextStartedActivity());
        // The kind screen loads its items from the server, so the exact-text cell is awaited
        // before it is clicked.
        TestApp.await(() -> find(kinds.getWindow().getDecorView(), item)).performClick();
        AddSampleActivity2 changed = (AddSampleActivity2) TestApp.start(shadowOf(kinds).getNextStartedActivity());
        // Idled so the new form's first loading runs before the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return changed;
    }

    /** "+" and the sampler asked for a face photo: the site screen. */
    private OnSiteSamplingActivity sampler() throws Exception {
        MakeSampleActivity list = open();
        // The list must show its rows before the "+" intent is taken from it.
        TestApp.await(() -> list.recyclerView.getChildCount() == 10);
        OnSiteSamplingActivity site = (OnSiteSamplingActivity) TestApp.start(SamplingRecordsTest.plus(list));
        // The screen waits for its first fix in steps of 100 ms
        View sampler = TestApp.await(() -> {
            // Each poll moves the clock 100 ms, so the screen's retries for a fix run; without it
            // the sampler 刘洋 would never be listed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return find(site.getWindow().getDecorView(), "刘洋");
        });
        // Clicking the sampler asks for a face photo, which the callers then take with takePhoto.
        sampler.performClick();
        return site;
    }

    /** "+", the sampler asked for a face photo, the kind by the grid and the item by keyword: the form. */
    private AddSampleActivity2 newSample() throws Exception {
        OnSiteSamplingActivity site = sampler();
        // An accepted face photo brings up this alert; OK on it starts the kind screen.
        AlertDialog passed = TestApp.alertAfter(() -> TestApp.takePhoto(site));
        assertEquals("请点击确定进行下一步", String.valueOf(shadowOf(passed).getMessage()));
        passed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AddSampleSearch kinds = (AddSampleSearch) TestApp.start(TestApp.await(() -> shadowOf(site).getNextStartedActivity()));
        // The grid route carries item 102, kind 混凝土 and limit 6; its intent is only checked, and
        // the form is opened by keyword below.
        TestApp.await(() -> find(kinds.getWindow().getDecorView(), "混凝土抗渗")).performClick();
        Intent byGrid = shadowOf(kinds).getNextStartedActivity();
        assertEquals("102 混凝土 6", byGrid.getStringExtra("itemId") + " " + byGrid.getStringExtra("kindName") + " " + byGrid.getIntExtra("limit", 0));

        long now = SystemClock.uptimeMillis();
        // As on the form, a bare ACTION_DOWN on the search field starts the keyword search screen.
        kinds.findViewById(R.id.searchEt).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AddSampleActivity search = (AddSampleActivity) TestApp.start(shadowOf(kinds).getNextStartedActivity());
        search.searchView.setQuery("抗压", false);
        search.searchBtn.performClick();
        // The keyword 抗压 matches one item, 混凝土抗压强度, whose id is 101 in the first test.
        TestApp.await(() -> search.listView.getAdapter() != null && search.listView.getCount() == 1);
        search.listView.performItemClick(null, 0, 0);
        // The form for that item; idling lets its initial requests finish before the caller fills
        // it.
        AddSampleActivity2 form = (AddSampleActivity2) TestApp.start(shadowOf(search).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** Two ranges: 1000000001 (3 codes by the item) kept as a set, then 1000000011 less one by "−". */
    private static void codes(AddSampleActivity2 form) {
        EditText start = form.findViewById(R.id.coreCodeStart);
        EditText end = form.findViewById(R.id.coreCodeEnd);
        // Focus first, so that typing in the start field fills the end from the item's three
        // codes: 1000000001 + 3 − 1 = 1000000003.
        start.requestFocus();
        start.setText("1000000001");
        assertEquals("1000000003", end.getText().toString());
        // addSet keeps this range as a row; the loop in another test shows a kept row for each
        // click.
        form.findViewById(R.id.addSet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The item's three codes would end this range at 1000000013; "−" takes one off, giving
        // 1000000012 and an amount of 2.
        start.setText("1000000011");
        form.findViewById(R.id.minusNum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1000000012", end.getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.amnt)).getText().toString());
    }

    /** The add cell (at cell) of a picture type's grid, the camera, and the upload to the object store. */
    private void photo(AddSampleActivity2 form, int id, int cell) throws Exception {
        GridView grid = form.findViewById(id);
        // cell + 1 children means the cells before the add cell and the add cell itself, which
        // sits at index cell.
        TestApp.await(() -> grid.getAdapter() != null && grid.getChildCount() == cell + 1);
        // Clicking the add cell opens a sheet; selectTakePic on it starts the camera that
        // takePhoto plays.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selectTakePic).performClick();
        TestApp.takePhoto(form);
        // The new photo takes the add cell's place and pushes the add cell one on, so the grid
        // grows by one.
        TestApp.await(() -> grid.getChildCount() == cell + 2);
    }

    /** Opens the detail of the list's row, then its edit form, filled from the record. */
    private static AddSampleActivity2 edit(MakeSampleActivity list, int row) throws Exception {
        // A row click opens the record's detail, read from the list's next started activity.
        list.recyclerView.getChildAt(row).performClick();
        OnSiteSampleDetailActivity detail = (OnSiteSampleDetailActivity) TestApp.start(shadowOf(list).getNextStartedActivity());
        // kName fills once the detail has loaded the record; the extra idle lets the rest of its
        // answers arrive before edit is pressed.
        TestApp.await(() -> detail.kName.length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.editBtn).performClick();
        AddSampleActivity2 form = (AddSampleActivity2) TestApp.start(TestApp.await(() -> shadowOf(detail).getNextStartedActivity()));
        // The form is ready once the start code has been filled from the record.
        TestApp.await(() -> ((EditText) form.findViewById(R.id.coreCodeStart)).length() > 0);
        return form;
    }

    private MakeSampleActivity open() throws Exception {
        // The project list behind the home screen's 取样制样 entry, where the test opens 张江科学城办公楼项目.
        PreMakeSampleActivity projects = ProjectList.open(home, "取样制样");
        ProjectList.row(projects, "张江科学城办公楼项目").performClick();
        return (MakeSampleActivity) TestApp.start(shadowOf(projects).getNextStartedActivity());
    }

    private JSONObject record(String id) {
        // Reads the server's live store on each call, so a check after a save sees the saved
        // values.
        return server.store.first("samplings", s -> s.getString("id").equals(id));
    }

    /**
     * Depth first, this finds the first TextView whose whole text equals the given text; on null,
     * await keeps waiting.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop's condition ends the walk at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
