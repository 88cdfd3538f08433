/*
 * Looks up the title, layout, radio group and result field of SignboardInspectDetailActivity_09,
 * stores them in its fields, and routes save button clicks to saveAct. unbind reverses both and
 * may run only once.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardInspectDetailActivity_09_ViewBinding implements Unbinder {
  private SignboardInspectDetailActivity_09 target;

  private View saveBtn;

  public SignboardInspectDetailActivity_09_ViewBinding(SignboardInspectDetailActivity_09 target) {
    // The search starts at the window's decor view, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_09_ViewBinding(final SignboardInspectDetailActivity_09 target,
      View source) {
    this.target = target;

    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail1 = Utils.findRequiredViewAsType(source, R.id.loDetail1, "field 'loDetail1'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    saveBtn = view;
    // Debouncing drops a quick second click, so one double tap does not send the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity_09 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw above.
    this.target = null;

    target.inspecTtl = null;
    target.loDetail1 = null;
    target.rgpDet01 = null;
    target.rsltDet01 = null;

    // Detaching the listener drops the button's reference to the activity.
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
