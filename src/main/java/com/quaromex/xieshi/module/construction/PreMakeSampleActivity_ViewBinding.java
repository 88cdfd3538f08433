/*
 * Binds the project list's RecyclerView into rvLayout, using the window's decor view as the root
 * when only the activity is given. unbind clears the field again and throws if it is called a
 * second time.
 */
package com.quaromex.xieshi.module.construction;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class PreMakeSampleActivity_ViewBinding implements Unbinder {
  private PreMakeSampleActivity target;

  public PreMakeSampleActivity_ViewBinding(PreMakeSampleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreMakeSampleActivity_ViewBinding(PreMakeSampleActivity target, View source) {
    this.target = target;

    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.rvLayout, "field 'rvLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PreMakeSampleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
  }
}
