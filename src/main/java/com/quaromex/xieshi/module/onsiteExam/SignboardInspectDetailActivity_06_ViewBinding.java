/*
 * Binds the six annotated fields of SignboardInspectDetailActivity_06 to their views by id and
 * routes clicks on saveBtn to saveAct through a debouncing listener; unbind undoes both.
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

public class SignboardInspectDetailActivity_06_ViewBinding implements Unbinder {
  private SignboardInspectDetailActivity_06 target;

  private View saveBtnView;

  public SignboardInspectDetailActivity_06_ViewBinding(SignboardInspectDetailActivity_06 target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_06_ViewBinding(
      final SignboardInspectDetailActivity_06 target, View source) {
    this.target = target;

    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail = Utils.findRequiredViewAsType(source, R.id.loDetail, "field 'loDetail'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    View view;
    // A missing saveBtn fails here, naming saveAct in the message.
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity_06 target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecTtl = null;
    target.loDetail = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
