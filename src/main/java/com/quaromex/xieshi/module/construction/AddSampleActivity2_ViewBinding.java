/*
 * Connects AddSampleActivity2's layout to its fields and handlers. kindName, itemName and
 * defaultLO are looked up in the given root view and assigned to the activity. Touches on the two
 * text fields call startNew, and five buttons call clearText, createNew, changeNum or addSet. Each
 * view that gets a listener is kept in a field, so unbind can detach the listeners and clear the
 * activity's fields once; a second unbind throws.
 */
package com.quaromex.xieshi.module.construction;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class AddSampleActivity2_ViewBinding implements Unbinder {
  private AddSampleActivity2 target;

  private View viewKindName;
  private View viewItemName;
  private View viewBtnCancel;
  private View viewBtnSave;
  private View viewAddNum;
  private View viewMinusNum;
  private View viewAddSet;

  public AddSampleActivity2_ViewBinding(AddSampleActivity2 target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AddSampleActivity2_ViewBinding(final AddSampleActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.kindName, "field 'kindName' and method 'startNew'");
    target.kindName = Utils.castView(view, R.id.kindName, "field 'kindName'", EditText.class);
    viewKindName = view;
    // Returning true consumes every touch event. startNew therefore runs for down, move and up
    // alike, and the EditText's own touch handling is skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.startNew();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.itemName, "field 'itemName' and method 'startNew'");
    target.itemName = Utils.castView(view, R.id.itemName, "field 'itemName'", EditText.class);
    viewItemName = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.startNew();
        return true;
      }
    });
    target.defaultLO = Utils.findRequiredViewAsType(source, R.id.defaultLO, "field 'defaultLO'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clearText'");
    viewBtnCancel = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'createNew'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.addNum, "method 'changeNum'");
    viewAddNum = view;
    // addNum and minusNum share changeNum and pass the clicked view, so the activity tells them
    // apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNum(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minusNum, "method 'changeNum'");
    viewMinusNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNum(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addSet, "method 'addSet'");
    viewAddSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSet();
      }
    });
  }

  @Override
  public void unbind() {
    AddSampleActivity2 target = this.target;
    // target doubles as the bound flag, and nulling it first makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kindName = null;
    target.itemName = null;
    target.defaultLO = null;

    viewKindName.setOnTouchListener(null);
    viewKindName = null;
    viewItemName.setOnTouchListener(null);
    viewItemName = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewAddNum.setOnClickListener(null);
    viewAddNum = null;
    viewMinusNum.setOnClickListener(null);
    viewMinusNum = null;
    viewAddSet.setOnClickListener(null);
    viewAddSet = null;
  }
}
