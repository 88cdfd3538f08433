/*
 * Binds FoundationPileExamActivity's spinners, text fields and RecyclerView to layout views by id,
 * and routes clicks on searchBtn to searchAct through a debouncing listener; unbind undoes both.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class FoundationPileExamActivity_ViewBinding implements Unbinder {
  private FoundationPileExamActivity target;

  /**
   * This view is kept only so unbind can detach the click listener, because the search button has
   * no field on the activity.
   */
  private View viewSearchBtn;

  public FoundationPileExamActivity_ViewBinding(FoundationPileExamActivity target) {
    // The one-argument form binds against the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public FoundationPileExamActivity_ViewBinding(final FoundationPileExamActivity target,
      View source) {
    this.target = target;

    View view;
    target.mthdSpinner = Utils.findRequiredViewAsType(source, R.id.mthdSpinner, "field 'mthdSpinner'", Spinner.class);
    target.statSpinner = Utils.findRequiredViewAsType(source, R.id.statSpinner, "field 'statSpinner'", Spinner.class);
    target.constName = Utils.findRequiredViewAsType(source, R.id.constName, "field 'constName'", EditText.class);
    target.entrustNum = Utils.findRequiredViewAsType(source, R.id.entrustNum, "field 'entrustNum'", EditText.class);
    target.projName = Utils.findRequiredViewAsType(source, R.id.projName, "field 'projName'", EditText.class);
    target.examRv = Utils.findRequiredViewAsType(source, R.id.examRV, "field 'examRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'searchAct'");
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAct();
      }
    });
  }

  @Override
  public void unbind() {
    FoundationPileExamActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mthdSpinner = null;
    target.statSpinner = null;
    target.constName = null;
    target.entrustNum = null;
    target.projName = null;
    target.examRv = null;

    // Removing the listener drops its reference to the activity, which the anonymous listener
    // holds through the captured target.
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
