package com.quaromex.xieshi.module.meet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.activity.OtherConfirmActivity;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 代签: the meetings the user has not signed in to, where another person may attend in the user's
 * place; a tap names that person (OtherConfirmActivity). rlReplace shows when there is none.
 */
public class ReplaceSignFragment extends MeetingListFragment {

    RelativeLayout rlReplace;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_replace_sign;
    }

    @Override
    protected List<MeetingBean> shown(List<MeetingBean> meetings) {
        List<MeetingBean> open = new ArrayList<>();
        for (MeetingBean meeting : meetings) {
            if (!me(meeting).isSigned()) {
                open.add(meeting);
            }
        }
        rlReplace.setVisibility(open.isEmpty() ? View.VISIBLE : View.GONE);
        return open;
    }

    @Override
    public String stateOf(MeetingBean meeting) {
        MeetingBean.MeetingUserBean me = me(meeting);
        return me.isReplaced() ? "代替参会: " + me.getReplaceFullName() + " " + me.getReplacePhone() : "点击登记代替参会人员";
    }

    @Override
    public void onMeetingClick(MeetingBean meeting) {
        startActivity(new Intent(getContext(), OtherConfirmActivity.class)
                .putExtra("meetingId", meeting.getMeetingId())
                .putExtra("meetingName", meeting.getMeetingName()));
    }
}
