/*
 * Gives ButterKnife a factory for ConfirmRemoveRoutineActivity: bind builds the binding that wires
 * that activity's views and click handlers and returns it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfirmRemoveRoutineActivity_ViewBinder implements ViewBinder<ConfirmRemoveRoutineActivity> {
  @Override
  public Unbinder bind(Finder finder, ConfirmRemoveRoutineActivity target, Object source) {
    return new ConfirmRemoveRoutineActivity_ViewBinding<>(target, finder, source);
  }
}
