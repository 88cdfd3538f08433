/*
 * Covers the meeting sign-in screen opened through home and the MIS menu, with the stub clock
 * pinned before opening. One test signs in to one meeting and registers a substitute for the
 * other, after a too-short phone number is first rejected. It then checks that signing that
 * meeting in person is refused and that the record stays unsigned. The other test opens a
 * meeting's picture, its notice page and a document that does not exist. Helpers find a meeting's
 * card by laying out whichever recycler view is showing and searching each row for the title, read
 * the card's state line, and fetch the invitation record directly from the stub store.
 */
package com.quaromex.xieshi.module.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.Home;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.web.WordPreviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** MIS → 会议签到 as 张伟 (unit 3101), invited to M001 (2024年度检测质量工作会议) and M002 (桩基检测技术交流会). */
@RunWith(RobolectricTestRunner.class)
public class MeetingSignTest {
    /**
     * Titles are used both to locate cards by their visible text and to build the expected confirm
     * message.
     */
    private static final String M001 = "2024年度检测质量工作会议";
    private static final String M002 = "桩基检测技术交流会";

    @Rule
    public final Home.Server server = new Home.Server();
    private Activity meetings;

    @Before
    public void open() throws Exception {
        // Clock set before the screen opens, so the sign-in time shown later is the one asserted
        // below.
        server.stub.store.set("now", "2024-05-10T08:58");
        meetings = Home.open("zhangwei", "zw123456", "MIS", "会议签到");
    }

    @Test
    public void signInThenAStandInForTheOtherMeetingAfterWhichSigningThereIsRefused() throws Exception {
        assertEquals("未签到，点击签到", TestApp.await(() -> state(M001)));
        card(M001).performClick();
        // Kept so the later wait can tell this first confirm dialog apart from the refusal alert
        // that follows.
        DialogInterface ask = TestApp.await(Home::alert);
        assertEquals("确认签到「" + M001 + "」？", Home.message(Home.alert()));
        Home.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The state line changes only after the server answers; returning null until it reads as
        // signed keeps await polling.
        assertEquals("已签到 2024-05-10 08:58", TestApp.await(() -> state(M001).startsWith("已签到") ? state(M001) : null));

        // 代签 offers only the meeting not signed in to.
        meetings.findViewById(R.id.meeting_tab_replace).performClick();
        TestApp.await(() -> card(M002));
        // Null confirms that the meeting already signed in to is not offered on this tab.
        assertNull(card(M001));
        assertEquals("点击登记代替参会人员", state(M002));
        card(M002).performClick();
        // Tapping a card starts the substitute form as a new activity, which is started here by
        // hand.
        Activity other = TestApp.start(shadowOf(meetings).getNextStartedActivity());
        ((EditText) other.findViewById(R.id.other_confirm_full_name)).setText("刘洋");
        ((EditText) other.findViewById(R.id.other_confirm_phone)).setText("1391111222");
        other.findViewById(R.id.other_confirm_bt_ok).performClick();
        // Ten digits fail the phone check, and the toast appears before any request is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Lets the first click's queued main-looper tasks run, so the second click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) other.findViewById(R.id.other_confirm_phone)).setText("13911112222");
        other.findViewById(R.id.other_confirm_bt_ok).performClick();
        // The form finishes itself once the substitute is saved; after that the stub's invitation
        // record holds the name.
        TestApp.await(other::isFinishing);
        assertEquals("刘洋", invite("M002").getString("ReplaceFullName"));

        meetings.findViewById(R.id.meeting_tab_person).performClick();
        assertEquals("由刘洋代替参会", TestApp.await(() -> state(M002)));
        card(M002).performClick();
        Home.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for an alert other than the first confirm dialog, which is the server's refusal.
        TestApp.await(() -> Home.alert() != null && Home.alert() != ask);
        assertEquals("已登记由刘洋代替参会，不能本人签到", Home.message(Home.alert()));
        assertEquals(false, invite("M002").getBooleanValue("IsSigned"));
    }

    @Test
    public void pictureOpensLargeAndNoticeShowsTheDocumentUntilClosed() throws Exception {
        // The photo view inside the card opens the picture screen.
        TestApp.await(() -> card(M001)).findViewById(R.id.meeting_photo).performClick();
        Activity picture = TestApp.start(shadowOf(meetings).getNextStartedActivity());
        View loading = picture.findViewById(R.id.content_loading);
        // The image is checked only after the loading indicator hides.
        TestApp.await(() -> loading.getVisibility() == View.GONE);
        assertNotNull(((ImageView) picture.findViewById(R.id.scale_picture_image)).getDrawable());
        picture.findViewById(R.id.scale_picture_image).performClick();
        assertTrue(picture.isFinishing());

        card(M001).findViewById(R.id.meeting_notice).performClick();
        WordPreviewActivity notice = (WordPreviewActivity) TestApp.start(shadowOf(meetings).getNextStartedActivity());
        ShadowWebView web = shadowOf(notice.getWebView());
        // Polls until the web view has loaded data with a base URL, then returns that HTML.
        String page = TestApp.await(() -> web.getLastLoadDataWithBaseURL() == null ? null : web.getLastLoadDataWithBaseURL().data);
        assertTrue(page, page.contains("<h3>关于召开2024年度检测质量工作会议的通知</h3>"));
        assertTrue(page, page.contains("<div class=\"document\"><p>各会员单位：</p>"));
        // Simulates the page navigating to the close URL; the client handles it by finishing the
        // activity.
        web.getWebViewClient().shouldOverrideUrlLoading(notice.getWebView(), "xieshi://close");
        assertTrue(notice.isFinishing());

        // Started directly with a file name the stub is expected not to know, to reach the
        // missing-document alert.
        TestApp.start(new Intent(RuntimeEnvironment.getApplication(), WordPreviewActivity.class).putExtra("fileName", "M009会议通知.docx"));
        assertEquals("文档不存在", Home.message(TestApp.await(Home::alert)));
    }

    /** The list showing now, laid out, and its card for this meeting (null if none). */
    private View card(String meeting) {
        // Looks up the list in whatever is attached now, so after a tab switch the new tab's list
        // is searched; null when none is attached.
        RecyclerView list = meetings.findViewById(R.id.mis_fragment_company_sign_rv);
        if (list == null) {
            return null;
        }
        // Without a window the recycler view binds no rows; measuring and laying out at 1080x1920
        // binds the rows that fit, and a card below that height is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any text containing the title, ignoring case, so the first
            // row that contains it is the one returned.
            list.getChildAt(i).findViewsWithText(found, meeting, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private String state(String meeting) {
        View card = card(meeting);
        // Null when there is no card, which the await callers treat as not ready yet.
        return card == null ? null : ((TextView) card.findViewById(R.id.meeting_state)).getText().toString();
    }

    private JSONObject invite(String meetingId) {
        // Matches on meeting id and the signed-in user's id 1001, reading the stub store directly
        // rather than through the app.
        return server.stub.store.first("meetingUsers", i -> i.getString("MeetingId").equals(meetingId) && i.getString("UserId").equals("1001"));
    }
}
