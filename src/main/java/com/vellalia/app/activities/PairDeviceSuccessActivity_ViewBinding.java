/*
 * Sets the activity's video view and its placeholder image from the layout when constructed, and
 * sets both to null on unbind. Both lookups use findRequiredViewAsType, so a missing id or a view
 * of the wrong type fails at bind time.
 */
package com.vellalia.app.activities;

import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class PairDeviceSuccessActivity_ViewBinding<T extends PairDeviceSuccessActivity> implements Unbinder {
  protected T target;

  public PairDeviceSuccessActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    target.mVideoFramePlaceholder = finder.findRequiredViewAsType(source, R.id.videoFramePlaceholder, "field 'mVideoFramePlaceholder'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mVideoFramePlaceholder = null;

    this.target = null;
  }
}
