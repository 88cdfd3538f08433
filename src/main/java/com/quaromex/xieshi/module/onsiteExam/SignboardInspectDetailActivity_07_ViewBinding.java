/*
 * Binds the views of SignboardInspectDetailActivity_07 in the ButterKnife style. The constructor
 * looks up six required views by id, stores them in the activity's fields, and wires the save
 * button to saveAct. unbind reverses this by clearing those fields and the listener, and it can
 * succeed only once.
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

public class SignboardInspectDetailActivity_07_ViewBinding implements Unbinder {
  private SignboardInspectDetailActivity_07 target;

  private View saveBtnView;

  public SignboardInspectDetailActivity_07_ViewBinding(SignboardInspectDetailActivity_07 target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_07_ViewBinding(
      final SignboardInspectDetailActivity_07 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or of another type, and the quoted string
    // names the field in that error.
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail = Utils.findRequiredViewAsType(source, R.id.loDetail, "field 'loDetail'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    // Kept so that unbind can detach the click listener later.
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
    SignboardInspectDetailActivity_07 target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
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
