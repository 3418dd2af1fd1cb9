/*
 * Connects a LoyaltyProgramBenefitsActivity to its two buttons. The constructor looks up
 * s001_button and s002_button in source, keeps each view, and installs debouncing click listeners
 * that forward to onFAQClick and onTermsAndConditionsClick on the target. unbind detaches both
 * listeners, drops the views and nulls the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.vellalia.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LoyaltyProgramBenefitsActivity_ViewBinding<T extends LoyaltyProgramBenefitsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the FAQ button's listener; the next field does the same for the
   * terms button.
   */
  private View view2131362279;

  private View view2131362283;

  public LoyaltyProgramBenefitsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.s001_button, "method 'onFAQClick'");
    view2131362279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFAQClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.s002_button, "method 'onTermsAndConditionsClick'");
    view2131362283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    view2131362279.setOnClickListener(null);
    view2131362279 = null;
    view2131362283.setOnClickListener(null);
    view2131362283 = null;

    target = null;
  }
}
