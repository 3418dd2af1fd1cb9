/*
 * Creates the binding for a LoyaltyTermsAndConditionsActivity by passing target, finder and source
 * to LoyaltyTermsAndConditionsActivity_ViewBinding.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyTermsAndConditionsActivity_ViewBinder implements ViewBinder<LoyaltyTermsAndConditionsActivity> {
  @Override
  public Unbinder bind(Finder finder, LoyaltyTermsAndConditionsActivity target, Object source) {
    return new LoyaltyTermsAndConditionsActivity_ViewBinding<>(target, finder, source);
  }
}
