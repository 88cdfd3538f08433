/*
 * Hosts a test screen that starts a ThreadHttpServer listener when the navigation base class
 * initialises the view. It stops that listener in onDestroy, before the base teardown runs.
 * Besides the listener, two helpers build a minute-stamped file path under the app's external
 * files directory and split long text across several info log lines.
 */
package com.quaromex.xieshi.set;

import HttpService.ThreadHttpServer;

import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quaromex.navigation.BarButtonItem;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen built from test_activity that starts a ThreadHttpServer listener when its view is
 * initialised, and stops it when the screen is destroyed.
 */
public class TestActivity  extends NavigationActivity {
    @BindView(R.id.meeting_detail_name)
    TextView meetingDetailName;

    @BindView(R.id.meeting_detail_address)
    TextView meetingDetailAddress;
    @BindView(R.id.meeting_detail_photo)
    ImageView meetingDetailPhoto;
    @BindView(R.id.meeting_detail_content)
    TextView meetingDetailContent;
    @BindView(R.id.meeting_detail_content_img)
    ImageView meetingDetailContentImg;
    @BindView(R.id.meeting_detail_phone)
    TextView meetingDetailPhone;
    @BindView(R.id.meeting_detail_create_user)
    TextView meetingDetailCreateUser;
    @BindView(R.id.meeting_detail_start_date)
    TextView meetingDetailStartDate;
    @BindView(R.id.meeting_detail_end_date)
    TextView meetingDetailEndDate;
    @BindView(R.id.meeting_detail_join_user_full_name)
    TextView meetingDetailJoinUserFullName;
    @BindView(R.id.meeting_detail_join_user_phone)
    TextView meetingDetailJoinUserPhone;
    @BindView(R.id.meeting_detail_join_hy_code)
    TextView meetingDetailJoinHyCode;

    @BindView(R.id.meeting_user_is_signed)
    TextView meetingUserIsSigned;
    @BindView(R.id.meeting_detail_online_sign)
    LinearLayout meetingDetailOnlineSign;
    @BindView(R.id.meeting_detail_address_online)
    LinearLayout getMeetingDetailAddressOnline;
    @BindView(R.id.bt_meeting_is_confirm)
    TextView btMeetingIsConfirm;
    @BindView(R.id.ll_meeting_confirm)
    LinearLayout llMeetingConfirm;

    @BindView(R.id.ll_meeting_signed)
    LinearLayout llMeetingSigned;

    private MeetingBean tempBean = new MeetingBean();
    private MeetingBean.MeetingUserBean curMeetingUserBean = new MeetingBean.MeetingUserBean();
    private String curUserId = "";
    private MeetingBean meetingBean;
    private BluetoothDevice bluetoothDevice;
    private MeetingBean busBean;
    private BarButtonItem handleButtonItem2;
    private final String TAG = "DEV_TEST";
    public Uri ll123;
    private ThreadHttpServer server;


    @Override
    protected int getLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    protected void initView() {
            setTitle("test");
        // Kept so that onDestroy frees the port: a screen opened again can listen again.
        server=new ThreadHttpServer();
        server.StartListening();
    }

    @Override
    protected void onDestroy() {
        // The listener is stopped before the base teardown; this relies on initView having already
        // assigned server.
        server.StopListening();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void leftNavBarClick() {
        // Only logs the left navigation-bar click; no other action is taken here.
        Log.d("TAG_APP", "leftNavBarClick: ");
    }

    public String getFilePath() {

        // The file is named by the minute, so two calls within the same minute return the same
        // path; only the path is built, and no file is created.
        SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
        File timeNamedFile = new File(getExternalFilesDir(null), TIME_FORMAT.format(new Date()));
        Log.d(TAG, " file path0: " + timeNamedFile.getAbsolutePath());
        return timeNamedFile.getAbsolutePath();
    }

    public static void infoStr(String TAG, String content) {
        // Each piece is 2001 minus the tag length. With the tag "DEV_TEST" (8 characters), a
        // 4000-character text is logged as pieces of 1993, 1993 and 14 characters.
        int pieceLength = 2001 - TAG.length();
        while (content.length() > pieceLength) {

            Log.i(TAG, content.substring(0, pieceLength));
            content = content.substring(pieceLength);
        }
        // The last piece is logged here, so a text no longer than one piece length is logged as a
        // single line.
        Log.i(TAG, content);
    }


}
