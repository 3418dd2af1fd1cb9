/*
 * Butter Knife entry point that builds a PairDeviceSuccessActivity_ViewBinding for the activity
 * and returns it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PairDeviceSuccessActivity_ViewBinder implements ViewBinder<PairDeviceSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, PairDeviceSuccessActivity target, Object source) {
    return new PairDeviceSuccessActivity_ViewBinding<>(target, finder, source);
  }
}
