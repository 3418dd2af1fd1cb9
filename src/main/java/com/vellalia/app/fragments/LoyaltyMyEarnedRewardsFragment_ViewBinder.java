/*
 * Creates the LoyaltyMyEarnedRewardsFragment_ViewBinding for a LoyaltyMyEarnedRewardsFragment and
 * returns it as the Unbinder used to release that fragment's bound views.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyMyEarnedRewardsFragment_ViewBinder implements ViewBinder<LoyaltyMyEarnedRewardsFragment> {
  @Override public Unbinder bind(Finder finder, LoyaltyMyEarnedRewardsFragment target, Object source) {
    return new LoyaltyMyEarnedRewardsFragment_ViewBinding<>(target, finder, source);
  }
}
