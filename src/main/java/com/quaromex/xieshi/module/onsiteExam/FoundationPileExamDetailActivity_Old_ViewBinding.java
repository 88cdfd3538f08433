/*
 * Binds the views of FoundationPileExamDetailActivity_Old by id: text fields for the entrust and
 * plan data, a GridView, several layout boxes, a Baidu MapView and three buttons. The startExam,
 * stopExam and cancelStart buttons are stored on the activity and also wired to startExam,
 * stopExam and setCancelStart through debouncing click listeners. unbind nulls every bound field
 * on the activity and detaches the three listeners, and it may run only once.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quaromex.xieshi.R;

public class FoundationPileExamDetailActivity_Old_ViewBinding implements Unbinder {
  private FoundationPileExamDetailActivity_Old target;

  /**
   * The three button views are kept here as well as on the activity, so that unbind can still
   * reach them after the activity's fields are nulled.
   */
  private View viewStartExam;

  private View viewStopExam;

  private View viewCancelStart;

  public FoundationPileExamDetailActivity_Old_ViewBinding(
      FoundationPileExamDetailActivity_Old target) {
    this(target, target.getWindow().getDecorView());
  }

  public FoundationPileExamDetailActivity_Old_ViewBinding(
      final FoundationPileExamDetailActivity_Old target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source hierarchy, and uses the quoted
    // description to name the field in the message.
    target.entrustNum = Utils.findRequiredViewAsType(source, R.id.entrustNum, "field 'entrustNum'", TextView.class);
    target.projAddress = Utils.findRequiredViewAsType(source, R.id.projAddress, "field 'projAddress'", TextView.class);
    target.projName = Utils.findRequiredViewAsType(source, R.id.projName, "field 'projName'", TextView.class);
    target.examQunt = Utils.findRequiredViewAsType(source, R.id.examQunt, "field 'examQunt'", TextView.class);
    target.planStartTime = Utils.findRequiredViewAsType(source, R.id.planStartTime, "field 'planStartTime'", TextView.class);
    target.planEndTime = Utils.findRequiredViewAsType(source, R.id.planEndTime, "field 'planEndTime'", TextView.class);
    // Each button is found as a plain View first, so the same reference serves both the typed
    // field and the click listener; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.startExam, "field 'startExam' and method 'startExam'");
    target.startExam = Utils.castView(view, R.id.startExam, "field 'startExam'", Button.class);
    viewStartExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // startExam only once.
        target.startExam();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopExam, "field 'stopExam' and method 'stopExam'");
    target.stopExam = Utils.castView(view, R.id.stopExam, "field 'stopExam'", Button.class);
    viewStopExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopExam();
      }
    });
    // The handler here is setCancelStart, not a method with the same name as the field.
    view = Utils.findRequiredView(source, R.id.cancelStart, "field 'cancelStart' and method 'setCancelStart'");
    target.cancelStart = Utils.castView(view, R.id.cancelStart, "field 'cancelStart'", Button.class);
    viewCancelStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelStart();
      }
    });
    target.gw = Utils.findRequiredViewAsType(source, R.id.gw, "field 'gw'", GridView.class);
    target.witnessBox = Utils.findRequiredViewAsType(source, R.id.witnessBox, "field 'witnessBox'", LinearLayout.class);
    // Field names do not always match ids: mMapView is bound to imgMap, and dist below is bound to
    // siteDist.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'mMapView'", MapView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.siteDist, "field 'dist'", TextView.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", TextView.class);
    target.photoBox = Utils.findRequiredViewAsType(source, R.id.photoBox, "field 'photoBox'", LinearLayout.class);
    target.infoBox = Utils.findRequiredViewAsType(source, R.id.infoBox, "field 'infoBox'", LinearLayout.class);
    target.actStartTime = Utils.findRequiredViewAsType(source, R.id.actStartTime, "field 'actStartTime'", TextView.class);
    target.actCnt = Utils.findRequiredViewAsType(source, R.id.actCnt, "field 'actCnt'", TextView.class);
    target.actEndTime = Utils.findRequiredViewAsType(source, R.id.actEndTime, "field 'actEndTime'", TextView.class);
    target.tarfName = Utils.findRequiredViewAsType(source, R.id.tarfName, "field 'tarfName'", TextView.class);
  }

  @Override
  public void unbind() {
    FoundationPileExamDetailActivity_Old target = this.target;
    // This guards against a second unbind. target is cleared before any field, so a repeat call
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entrustNum = null;
    target.projAddress = null;
    target.projName = null;
    target.examQunt = null;
    target.planStartTime = null;
    target.planEndTime = null;
    target.startExam = null;
    target.stopExam = null;
    target.cancelStart = null;
    target.gw = null;
    target.witnessBox = null;
    target.mMapView = null;
    target.tvAdd = null;
    target.dist = null;
    target.banner2 = null;
    target.photoBox = null;
    target.infoBox = null;
    target.actStartTime = null;
    target.actCnt = null;
    target.actEndTime = null;
    target.tarfName = null;

    // Listeners are detached after the fields are nulled, using the views kept in this object.
    viewStartExam.setOnClickListener(null);
    viewStartExam = null;
    viewStopExam.setOnClickListener(null);
    viewStopExam = null;
    viewCancelStart.setOnClickListener(null);
    viewCancelStart = null;
  }
}
