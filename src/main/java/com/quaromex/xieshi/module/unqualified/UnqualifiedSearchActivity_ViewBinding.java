/*
 * Connects the views of UnqualifiedSearchActivity's layout to its fields and click methods, and
 * later detaches them. The binding constructor looks up each view by id under a source view and
 * casts the ones stored on the activity. For each clickable view it installs a debouncing click
 * listener that forwards to an activity method, and keeps that view in this object's own fields.
 * unbind may run only once after construction: it nulls the activity's view fields, removes every
 * installed listener and drops the kept references.
 */
package com.quaromex.xieshi.module.unqualified;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class UnqualifiedSearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and click callbacks; set in the constructor and nulled by
   * unbind, which treats null as proof that unbind already ran.
   */
  private UnqualifiedSearchActivity target;

  /**
   * Each View field below holds a view that got a click listener, so unbind can remove it; views
   * bound only to an activity field need no such reference.
   */
  private View reportCreateStartDateView;
  private View reportCreateEndDateView;
  private View projectStartDateView;
  private View projectEndDateView;
  private View materialOkButtonView;
  private View projectOkButtonView;
  private View projectAreaButtonView;
  private View entrustTypeButtonView;
  private View manageUnitIdButtonView;
  private View uqExecStatusButtonView;
  private View testingTypeButtonView;
  private View testingProjectButtonView;
  private View checkItemButtonView;
  private View materialLayoutView;
  private View projectLayoutView;

  /**
   * Searches from the window's decor view, so the activity must already have set its content view
   * or every required lookup fails.
   */
  public UnqualifiedSearchActivity_ViewBinding(UnqualifiedSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required id missing under source makes the lookup throw, with the field and method names in
   * the message, so a layout that drops one of these ids fails here at bind time instead of
   * leaving a null field to fail later.
   */
  public UnqualifiedSearchActivity_ViewBinding(final UnqualifiedSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves three uses: the view is cast to TextView for the activity field, kept here
    // for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.Report_CreateDateEditTextPre, "field 'tvReportCreateStartDate' and method 'Report_CreateDateEditTextPreDidClick'");
    target.tvReportCreateStartDate = Utils.castView(view, R.id.Report_CreateDateEditTextPre, "field 'tvReportCreateStartDate'", TextView.class);
    reportCreateStartDateView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them after
    // the current click, so a fast double tap opens the date handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Report_CreateDateEditTextPreDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.Report_CreateDateEditTextEnd, "field 'tvReportCreateEndDate' and method 'Report_CreateDateEditTextEndDidClick'");
    target.tvReportCreateEndDate = Utils.castView(view, R.id.Report_CreateDateEditTextEnd, "field 'tvReportCreateEndDate'", TextView.class);
    reportCreateEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Report_CreateDateEditTextEndDidClick();
      }
    });
    // These views are bound only as fields with no listener, so nothing for them is kept for
    // unbind.
    target.tvProjectAreaTextView = Utils.findRequiredViewAsType(source, R.id.ProjectAreaTextView, "field 'tvProjectAreaTextView'", TextView.class);
    target.etProjectName = Utils.findRequiredViewAsType(source, R.id.ProjectNameEditText, "field 'etProjectName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.StartDateEditText, "field 'tvProjectStartDate' and method 'StartDateEditTextDidClick'");
    target.tvProjectStartDate = Utils.castView(view, R.id.StartDateEditText, "field 'tvProjectStartDate'", TextView.class);
    projectStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.StartDateEditTextDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.EndDateEditText, "field 'tvProjectEndDate' and method 'EndDateEditTextDidClick'");
    target.tvProjectEndDate = Utils.castView(view, R.id.EndDateEditText, "field 'tvProjectEndDate'", TextView.class);
    projectEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EndDateEditTextDidClick();
      }
    });
    // The two testing text views are display fields; their clicks come from the separate
    // bt_jianceleibie and bt_jiancexiangmu buttons bound further down.
    target.tvTestingType = Utils.findRequiredViewAsType(source, R.id.tv_jianceleibie, "field 'tvTestingType'", TextView.class);
    target.tvTestingProject = Utils.findRequiredViewAsType(source, R.id.tv_jiancexiangmu, "field 'tvTestingProject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_material_ok, "field 'btMaterialOk' and method 'onClick'");
    target.btMaterialOk = Utils.castView(view, R.id.bt_material_ok, "field 'btMaterialOk'", Button.class);
    materialOkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both OK buttons forward to the same onClick with the clicked view, so the activity has
        // to tell them apart from the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_project_ok, "field 'btProjectOk' and method 'onClick'");
    target.btProjectOk = Utils.castView(view, R.id.bt_project_ok, "field 'btProjectOk'", Button.class);
    projectOkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEntrustTypeTextView = Utils.findRequiredViewAsType(source, R.id.EntrustTypeTextView, "field 'tvEntrustTypeTextView'", TextView.class);
    target.tvManageUnitIDTextView = Utils.findRequiredViewAsType(source, R.id.ManageUnitIDTextView, "field 'tvManageUnitIDTextView'", TextView.class);
    target.tvUqExecStatusTextView = Utils.findRequiredViewAsType(source, R.id.UqExecStatusTextView, "field 'tvUqExecStatusTextView'", TextView.class);
    // Method-only binding: the view is neither cast nor stored on the activity, only kept here so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ProjectAreaButton, "method 'ProjectAreaButtonDidClick'");
    projectAreaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ProjectAreaButtonDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.EntrustTypeButton, "method 'typeButtonDidClick'");
    entrustTypeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeButtonDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ManageUnitIDButton, "method 'ManageUnitIDButton'");
    manageUnitIdButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ManageUnitIDButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.UqExecStatusButton, "method 'UqExecStatusButton'");
    uqExecStatusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UqExecStatusButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jianceleibie, "method 'testingTypeDidClick'");
    testingTypeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testingTypeDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jiancexiangmu, "method 'testingProjectDidClick'");
    testingProjectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testingProjectDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.CheckItemButton, "method 'CheckItemButtonDidClick'");
    checkItemButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CheckItemButtonDidClick();
      }
    });
    // The two layout containers are themselves clickable and forward to the material and project
    // handlers, separately from the OK buttons inside the form.
    view = Utils.findRequiredView(source, R.id.ll_cailiao, "method 'materialButtonDidClick'");
    materialLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.materialButtonDidClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gongchen, "method 'projectButtonDidClick'");
    projectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.projectButtonDidClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the rest of the method can still reach the
    // activity's fields.
    UnqualifiedSearchActivity target = this.target;
    // A second call stops here with an exception instead of calling setOnClickListener on the view
    // fields, which the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null rather than pointing at views of a
    // layout that may be gone.
    target.tvReportCreateStartDate = null;
    target.tvReportCreateEndDate = null;
    target.tvProjectAreaTextView = null;
    target.etProjectName = null;
    target.tvProjectStartDate = null;
    target.tvProjectEndDate = null;
    target.tvTestingType = null;
    target.tvTestingProject = null;
    target.btMaterialOk = null;
    target.btProjectOk = null;
    target.tvEntrustTypeTextView = null;
    target.tvManageUnitIDTextView = null;
    target.tvUqExecStatusTextView = null;

    // Each listener captures target, so it is removed from its view first, which stops later
    // clicks from reaching the activity; the kept reference is then dropped.
    reportCreateStartDateView.setOnClickListener(null);
    reportCreateStartDateView = null;
    reportCreateEndDateView.setOnClickListener(null);
    reportCreateEndDateView = null;
    projectStartDateView.setOnClickListener(null);
    projectStartDateView = null;
    projectEndDateView.setOnClickListener(null);
    projectEndDateView = null;
    materialOkButtonView.setOnClickListener(null);
    materialOkButtonView = null;
    projectOkButtonView.setOnClickListener(null);
    projectOkButtonView = null;
    projectAreaButtonView.setOnClickListener(null);
    projectAreaButtonView = null;
    entrustTypeButtonView.setOnClickListener(null);
    entrustTypeButtonView = null;
    manageUnitIdButtonView.setOnClickListener(null);
    manageUnitIdButtonView = null;
    uqExecStatusButtonView.setOnClickListener(null);
    uqExecStatusButtonView = null;
    testingTypeButtonView.setOnClickListener(null);
    testingTypeButtonView = null;
    testingProjectButtonView.setOnClickListener(null);
    testingProjectButtonView = null;
    checkItemButtonView.setOnClickListener(null);
    checkItemButtonView = null;
    materialLayoutView.setOnClickListener(null);
    materialLayoutView = null;
    projectLayoutView.setOnClickListener(null);
    projectLayoutView = null;
  }
}
