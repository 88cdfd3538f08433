/*
 * Drives the pile-project screen, opened from home with a signed-in account, through one
 * Robolectric scenario against the stub server that the rule provides. It waits for the list
 * adapter, checks that only the project with a location became a map marker, and switches to list
 * mode. It then clicks each row: the project without a location raises a toast and keeps the list,
 * while the located one brings the map back and hides the list.
 */
package com.quaromex.xieshi.module.foundationpile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaromex.xieshi.Home;
import com.quaromex.xieshi.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 桩基项目 from the home screen: 张伟's company (3101) has two pile projects, one of them located. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    /**
     * Stub server held as a JUnit rule, so it is set up and torn down around each test.
     */
    @Rule
    public final Home.Server server = new Home.Server();

    @Test
    public void companyProjectsAreListedAndALocatedOneIsShownOnTheMap() throws Exception {
        ProjectListActivity screen = (ProjectListActivity) Home.open("zhangwei", "zw123456", "桩基项目");
        ListView list = screen.listView;
        // The adapter is attached after the project data arrives, so the marker checks wait for
        // it.
        TestApp.await(() -> list.getAdapter() != null);
        assertEquals(1, screen.markers.size());
        assertEquals(30.8994, screen.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(121.9312, screen.markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(View.VISIBLE, screen.mMapView.getVisibility());

        screen.llProjectButton.performClick();
        // Runs queued main-looper tasks so the mode switch's visibility changes are applied before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.mMapView.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // The list has no window here; measuring and laying it out at a fixed 1080x1920 creates
        // the child rows that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("虹桥商务区酒店桩基工程", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("该项目尚未定位", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, screen.mMapView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
