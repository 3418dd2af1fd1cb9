/*
 * Gives ButterKnife the pairing screen's binder: bind builds a PairDeviceActivity_ViewBinding and
 * returns it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PairDeviceActivity_ViewBinder implements ViewBinder<PairDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, PairDeviceActivity target, Object source) {
    return new PairDeviceActivity_ViewBinding<>(target, finder, source);
  }
}
