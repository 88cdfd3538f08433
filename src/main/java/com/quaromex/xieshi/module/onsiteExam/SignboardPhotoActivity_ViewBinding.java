/*
 * Connects a SignboardPhotoActivity's view fields to views found under a root view, and routes
 * taps on the add button to the activity's addPhoto(). The constructor must run after the
 * activity's content is inflated, because each lookup by id fails with an exception naming the
 * field when the view is absent. unbind() reverses the work: it clears every field, detaches the
 * button listener and drops the reference to the activity, and it may run only once.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardPhotoActivity_ViewBinding implements Unbinder {
  private SignboardPhotoActivity target;

  /**
   * The add button is kept here so that unbind() can remove its click listener later.
   */
  private View view7f0900bd;

  public SignboardPhotoActivity_ViewBinding(SignboardPhotoActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardPhotoActivity_ViewBinding(final SignboardPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.photoTtl = Utils.findRequiredViewAsType(source, R.id.photoTtl, "field 'photoTtl'", TextView.class);
    target.photoCnt = Utils.findRequiredViewAsType(source, R.id.photoCnt, "field 'photoCnt'", TextView.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    target.photoGw = Utils.findRequiredViewAsType(source, R.id.photoGw, "field 'photoGw'", GridView.class);
    view = Utils.findRequiredView(source, R.id.addBtn, "method 'addPhoto'");
    view7f0900bd = view;
    // The debouncing listener drops a repeat click that arrives before the first click has been
    // handled, so one quick double tap calls addPhoto() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardPhotoActivity target = this.target;
    // A second unbind() finds target already null and throws, which makes unbinding a one-time
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoTtl = null;
    target.photoCnt = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;
    target.photoGw = null;

    // Removing the listener ends the button's link to the activity through the anonymous listener.
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
  }
}
