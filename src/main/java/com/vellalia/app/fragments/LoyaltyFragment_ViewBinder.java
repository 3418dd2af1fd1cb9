/*
 * Creates the LoyaltyFragment_ViewBinding for a LoyaltyFragment and returns it as the Unbinder
 * that later releases its views and listeners.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyFragment_ViewBinder implements ViewBinder<LoyaltyFragment> {
  @Override public Unbinder bind(Finder finder, LoyaltyFragment target, Object source) {
    return new LoyaltyFragment_ViewBinding<>(target, finder, source);
  }
}
