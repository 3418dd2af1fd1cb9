/*
 * Butter Knife entry point that creates the PairDeviceSearchActivity_ViewBinding, which sets the
 * activity's bound views, and returns it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PairDeviceSearchActivity_ViewBinder implements ViewBinder<PairDeviceSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, PairDeviceSearchActivity target, Object source) {
    return new PairDeviceSearchActivity_ViewBinding<>(target, finder, source);
  }
}
