package com.quaromex.xieshi.module.mis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.login.FirstActivity;
import com.valvirel.Pro.common.Util.SPUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.StubServer;

/** For the MIS tests: the MIS menu, opened from the home screen as zhangwei (user 1001, session "mis-test"). */
final class MisMenu {
    private MisMenu() {
    }

    static Activity open(StubServer server) throws Exception {
        JSONObject session = new JSONObject();
        session.put("Token", "mis-test");
        session.put("UserId", "1001");
        server.store.add("sessions", session);
        SPUtil.setSPLSUtil("Token", "mis-test");
        SPUtil.setSPConfig("user_id", "1001");
        Activity home = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
        return TestApp.start(click(home, "MIS"));
    }

    /** Clicks the view that shows this text and gives the intent that it started. */
    static Intent click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
