/*
 * Binds a ValidateActivity's phone-number field, code field and two buttons to the activity's
 * fields and handler methods, then undoes all of it in unbind. The constructor finds each required
 * view by id, casts it into the target's field, and keeps its own reference to the view so
 * listeners can still be detached after the target's fields are nulled. Text changes in the phone
 * field go to phoneNumEditTextChanged, and the two buttons' clicks go to their DidPress methods.
 * unbind may run once per instance.
 */
package com.quaromex.xieshi.module.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.uikit.Buttons.Button;
import com.quaromex.xieshi.R;

public class ValidateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private ValidateActivity target;

  /**
   * These view references outlive the target's cleared fields so unbind can still remove the
   * listeners.
   */
  private View phoneNumEditTextView;
  private TextWatcher phoneNumEditTextWatcher;
  private View getValidateButtonView;
  private View validateButtonView;

  public ValidateActivity_ViewBinding(ValidateActivity target) {
    // Searches the whole window's decor view, so the layout must already be set or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ValidateActivity_ViewBinding(final ValidateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.phoneNumEditText, "field 'phoneNumEditText' and method 'phoneNumEditTextChanged'");
    target.phoneNumEditText = Utils.castView(view, R.id.phoneNumEditText, "field 'phoneNumEditText'", EditText.class);
    phoneNumEditTextView = view;
    // Only onTextChanged forwards to the activity, once per edit; the before and after hooks do
    // nothing.
    phoneNumEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneNumEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneNumEditTextWatcher);
    target.validateCodeEditText = Utils.findRequiredViewAsType(source, R.id.validateCodeEditText, "field 'validateCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getValidateButton, "field 'getValidateButton' and method 'getValidateButtonDidPress'");
    target.getValidateButton = Utils.castView(view, R.id.getValidateButton, "field 'getValidateButton'", Button.class);
    getValidateButtonView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still pending,
    // so a quick double tap requests one code, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getValidateButtonDidPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.validateButton, "field 'validateButton' and method 'validateButtonDidPress'");
    target.validateButton = Utils.castView(view, R.id.validateButton, "field 'validateButton'", Button.class);
    validateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateButtonDidPress();
      }
    });
  }

  @Override
  public void unbind() {
    ValidateActivity target = this.target;
    // A second unbind call fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumEditText = null;
    target.validateCodeEditText = null;
    target.getValidateButton = null;
    target.validateButton = null;

    ((TextView) phoneNumEditTextView).removeTextChangedListener(phoneNumEditTextWatcher);
    // Removing the watcher before dropping the reference stops later edits from calling into a
    // detached activity.
    phoneNumEditTextWatcher = null;
    phoneNumEditTextView = null;
    getValidateButtonView.setOnClickListener(null);
    getValidateButtonView = null;
    validateButtonView.setOnClickListener(null);
    validateButtonView = null;
  }
}
