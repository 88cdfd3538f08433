/*
 * Robolectric tests for the 工地定位 flow: from the home screen's project list, a project's map button
 * opens the map screen, where a search or a double tap moves the marker and saving writes the
 * coordinates to the stub server. The marker is read through reflection from the screen's
 * curMarker field, and each save is checked twice: by the success dialog and by the project's
 * stored "coordinates". Dialogs are found with latestAlert, which skips progress dialogs and
 * hidden ones, so waits end only on a real question or answer. The intent from openProject is kept
 * so a test can start the map again and see what was saved.
 */
package com.quaromex.xieshi.module.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.login.FirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.StubServer;

/** 工地定位 from the home screen: choose a project, place its site on the map and save it. */
@RunWith(RobolectricTestRunner.class)
public class SiteLocationTest {
    /**
     * Each test gets its own server, so saved coordinates from one test do not reach another.
     */
    private StubServer server;
    private Activity home;

    @Before
    public void logIn() throws Exception {
        server = TestApp.startServer();
        home = TestApp.logIn("zhangwei", "zw123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void searchedAddressIsSavedAndShownWhenTheProjectIsOpenedAgain() throws Exception {
        Intent locate = openProject("徐汇滨江住宅项目");
        // A project not yet located: the marker starts at the project's address, looked up from
        // its text.
        MapSelectionActivity map = (MapSelectionActivity) TestApp.start(locate);
        // Not yet located: the project's own address is looked up and marked.
        assertPlace(31.1808, 121.4632, TestApp.await(() -> marker(map)));
        // The search field is filled with that address.
        assertEquals("上海市徐汇区龙腾大道2865号", map.searchEt.getText().toString());

        map.searchEt.setText("东方明珠");
        tapSearchIcon(map);
        // The search result moves the marker; waiting on its exact latitude shows the lookup
        // answered.
        TestApp.await(() -> marker(map).getPosition().latitude == 31.2455);
        map.findViewById(R.id.saveBtn).performClick();

        AlertDialog saved = TestApp.await(SiteLocationTest::latestAlert);
        assertEquals("坐标保存成功!", shadowOf(saved).getMessage().toString());
        // Stored as "longitude,latitude", the reverse of the order the marker checks use.
        assertEquals("121.5064,31.2455", project("P2024002").getString("coordinates"));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = TestApp.await(() -> shadowOf(map).getNextStartedActivity());
        // Confirming the success dialog leaves the map for FirstActivity.
        assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());

        // The same intent again: the project is now located, so the marker starts at the saved
        // point and the search field stays empty.
        MapSelectionActivity again = (MapSelectionActivity) TestApp.start(locate);
        assertPlace(31.2455, 121.5064, TestApp.await(() -> marker(again)));
        assertEquals("", again.searchEt.getText().toString());
    }

    @Test
    public void doubleTapAskedAndConfirmedSavesTheTappedPoint() throws Exception {
        MapSelectionActivity map = (MapSelectionActivity) TestApp.start(openProject("张江科学城办公楼项目"));
        // This project is already located, so the marker starts at its stored coordinates.
        assertPlace(31.2038, 121.5937, TestApp.await(() -> marker(map)));

        AlertDialog ask = doubleTapOffCentre(map);
        assertEquals("工程定位保存后不可修改,是否保存当前定位?", shadowOf(ask).getMessage().toString());
        // Confirming the question saves straight away, with no save button click.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for a showing alert other than the question, which is the save's answer.
        AlertDialog saved = TestApp.await(() -> latestAlert() == ask ? null : latestAlert());
        assertEquals("坐标保存成功!", shadowOf(saved).getMessage().toString());
        LatLng tapped = marker(map).getPosition();
        // The saved text is built from the marker's own position, so any point the tap lands on
        // passes.
        assertEquals(tapped.longitude + "," + tapped.latitude, project("P2024001").getString("coordinates"));
    }

