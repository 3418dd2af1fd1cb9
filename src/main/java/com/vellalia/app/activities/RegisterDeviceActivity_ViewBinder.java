/*
 * Butter Knife entry point that returns a new RegisterDeviceActivity_ViewBinding for the activity
 * as its Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterDeviceActivity_ViewBinder implements ViewBinder<RegisterDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterDeviceActivity target, Object source) {
    return new RegisterDeviceActivity_ViewBinding<>(target, finder, source);
  }
}
