/*
 * Connects the welcome-back start button's clicks to onLetsGetStartedClicked and binds no fields.
 * The button view is kept only so unbind can remove its listener before releasing the target.
 */
package com.vellalia.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class WelcomeBackActivity_ViewBinding<T extends WelcomeBackActivity> implements Unbinder {
  protected T target;

  private View view2131362146;

  public WelcomeBackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.lets_get_started_button, "method 'onLetsGetStartedClicked'");
    view2131362146 = view;
    // Debouncing drops rapid repeat taps, so only one sign-in screen is started per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLetsGetStartedClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view2131362146.setOnClickListener(null);
    view2131362146 = null;

    this.target = null;
  }
}
