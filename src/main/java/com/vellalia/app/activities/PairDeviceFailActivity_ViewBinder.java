/*
 * Gives ButterKnife the failed-pairing screen's binder: bind builds a
 * PairDeviceFailActivity_ViewBinding for the target and returns it as its Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PairDeviceFailActivity_ViewBinder implements ViewBinder<PairDeviceFailActivity> {
  @Override
  public Unbinder bind(Finder finder, PairDeviceFailActivity target, Object source) {
    return new PairDeviceFailActivity_ViewBinding<>(target, finder, source);
  }
}
