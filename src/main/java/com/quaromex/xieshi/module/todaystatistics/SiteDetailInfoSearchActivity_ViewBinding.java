/*
 * Connects a SiteDetailInfoSearchActivity to its layout. The constructor finds seven TextViews and
 * stores them in the activity's fields. It then attaches click listeners to four views, and each
 * listener forwards to the activity's single onClick(View). Those four views are kept in fields so
 * that unbind can detach their listeners later. unbind also nulls the activity's fields and may
 * run only once after construction.
 */
package com.quaromex.xieshi.module.todaystatistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SiteDetailInfoSearchActivity_ViewBinding implements Unbinder {
  private SiteDetailInfoSearchActivity target;

  private View view2131296438;

  private View view2131296439;

  private View view2131296437;

  private View view2131296436;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise each required lookup fails.
   */
  public SiteDetailInfoSearchActivity_ViewBinding(SiteDetailInfoSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SiteDetailInfoSearchActivity_ViewBinding(final SiteDetailInfoSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.today_info_project_name, "field 'tvProjectName'", TextView.class);
    target.tvProjectNature = Utils.findRequiredViewAsType(source, R.id.today_info_project_nature, "field 'tvProjectNature'", TextView.class);
    target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.today_info_project_address, "field 'tvProjectAddress'", TextView.class);
    target.tvProjectConstruct = Utils.findRequiredViewAsType(source, R.id.today_info_project_construct, "field 'tvProjectConstruct'", TextView.class);
    target.tvProjectBuild = Utils.findRequiredViewAsType(source, R.id.today_info_project_build, "field 'tvProjectBuild'", TextView.class);
    target.tvProjectSupervisor = Utils.findRequiredViewAsType(source, R.id.today_info_project_supervior, "field 'tvProjectSupervisor'", TextView.class);
    target.tvProjectDetection = Utils.findRequiredViewAsType(source, R.id.today_info_project_detection, "field 'tvProjectDetection'", TextView.class);
    // findRequiredView throws rather than returning null when the id is missing. The description
    // string serves only as the error message.
    view = Utils.findRequiredView(source, R.id.ll_material_testing, "method 'onClick'");
    view2131296438 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once. The clicked view is passed on so onClick can
    // tell which of the four views was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_project_testing, "method 'onClick'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_on_site_info, "method 'onClick'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unqualified_info, "method 'onClick'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SiteDetailInfoSearchActivity target = this.target;
    // A second call fails here rather than silently doing nothing, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.tvProjectName = null;
    target.tvProjectNature = null;
    target.tvProjectAddress = null;
    target.tvProjectConstruct = null;
    target.tvProjectBuild = null;
    target.tvProjectSupervisor = null;
    target.tvProjectDetection = null;

    // Removing the listeners means these views stop holding listeners that capture the activity.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
  }
}
