/*
 * ButterKnife binding that assigns WordPreviewActivity's frameLayout and weibView fields from
 * views found by id under a source view. unbind nulls both fields so the activity stops holding
 * the views.
 */
package com.quaromex.xieshi.module.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class WordPreviewActivity_ViewBinding implements Unbinder {
  private WordPreviewActivity target;

  public WordPreviewActivity_ViewBinding(WordPreviewActivity target) {
    // The window's decor view is the search root, so both ids must be present in the activity's
    // layout or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public WordPreviewActivity_ViewBinding(WordPreviewActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.word_preview_frame, "field 'frameLayout'", FrameLayout.class);
    target.weibView = Utils.findRequiredViewAsType(source, R.id.weiBView, "field 'weibView'", WebView.class);
  }

  @Override
  public void unbind() {
    WordPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.weibView = null;
  }
}
