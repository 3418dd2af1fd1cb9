/*
 * Factory that binds a ConfirmRemoveDeviceActivity by creating a
 * ConfirmRemoveDeviceActivity_ViewBinding for the given finder and source.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfirmRemoveDeviceActivity_ViewBinder implements ViewBinder<ConfirmRemoveDeviceActivity> {
  @Override public Unbinder bind(Finder finder, ConfirmRemoveDeviceActivity target, Object source) {
    return new ConfirmRemoveDeviceActivity_ViewBinding<>(target, finder, source);
  }
}
