/*
 * Connects SignboardInspectDetailActivity_05's fields to its layout views and routes saveBtn
 * clicks to saveAct through a debounced listener. unbind nulls those fields and detaches the
 * handler, and may run only once.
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

public class SignboardInspectDetailActivity_05_ViewBinding implements Unbinder {
  private SignboardInspectDetailActivity_05 target;

  /**
   * Kept so unbind can detach the save button's handler.
   */
  private View view6f0;

  /**
   * Looks views up under the window's decor view, so the layout must already be set on the
   * activity.
   */
  public SignboardInspectDetailActivity_05_ViewBinding(SignboardInspectDetailActivity_05 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error naming the quoted field if the id is missing or the view has
   * another class.
   */
  public SignboardInspectDetailActivity_05_ViewBinding(final SignboardInspectDetailActivity_05 target,
      View source) {
    this.target = target;

    View view;
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail = Utils.findRequiredViewAsType(source, R.id.loDetail, "field 'loDetail'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    view6f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAct();
      }
    });
  }

  /**
   * A second call finds target null and throws instead of touching released views.
   */
  @Override
  public void unbind() {
    SignboardInspectDetailActivity_05 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecTtl = null;
    target.loDetail = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;

    // Removing the handler releases the anonymous listener, which holds a reference to the
    // activity.
    view6f0.setOnClickListener(null);
    view6f0 = null;
  }
}
