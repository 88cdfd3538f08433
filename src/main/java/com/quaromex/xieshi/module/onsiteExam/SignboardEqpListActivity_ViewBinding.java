/*
 * Connects SignboardEqpListActivity's annotated fields and click handlers to views found under a
 * root view, and releases them again on unbind. The one-argument constructor uses the window's
 * decor view as that root. The two-argument constructor looks up each required view by id, assigns
 * the typed fields, and attaches debouncing click listeners that call chooseAll and saveSelect.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardEqpListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private SignboardEqpListActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view7f090170;

  private View view7f090509;

  public SignboardEqpListActivity_ViewBinding(SignboardEqpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignboardEqpListActivity_ViewBinding(final SignboardEqpListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the layout or has a different view
    // type; the description string names the field in that error.
    target.rvInspecEqp = Utils.findRequiredViewAsType(source, R.id.rvInspecEqp, "field 'rvInspecEqp'", RecyclerView.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    // Only the view is needed here, not a typed field, since it just receives a listener that
    // forwards to the activity's handler.
    view = Utils.findRequiredView(source, R.id.chooseAll, "method 'chooseAll'");
    view7f090170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveSelect, "method 'saveSelect'");
    view7f090509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSelect();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardEqpListActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInspecEqp = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;

    // The anonymous listeners capture the activity, so they are removed here to drop the views'
    // references to it.
    view7f090170.setOnClickListener(null);
    view7f090170 = null;
    view7f090509.setOnClickListener(null);
    view7f090509 = null;
  }
}
