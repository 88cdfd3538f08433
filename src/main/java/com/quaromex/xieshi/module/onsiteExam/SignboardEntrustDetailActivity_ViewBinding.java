/*
 * Wires a SignboardEntrustDetailActivity to the views in its layout and clears that wiring again.
 * The constructor looks up each required view by resource id and stores the text and edit views in
 * the activity's fields. For the clickable views it also attaches debouncing listeners that
 * forward taps to the activity's getDate, goMthd, goEqp, goPhoto, goDetail and saveInfo handlers.
 * The binder keeps its own reference to every clickable view so that unbind can detach those
 * listeners and null the activity's view fields. unbind must come after construction and may run
 * only once; a second call throws IllegalStateException.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

/**
 * Holds references only to the target and to views that received a listener; plain display and
 * input views live solely in the activity's fields, so unbind reaches those through the target.
 */
public class SignboardEntrustDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is also the sign that bindings
   * were already cleared.
   */
  private SignboardEntrustDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; every view field below serves the
   * same purpose for its own clickable view.
   */
  private View viewStartDate;

  private View viewEndDate;

  private View viewMthdBtn;

  private View viewEqpBtn;

  /**
   * First of 14 photo buttons (viewPhotoBtn plus 1 to 13). All of them call the same goPhoto
   * handler, and the tapped view passed in is the only thing that tells them apart.
   */
  private View viewPhotoBtn;

  private View viewPhotoBtn1;

  private View viewPhotoBtn2;

  private View viewPhotoBtn3;

  private View viewPhotoBtn4;

  private View viewPhotoBtn5;

  private View viewPhotoBtn6;

  private View viewPhotoBtn7;

  private View viewPhotoBtn8;

  private View viewPhotoBtn9;

  private View viewPhotoBtn10;

  private View viewPhotoBtn11;

  private View viewPhotoBtn12;

  private View viewPhotoBtn13;

  /**
   * First of 14 detail buttons (viewDetailBtn plus 1 to 13). All of them route to goDetail with
   * the tapped view as the only distinguishing argument.
   */
  private View viewDetailBtn;

  private View viewDetailBtn1;

  private View viewDetailBtn2;

  private View viewDetailBtn3;

  private View viewDetailBtn4;

  private View viewDetailBtn5;

  private View viewDetailBtn6;

  private View viewDetailBtn7;

  private View viewDetailBtn8;

  private View viewDetailBtn9;

  private View viewDetailBtn10;

  private View viewDetailBtn11;

  private View viewDetailBtn12;

  private View viewDetailBtn13;

  /**
   * Save button, forwarded to saveInfo.
   */
  private View viewSaveEntrust;

  /**
   * Uses the activity window's decor view as the search root, so the content view must already be
   * set. Otherwise the lookups find nothing and the required-view checks throw.
   */
  public SignboardEntrustDetailActivity_ViewBinding(SignboardEntrustDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches source for every id below. A missing id or a view of the wrong class throws at once,
   * so renaming or removing an id in the layout fails here rather than at first use.
   */
  public SignboardEntrustDetailActivity_ViewBinding(final SignboardEntrustDetailActivity target,
      View source) {
    this.target = target;

    // Scratch holder reused for each clickable view: it is found, optionally cast into an activity
    // field, copied into this binder's field, and then given a listener.
    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted description only serves to
    // name the field in the exception message when the lookup fails.
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.compGrade = Utils.findRequiredViewAsType(source, R.id.compGrade, "field 'compGrade'", TextView.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    // compGradeComment is an editable field, unlike the read-only text views above it, and it gets
    // no listener.
    target.compGradeComment = Utils.findRequiredViewAsType(source, R.id.compGradeComment, "field 'compGradeComment'", EditText.class);
    // startDate is both a bound field and a click target, so it is found once as a plain View and
    // then cast separately, keeping one instance for both roles.
    view = Utils.findRequiredView(source, R.id.startDate, "field 'startDate' and method 'getDate'");
    target.startDate = Utils.castView(view, R.id.startDate, "field 'startDate'", EditText.class);
    viewStartDate = view;
    // The debouncing listener drops a tap that arrives before an earlier tap through any such
    // listener has finished being dispatched. A quick double tap therefore triggers only one
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that one getDate handler can serve both the start and
        // the end date fields.
        target.getDate(p0);
      }
    });
    // Same pattern as startDate. Both date fields share getDate, and the activity receives
    // endDate's own view to know which field was tapped.
    view = Utils.findRequiredView(source, R.id.endDate, "field 'endDate' and method 'getDate'");
    target.endDate = Utils.castView(view, R.id.endDate, "field 'endDate'", EditText.class);
    viewEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDate(p0);
      }
    });
    // size, height and area are input fields with no click handling. Their contents are read only
    // by activity code.
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", EditText.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", EditText.class);
    // Seven item labels (tvItem plus 1 to 6) follow, then fourteen sub-item labels (tvSubItem plus
    // 1 to 13). None of them gets a listener.
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.tvItem1, "field 'tvItem1'", TextView.class);
    target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.tvItem2, "field 'tvItem2'", TextView.class);
    target.tvItem3 = Utils.findRequiredViewAsType(source, R.id.tvItem3, "field 'tvItem3'", TextView.class);
    target.tvItem4 = Utils.findRequiredViewAsType(source, R.id.tvItem4, "field 'tvItem4'", TextView.class);
    target.tvItem5 = Utils.findRequiredViewAsType(source, R.id.tvItem5, "field 'tvItem5'", TextView.class);
    target.tvItem6 = Utils.findRequiredViewAsType(source, R.id.tvItem6, "field 'tvItem6'", TextView.class);
    // The fourteen sub-item labels match, in count and suffix, the fourteen photo buttons and
    // fourteen detail buttons bound further down.
    target.tvSubItem = Utils.findRequiredViewAsType(source, R.id.tvSubItem, "field 'tvSubItem'", TextView.class);
    target.tvSubItem1 = Utils.findRequiredViewAsType(source, R.id.tvSubItem1, "field 'tvSubItem1'", TextView.class);
    target.tvSubItem2 = Utils.findRequiredViewAsType(source, R.id.tvSubItem2, "field 'tvSubItem2'", TextView.class);
    target.tvSubItem3 = Utils.findRequiredViewAsType(source, R.id.tvSubItem3, "field 'tvSubItem3'", TextView.class);
    target.tvSubItem4 = Utils.findRequiredViewAsType(source, R.id.tvSubItem4, "field 'tvSubItem4'", TextView.class);
    target.tvSubItem5 = Utils.findRequiredViewAsType(source, R.id.tvSubItem5, "field 'tvSubItem5'", TextView.class);
    target.tvSubItem6 = Utils.findRequiredViewAsType(source, R.id.tvSubItem6, "field 'tvSubItem6'", TextView.class);
    target.tvSubItem7 = Utils.findRequiredViewAsType(source, R.id.tvSubItem7, "field 'tvSubItem7'", TextView.class);
    target.tvSubItem8 = Utils.findRequiredViewAsType(source, R.id.tvSubItem8, "field 'tvSubItem8'", TextView.class);
    target.tvSubItem9 = Utils.findRequiredViewAsType(source, R.id.tvSubItem9, "field 'tvSubItem9'", TextView.class);
    target.tvSubItem10 = Utils.findRequiredViewAsType(source, R.id.tvSubItem10, "field 'tvSubItem10'", TextView.class);
    target.tvSubItem11 = Utils.findRequiredViewAsType(source, R.id.tvSubItem11, "field 'tvSubItem11'", TextView.class);
    target.tvSubItem12 = Utils.findRequiredViewAsType(source, R.id.tvSubItem12, "field 'tvSubItem12'", TextView.class);
    target.tvSubItem13 = Utils.findRequiredViewAsType(source, R.id.tvSubItem13, "field 'tvSubItem13'", TextView.class);
    // Bound only for its click. The activity has no field for this button, and goMthd receives no
    // argument, so the tapped view is discarded.
    view = Utils.findRequiredView(source, R.id.mthdBtn, "method 'goMthd'");
    viewMthdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMthd();
      }
    });
    // Same as the method button: click only, with no view argument passed to goEqp.
    view = Utils.findRequiredView(source, R.id.eqpBtn, "method 'goEqp'");
    viewEqpBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEqp();
      }
    });
    // Each of the fourteen photo buttons is bound identically from here down. Adding another one
    // means adding a field, a block here and a matching clear in unbind.
    view = Utils.findRequiredView(source, R.id.photoBtn, "method 'goPhoto'");
    viewPhotoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so goPhoto can see which of the fourteen buttons
        // fired, for example from its id.
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn1, "method 'goPhoto'");
    viewPhotoBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn2, "method 'goPhoto'");
    viewPhotoBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn3, "method 'goPhoto'");
    viewPhotoBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn4, "method 'goPhoto'");
    viewPhotoBtn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn5, "method 'goPhoto'");
    viewPhotoBtn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn6, "method 'goPhoto'");
    viewPhotoBtn6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn7, "method 'goPhoto'");
    viewPhotoBtn7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn8, "method 'goPhoto'");
    viewPhotoBtn8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn9, "method 'goPhoto'");
    viewPhotoBtn9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn10, "method 'goPhoto'");
    viewPhotoBtn10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn11, "method 'goPhoto'");
    viewPhotoBtn11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn12, "method 'goPhoto'");
    viewPhotoBtn12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoBtn13, "method 'goPhoto'");
    viewPhotoBtn13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhoto(p0);
      }
    });
    // Each of the fourteen detail buttons follows the same shape as the photo buttons, calling
    // goDetail with the tapped view.
    view = Utils.findRequiredView(source, R.id.detailBtn, "method 'goDetail'");
    viewDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn1, "method 'goDetail'");
    viewDetailBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn2, "method 'goDetail'");
    viewDetailBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn3, "method 'goDetail'");
    viewDetailBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn4, "method 'goDetail'");
    viewDetailBtn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn5, "method 'goDetail'");
    viewDetailBtn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn6, "method 'goDetail'");
    viewDetailBtn6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn7, "method 'goDetail'");
    viewDetailBtn7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn8, "method 'goDetail'");
    viewDetailBtn8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn9, "method 'goDetail'");
    viewDetailBtn9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn10, "method 'goDetail'");
    viewDetailBtn10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn11, "method 'goDetail'");
    viewDetailBtn11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn12, "method 'goDetail'");
    viewDetailBtn12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn13, "method 'goDetail'");
    viewDetailBtn13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    // Last binding. A missing saveEntrust id throws here only after every earlier listener has
    // already been attached.
    view = Utils.findRequiredView(source, R.id.saveEntrust, "method 'saveInfo'");
    viewSaveEntrust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // saveInfo takes no argument. The debouncing listener keeps a fast double tap from calling
        // it twice in a row.
        target.saveInfo();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is nulled before any clearing starts.
    SignboardEntrustDetailActivity target = this.target;
    // A second call finds target already null and fails here instead of dereferencing the cleared
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any repeat call during or after this method hits the
    // check above.
    this.target = null;

    // Nulls every view field written by the constructor. Activity code that touches these fields
    // after unbind will see null.
    target.facilityAddress = null;
    target.compGrade = null;
    target.facilityName = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.client = null;
    target.creator = null;
    target.compGradeComment = null;
    target.startDate = null;
    target.endDate = null;
    target.size = null;
    target.height = null;
    target.area = null;
    target.tvItem = null;
    target.tvItem1 = null;
    target.tvItem2 = null;
    target.tvItem3 = null;
    target.tvItem4 = null;
    target.tvItem5 = null;
    target.tvItem6 = null;
    target.tvSubItem = null;
    target.tvSubItem1 = null;
    target.tvSubItem2 = null;
    target.tvSubItem3 = null;
    target.tvSubItem4 = null;
    target.tvSubItem5 = null;
    target.tvSubItem6 = null;
    target.tvSubItem7 = null;
    target.tvSubItem8 = null;
    target.tvSubItem9 = null;
    target.tvSubItem10 = null;
    target.tvSubItem11 = null;
    target.tvSubItem12 = null;
    target.tvSubItem13 = null;

    // Each clickable view loses its listener and then its binder reference. Both steps are needed:
    // the first breaks the view's link to the activity, and the second breaks the binder's link to
    // the view.
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewEndDate.setOnClickListener(null);
    viewEndDate = null;
    viewMthdBtn.setOnClickListener(null);
    viewMthdBtn = null;
    viewEqpBtn.setOnClickListener(null);
    viewEqpBtn = null;
    // Photo buttons are cleared in the same order they were bound. Every field set in the
    // constructor has a matching pair of lines here.
    viewPhotoBtn.setOnClickListener(null);
    viewPhotoBtn = null;
    viewPhotoBtn1.setOnClickListener(null);
    viewPhotoBtn1 = null;
    viewPhotoBtn2.setOnClickListener(null);
    viewPhotoBtn2 = null;
    viewPhotoBtn3.setOnClickListener(null);
    viewPhotoBtn3 = null;
    viewPhotoBtn4.setOnClickListener(null);
    viewPhotoBtn4 = null;
    viewPhotoBtn5.setOnClickListener(null);
    viewPhotoBtn5 = null;
    viewPhotoBtn6.setOnClickListener(null);
    viewPhotoBtn6 = null;
    viewPhotoBtn7.setOnClickListener(null);
    viewPhotoBtn7 = null;
    viewPhotoBtn8.setOnClickListener(null);
    viewPhotoBtn8 = null;
    viewPhotoBtn9.setOnClickListener(null);
    viewPhotoBtn9 = null;
    viewPhotoBtn10.setOnClickListener(null);
    viewPhotoBtn10 = null;
    viewPhotoBtn11.setOnClickListener(null);
    viewPhotoBtn11 = null;
    viewPhotoBtn12.setOnClickListener(null);
    viewPhotoBtn12 = null;
    viewPhotoBtn13.setOnClickListener(null);
    viewPhotoBtn13 = null;
    // Detail buttons are cleared the same way. A listener left attached would still call goDetail
    // on an activity whose fields are now null.
    viewDetailBtn.setOnClickListener(null);
    viewDetailBtn = null;
    viewDetailBtn1.setOnClickListener(null);
    viewDetailBtn1 = null;
    viewDetailBtn2.setOnClickListener(null);
    viewDetailBtn2 = null;
    viewDetailBtn3.setOnClickListener(null);
    viewDetailBtn3 = null;
    viewDetailBtn4.setOnClickListener(null);
    viewDetailBtn4 = null;
    viewDetailBtn5.setOnClickListener(null);
    viewDetailBtn5 = null;
    viewDetailBtn6.setOnClickListener(null);
    viewDetailBtn6 = null;
    viewDetailBtn7.setOnClickListener(null);
    viewDetailBtn7 = null;
    viewDetailBtn8.setOnClickListener(null);
    viewDetailBtn8 = null;
    viewDetailBtn9.setOnClickListener(null);
    viewDetailBtn9 = null;
    viewDetailBtn10.setOnClickListener(null);
    viewDetailBtn10 = null;
    viewDetailBtn11.setOnClickListener(null);
    viewDetailBtn11 = null;
    viewDetailBtn12.setOnClickListener(null);
    viewDetailBtn12 = null;
    viewDetailBtn13.setOnClickListener(null);
    viewDetailBtn13 = null;
    // Final pair. After this the binder holds no references, and only the null target remains to
    // reject another unbind.
    viewSaveEntrust.setOnClickListener(null);
    viewSaveEntrust = null;
  }
}
