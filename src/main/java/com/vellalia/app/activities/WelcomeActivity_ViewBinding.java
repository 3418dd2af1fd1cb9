/*
 * Wires the welcome activity's list, overlay, bottom bar and start button into its fields, and
 * routes start button clicks to onClickStartNow. The clicked view is kept so that unbind can
 * detach its listener after nulling the fields and target.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  private View view2131362359;

  public WelcomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBlackOverlayView = finder.findRequiredView(source, R.id.black_overlay_view, "field 'mBlackOverlayView'");
    target.mBottomLinearView = finder.findRequiredViewAsType(source, R.id.bottom_linear_view, "field 'mBottomLinearView'", LinearLayout.class);
    // The start button is looked up once as a plain view, then cast to Button for the field; the
    // same view gets the click listener.
    view = finder.findRequiredView(source, R.id.start_now_button, "field 'startNowButton' and method 'onClickStartNow'");
    target.startNowButton = finder.castView(view, R.id.start_now_button, "field 'startNowButton'", Button.class);
    view2131362359 = view;
    // Debouncing drops rapid repeat taps, so onClickStartNow does not start its next screen twice
    // from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartNow(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBlackOverlayView = null;
    target.mBottomLinearView = null;
    target.startNowButton = null;

    view2131362359.setOnClickListener(null);
    view2131362359 = null;

    this.target = null;
  }
}
