/*
 * Binds MisGuideActivity's parent layout field to the view with id ll_addparent found under the
 * window's decor view or a given root, and unbind sets that field back to null.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisGuideActivity_ViewBinding implements Unbinder {
  private MisGuideActivity target;

  public MisGuideActivity_ViewBinding(MisGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MisGuideActivity_ViewBinding(MisGuideActivity target, View source) {
    this.target = target;

    target.llParentView = Utils.findRequiredViewAsType(source, R.id.ll_addparent, "field 'llParentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MisGuideActivity target = this.target;
    // After the first call target is null, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParentView = null;
  }
}
