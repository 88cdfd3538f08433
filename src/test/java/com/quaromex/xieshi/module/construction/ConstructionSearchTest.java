/*
 * Opens 工程查询 from the home screen and searches the stub server's projects by whether they are
 * located. It checks the listed projects and the map screen that one opens. It then moves
 * coordinates in the server's store and checks that the located search follows the change.
 */
package com.quaromex.xieshi.module.construction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaromex.xieshi.Home;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** 工程查询 from the home screen, over the seeded projects (only P2024001 is located). */
@RunWith(RobolectricTestRunner.class)
public class ConstructionSearchTest {
    @Rule
    public final Home.Server server = new Home.Server();

    @Test
    public void projectsNotYetLocatedAreListedAndOneOpensOnTheMap() throws Exception {
        Activity search = Home.open("zhangwei", "zw123456", "工程查询");
        search.findViewById(R.id.rb_no).performClick();
        search.findViewById(R.id.bt_search).performClick();
        // Home.alert skips the progress HUD, so await keeps idling the main looper until the
        // search answer is shown as a list alert.
        ShadowAlertDialog found = shadowOf(TestApp.await(Home::alert));
        assertEquals(Arrays.asList("徐汇滨江住宅项目\n上海市徐汇区龙腾大道2865号", "莘庄商业综合体项目\n上海市闵行区莘松路958号"),
                Arrays.asList(found.getItems()));
        found.clickOnItem(0);
        Intent map = shadowOf(search).getNextStartedActivity();
        assertEquals(MapSelectionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("P2024002", map.getStringExtra("projId"));
        assertEquals(300.0, (Double) map.getSerializableExtra("distLmt"), 0);

        // Editing the live store swaps which project has coordinates, so the same list position
        // now answers to the located search; the next search reads the store again.
        server.stub.store.first("projects", p -> p.getString("id").equals("P2024001")).remove("coordinates");
        server.stub.store.first("projects", p -> p.getString("id").equals("P2024002")).put("coordinates", "121.4632,31.1808");
        search.findViewById(R.id.rb_yes).performClick();
        search.findViewById(R.id.bt_search).performClick();
        ShadowAlertDialog located = shadowOf(TestApp.await(Home::alert));
        assertEquals(Arrays.asList("徐汇滨江住宅项目\n上海市徐汇区龙腾大道2865号"), Arrays.asList(located.getItems()));
    }
}
