/*
 * Binds the views of a signboard inspection-methods screen to fields on the activity, connects two
 * buttons to its methods, and undoes all of this on unbind. The one-argument constructor uses the
 * activity window as the root and delegates to the two-argument one. That constructor fills eight
 * fields and attaches click listeners that call saveMethod and selectAllMthd. The two clicked
 * views are kept in fields so unbind can detach their listeners.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardInspectMethodsActivity_ViewBinding implements Unbinder {
  private SignboardInspectMethodsActivity target;

  private View view7f090507;

  private View view7f090548;

  /**
   * The root is the window's decor view, so the activity's content must already be set, or the
   * required lookups below throw.
   */
  public SignboardInspectMethodsActivity_ViewBinding(SignboardInspectMethodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectMethodsActivity_ViewBinding(final SignboardInspectMethodsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has another type; the quoted text names
    // the member in that error.
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    target.rvInspecMthd = Utils.findRequiredViewAsType(source, R.id.rvInspecMthd, "field 'rvInspecMthd'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveMethod'");
    view7f090507 = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap on save runs
    // saveMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAll, "method 'selectAllMthd'");
    view7f090548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllMthd();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectMethodsActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;
    target.rvInspecMthd = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f090548.setOnClickListener(null);
    view7f090548 = null;
  }
}
