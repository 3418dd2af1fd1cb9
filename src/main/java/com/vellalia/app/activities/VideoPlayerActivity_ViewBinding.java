/*
 * Wires the video player activity's views: the player view goes into mVideoView and the close
 * button forwards clicks to onClickExoClose. The click view is kept so that unbind can detach its
 * listener, clear the field and release the target.
 */
package com.vellalia.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  private View view2131361998;

  public VideoPlayerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mVideoView = finder.findRequiredViewAsType(source, R.id.player_videoView, "field 'mVideoView'", PlayerView.class);
    view = finder.findRequiredView(source, R.id.exo_close, "method 'onClickExoClose'");
    view2131361998 = view;
    // The debouncing listener drops rapid repeat clicks, so onClickExoClose runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExoClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;

    view2131361998.setOnClickListener(null);
    view2131361998 = null;

    this.target = null;
  }
}