    @Test
    public void aDoubleTapNotConfirmedIsWhatTheSaveButtonSaves() throws Exception {
        MapSelectionActivity map = (MapSelectionActivity) TestApp.start(openProject("徐汇滨江住宅项目"));
        TestApp.await(() -> marker(map));

        AlertDialog ask = doubleTapOffCentre(map);
        // Declining keeps the marker at the tapped point, and the save button then saves that
        // point.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        map.findViewById(R.id.saveBtn).performClick();

        AlertDialog saved = TestApp.await(() -> latestAlert() == ask ? null : latestAlert());
        assertEquals("坐标保存成功!", shadowOf(saved).getMessage().toString());
        LatLng tapped = marker(map).getPosition();
        assertEquals(tapped.longitude + "," + tapped.latitude, project("P2024002").getString("coordinates"));
    }

    @Test
    public void savingALocatedProjectWithNoPlaceChosenKeepsItsCoordinates() throws Exception {
        // A located project with no new place chosen.
        MapSelectionActivity map = (MapSelectionActivity) TestApp.start(openProject("张江科学城办公楼项目"));
        TestApp.await(() -> marker(map));
        map.findViewById(R.id.saveBtn).performClick();

        AlertDialog saved = TestApp.await(SiteLocationTest::latestAlert);
        assertEquals("坐标保存成功!", shadowOf(saved).getMessage().toString());
        // The save writes back the same coordinates the project already had.
        assertEquals("121.5937,31.2038", project("P2024001").getString("coordinates"));
        // The save alone neither starts a screen nor finishes the map.
        assertNull(shadowOf(map).getNextStartedActivity());
        assertFalse(map.isFinishing());
    }

    /** Clicks 工地定位 on the home screen, then the map button of the project's row. */
    private Intent openProject(String name) throws Exception {
        // ProjectList.open waits for the three project rows; the map button of the named row
        // starts the map screen.
        PreMakeSampleActivity list = ProjectList.open(home, "工地定位");
        ProjectList.row(list, name).findViewById(R.id.mapBtn).performClick();
        // The intent is returned unstarted, so a test can start it more than once.
        return shadowOf(list).getNextStartedActivity();
    }

    /** The first tap on the field readies it; the second, on its search icon, looks the text up. */
    /** Double-taps the map off the centre, where the marker is, and gives the question that follows. */
    private static AlertDialog doubleTapOffCentre(MapSelectionActivity map) throws InterruptedException {
        // Each of the three events carries its own times, so the second down lands 100 ms after
        // the first, inside the double-tap window, and no final up is sent.
        long now = SystemClock.uptimeMillis();
        View view = map.mMapView;
        // A quarter of the width and height, away from the centre where the marker sits; for
        // example, a 1080-pixel-wide map is tapped at x 270.
        float x = view.getWidth() / 4f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        // The question is the showing alert that the double tap brings up.
        AlertDialog ask = TestApp.await(SiteLocationTest::latestAlert);
        return ask;
    }

    private static void tapSearchIcon(MapSelectionActivity map) {
        long now = SystemClock.uptimeMillis();
        // The last pixel left of the right padding, where the field's right-hand icon is drawn;
        // for example, width 600 with padding 20 taps at x 579.
        float x = map.searchEt.getWidth() - map.searchEt.getPaddingRight() - 1;
        float y = map.searchEt.getHeight() / 2f;
        map.searchEt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.searchEt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The place the screen marks on its map. */
    private static Marker marker(MapSelectionActivity map) {
        try {
            // curMarker is private to the screen, so reflection reads it; a missing field ends the
            // test with an AssertionError.
            Field marker = MapSelectionActivity.class.getDeclaredField("curMarker");
            marker.setAccessible(true);
            return (Marker) marker.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static AlertDialog latestAlert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // ProgressDialog is an AlertDialog too, so it is excluded to keep a loading spinner from
        // being taken for the answer; a dialog that is not showing also gives null, so a wait
        // keeps going.
        return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing() ? (AlertDialog) latest : null;
    }

    private static void assertPlace(double latitude, double longitude, Marker marker) {
        // A tolerance of 1e-9 makes these checks all but exact.
        assertEquals(latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(longitude, marker.getPosition().longitude, 1e-9);
    }

    private JSONObject project(String id) {
        // The first project in the server's store with this id, read to check the saved
        // coordinates.
        return server.store.first("projects", p -> p.getString("id").equals(id));
    }
}
