/*
 * Butter Knife binding for ConstructionSearchActivity: it assigns the search radio group, its yes
 * and no radio buttons and the search button from the given root view. Each lookup fails if the id
 * is absent or the view has the wrong type. Unbinding nulls all four fields and releases the
 * activity, and a second unbind throws.
 */
package com.quaromex.xieshi.module.construction;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.uikit.Buttons.Button;
import com.quaromex.xieshi.R;

public class ConstructionSearchActivity_ViewBinding implements Unbinder {
  private ConstructionSearchActivity target;

  public ConstructionSearchActivity_ViewBinding(ConstructionSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConstructionSearchActivity_ViewBinding(ConstructionSearchActivity target, View source) {
    this.target = target;

    target.rg_search = Utils.findRequiredViewAsType(source, R.id.rg_search, "field 'rg_search'", RadioGroup.class);
    target.rb_yes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rb_yes'", RadioButton.class);
    target.rb_no = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rb_no'", RadioButton.class);
    target.bt_search = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    ConstructionSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_search = null;
    target.rb_yes = null;
    target.rb_no = null;
    target.bt_search = null;
  }
}
