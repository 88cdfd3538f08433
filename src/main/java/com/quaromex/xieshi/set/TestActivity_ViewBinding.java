/*
 * Binds each view field of a TestActivity to the view with the matching id inside a source view,
 * and later clears those fields again. The one-argument constructor searches the activity window's
 * decor view, so it can only work once the activity's content view has been set. Each lookup goes
 * through Butter Knife's Utils.findRequiredViewAsType, which fails if the id is missing or the
 * view is not of the given class, and the quoted field name is used in that error. unbind()
 * reverses every assignment and may be called once per binding object.
 */
package com.quaromex.xieshi.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can reach the same activity; it becomes null after unbinding, which marks
   * this binding as cleared.
   */
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    // Delegates with the whole window hierarchy as the search root, so each id below is found
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.meetingDetailName = Utils.findRequiredViewAsType(source, R.id.meeting_detail_name, "field 'meetingDetailName'", TextView.class);
    target.meetingDetailCreateUser = Utils.findRequiredViewAsType(source, R.id.meeting_detail_create_user, "field 'meetingDetailCreateUser'", TextView.class);
    target.meetingDetailPhone = Utils.findRequiredViewAsType(source, R.id.meeting_detail_phone, "field 'meetingDetailPhone'", TextView.class);
    target.meetingDetailStartDate = Utils.findRequiredViewAsType(source, R.id.meeting_detail_start_date, "field 'meetingDetailStartDate'", TextView.class);
    target.meetingDetailEndDate = Utils.findRequiredViewAsType(source, R.id.meeting_detail_end_date, "field 'meetingDetailEndDate'", TextView.class);
    target.meetingDetailAddress = Utils.findRequiredViewAsType(source, R.id.meeting_detail_address, "field 'meetingDetailAddress'", TextView.class);
    target.meetingDetailContent = Utils.findRequiredViewAsType(source, R.id.meeting_detail_content, "field 'meetingDetailContent'", TextView.class);
    // Same lookup but checked against ImageView, so a view with this id of another type stops the
    // binding instead of leaving a wrongly typed field.
    target.meetingDetailContentImg = Utils.findRequiredViewAsType(source, R.id.meeting_detail_content_img, "field 'meetingDetailContentImg'", ImageView.class);
    target.meetingDetailPhoto = Utils.findRequiredViewAsType(source, R.id.meeting_detail_photo, "field 'meetingDetailPhoto'", ImageView.class);
    // These fields are LinearLayout containers rather than text views, so the activity can show or
    // hide whole rows at once.
    target.llMeetingConfirm = Utils.findRequiredViewAsType(source, R.id.ll_meeting_confirm, "field 'llMeetingConfirm'", LinearLayout.class);
    target.llMeetingSigned = Utils.findRequiredViewAsType(source, R.id.ll_meeting_signed, "field 'llMeetingSigned'", LinearLayout.class);
    target.meetingUserIsSigned = Utils.findRequiredViewAsType(source, R.id.meeting_user_is_signed, "field 'meetingUserIsSigned'", TextView.class);
    target.meetingDetailOnlineSign = Utils.findRequiredViewAsType(source, R.id.meeting_detail_online_sign, "field 'meetingDetailOnlineSign'", LinearLayout.class);
    target.getMeetingDetailAddressOnline = Utils.findRequiredViewAsType(source, R.id.meeting_detail_address_online, "field 'getMeetingDetailAddressOnline'", LinearLayout.class);
    target.btMeetingIsConfirm = Utils.findRequiredViewAsType(source, R.id.bt_meeting_is_confirm, "field 'btMeetingIsConfirm'", TextView.class);
    target.meetingDetailJoinUserFullName = Utils.findRequiredViewAsType(source, R.id.meeting_detail_join_user_full_name, "field 'meetingDetailJoinUserFullName'", TextView.class);
    target.meetingDetailJoinUserPhone = Utils.findRequiredViewAsType(source, R.id.meeting_detail_join_user_phone, "field 'meetingDetailJoinUserPhone'", TextView.class);
    target.meetingDetailJoinHyCode = Utils.findRequiredViewAsType(source, R.id.meeting_detail_join_hy_code, "field 'meetingDetailJoinHyCode'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the activity's fields can still be cleared after this.target is
    // reset.
    TestActivity target = this.target;
    // A second unbind() finds target already null and throws rather than doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to its views; the list matches the
    // constructor's assignments one for one, so a field added there must also be cleared here.
    target.meetingDetailName = null;
    target.meetingDetailCreateUser = null;
    target.meetingDetailPhone = null;
    target.meetingDetailStartDate = null;
    target.meetingDetailEndDate = null;
    target.meetingDetailAddress = null;
    target.meetingDetailContent = null;
    target.meetingDetailContentImg = null;
    target.meetingDetailPhoto = null;
    target.llMeetingConfirm = null;
    target.llMeetingSigned = null;
    target.meetingUserIsSigned = null;
    target.meetingDetailOnlineSign = null;
    target.getMeetingDetailAddressOnline = null;
    target.btMeetingIsConfirm = null;
    target.meetingDetailJoinUserFullName = null;
    target.meetingDetailJoinUserPhone = null;
    target.meetingDetailJoinHyCode = null;
  }
}
