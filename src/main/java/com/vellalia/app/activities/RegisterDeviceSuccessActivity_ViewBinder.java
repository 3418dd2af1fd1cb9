/*
 * Lets the binding library bind this activity by returning a new
 * RegisterDeviceSuccessActivity_ViewBinding as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterDeviceSuccessActivity_ViewBinder implements ViewBinder<RegisterDeviceSuccessActivity> {
  @Override public Unbinder bind(Finder finder, final RegisterDeviceSuccessActivity target,
      Object source) {
    return new RegisterDeviceSuccessActivity_ViewBinding<>(target, finder, source);
  }
}
