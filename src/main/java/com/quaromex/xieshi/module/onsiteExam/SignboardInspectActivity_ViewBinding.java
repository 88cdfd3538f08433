/*
 * Connects SignboardInspectActivity's annotated fields to views found under a root view, and wires
 * two click handlers: the entrustment-date field opens the date picker through getDate, and the
 * search button runs searchRecords. The one-argument constructor uses the window's decor view as
 * the root. unbind nulls the fields and detaches both listeners.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardInspectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private SignboardInspectActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0901ff;

  private View view7f090534;

  public SignboardInspectActivity_ViewBinding(SignboardInspectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectActivity_ViewBinding(final SignboardInspectActivity target, View source) {
    this.target = target;

    View view;
    target.inspecSpin = Utils.findRequiredViewAsType(source, R.id.inspecSpin, "field 'inspecSpin'", Spinner.class);
    // This view both fills a field and receives a click handler, so it is found once and then
    // cast. The description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.entrustDate, "field 'entrustDate' and method 'getDate'");
    // castView fails if the found view is not an EditText.
    target.entrustDate = Utils.castView(view, R.id.entrustDate, "field 'entrustDate'", EditText.class);
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDate();
      }
    });
    target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'keyword'", EditText.class);
    target.entrustNum = Utils.findRequiredViewAsType(source, R.id.entrustNum, "field 'entrustNum'", EditText.class);
    target.selfGp = Utils.findRequiredViewAsType(source, R.id.selfGp, "field 'selfGp'", RadioGroup.class);
    target.statusGp = Utils.findRequiredViewAsType(source, R.id.statusGp, "field 'statusGp'", RadioGroup.class);
    target.typeGp = Utils.findRequiredViewAsType(source, R.id.typeGp, "field 'typeGp'", RadioGroup.class);
    target.rvRecords = Utils.findRequiredViewAsType(source, R.id.rvRecords, "field 'rvRecords'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'searchRecords'");
    view7f090534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchRecords();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecSpin = null;
    target.entrustDate = null;
    target.keyword = null;
    target.entrustNum = null;
    target.selfGp = null;
    target.statusGp = null;
    target.typeGp = null;
    target.rvRecords = null;

    // The anonymous listeners capture the activity, so they are removed to drop the views'
    // references to it.
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
    view7f090534.setOnClickListener(null);
    view7f090534 = null;
  }
}
