/*
 * Creates the binding for a LoyaltyProgramBenefitsActivity by passing target, finder and source to
 * LoyaltyProgramBenefitsActivity_ViewBinding, returned as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyProgramBenefitsActivity_ViewBinder implements ViewBinder<LoyaltyProgramBenefitsActivity> {
  @Override
  public Unbinder bind(Finder finder, LoyaltyProgramBenefitsActivity target, Object source) {
    return new LoyaltyProgramBenefitsActivity_ViewBinding<>(target, finder, source);
  }
}
