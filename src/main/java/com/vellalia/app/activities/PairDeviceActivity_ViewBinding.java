/*
 * Fills the pairing screen's video view and placeholder image from source, failing if either id is
 * absent or of another type, and nulls both fields on unbind.
 */
package com.vellalia.app.activities;

import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class PairDeviceActivity_ViewBinding<T extends PairDeviceActivity> implements Unbinder {
  protected T target;

  public PairDeviceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    target.mVideoFramePlaceholder = finder.findRequiredViewAsType(source, R.id.videoFramePlaceholder, "field 'mVideoFramePlaceholder'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mVideoFramePlaceholder = null;

    this.target = null;
  }
}
