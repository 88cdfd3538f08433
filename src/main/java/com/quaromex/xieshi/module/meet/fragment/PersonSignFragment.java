/*
 * The personal sign-in list: each card states whether the current user has signed in, with the
 * time, or who attends in their place. A tap asks for confirmation, and only then sends the
 * sign-in through the shared repository. On success it reloads the list, so the card picks up the
 * new state from the server.
 */
package com.quaromex.xieshi.module.meet.fragment;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * 个人签到: the user's meetings, each with the user's own state; a tap signs the user in.
 */
public class PersonSignFragment extends MeetingListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_sign;
    }

    @Override
    public String stateOf(MeetingBean meeting) {
        MeetingBean.MeetingUserBean me = me(meeting);
        // A signed-in state is checked first, so it wins over a replacement; the text is 已签到
        // followed by the sign time.
        if (me.isSigned()) {
            return "已签到 " + me.getSignTime();
        }
        return me.isReplaced() ? "由" + me.getReplaceFullName() + "代替参会" : "未签到，点击签到";
    }

    @Override
    public void onMeetingClick(MeetingBean meeting) {
        // The request is sent only from the confirm button; 取消 sends nothing.
        LSAlert.showDialog(getContext(), "会议签到", "确认签到「" + meeting.getMeetingName() + "」？", "签到", "取消",
                () -> repository.sign(meeting.getMeetingId(), new ResponseObserver<String>() {
                    @Override
                    public void success(String signTime) {
                        ToastUtil.showShort("签到成功");
                        // The returned sign time is not used; reloading fetches the fresh state
                        // for every card.
                        loadMeetings();
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        LSAlert.showAlert(getContext(), e.message);
                    }
                }));
    }
}
