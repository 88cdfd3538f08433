/*
 * Binds ServiceActivity's two icon views and two button layouts from a view hierarchy, and sends
 * clicks on both buttons to the activity's onViewClicked. The one-argument constructor searches
 * the window's decor view, so it has to run after the activity's content has been set. unbind
 * reverses every field assignment and detaches both click listeners, and it can succeed only once.
 */
package com.quaromex.xieshi.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  /**
   * These button views are kept so that unbind can detach their listeners.
   */
  private View view7f080093;

  private View view7f080094;

  public ServiceActivity_ViewBinding(ServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    target.telecomIcon = Utils.findRequiredViewAsType(source, R.id.telecomIcon, "field 'telecomIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.telecomButton, "field 'telecomButton' and method 'onViewClicked'");
    target.telecomButton = Utils.castView(view, R.id.telecomButton, "field 'telecomButton'", LinearLayout.class);
    view7f080093 = view;
    // Both buttons share one handler, so onViewClicked has to tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unicomIcon = Utils.findRequiredViewAsType(source, R.id.unicomIcon, "field 'unicomIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unicomButton, "field 'unicomButton' and method 'onViewClicked'");
    target.unicomButton = Utils.castView(view, R.id.unicomButton, "field 'unicomButton'", LinearLayout.class);
    view7f080094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telecomIcon = null;
    target.telecomButton = null;
    target.unicomIcon = null;
    target.unicomButton = null;

    view7f080093.setOnClickListener(null);
    view7f080093 = null;
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
  }
}
