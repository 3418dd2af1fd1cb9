/*
 * Gives ButterKnife a factory for DeviceSettingsActivity: bind builds and returns the binding for
 * that activity's switches and update button.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsActivity_ViewBinder implements ViewBinder<DeviceSettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingsActivity target, Object source) {
    return new DeviceSettingsActivity_ViewBinding<>(target, finder, source);
  }
}
