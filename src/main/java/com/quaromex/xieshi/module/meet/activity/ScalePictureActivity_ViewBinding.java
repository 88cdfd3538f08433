/*
 * Binds a ScalePictureActivity's image, background layout and loading indicator to views found
 * under a root view, and sends debounced clicks on the image to the activity's onViewClicked. The
 * constructor does all lookups and wiring; unbind releases them and may run only once.
 */
package com.quaromex.xieshi.module.meet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class ScalePictureActivity_ViewBinding implements Unbinder {
  private ScalePictureActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's fields are nulled.
   */
  private View scalePictureImageView;

  public ScalePictureActivity_ViewBinding(ScalePictureActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ScalePictureActivity_ViewBinding(final ScalePictureActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.scale_picture_image, "field 'scalePictureImage' and method 'onViewClicked'");
    target.scalePictureImage = Utils.castView(view, R.id.scale_picture_image, "field 'scalePictureImage'", ImageView.class);
    scalePictureImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.scaleBackground = Utils.findRequiredViewAsType(source, R.id.scale_rl, "field 'scaleBackground'", RelativeLayout.class);
    target.contentLoading = Utils.findRequiredViewAsType(source, R.id.content_loading, "field 'contentLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScalePictureActivity target = this.target;
    // A second unbind fails here because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scalePictureImage = null;
    target.scaleBackground = null;
    target.contentLoading = null;

    scalePictureImageView.setOnClickListener(null);
    scalePictureImageView = null;
  }
}
