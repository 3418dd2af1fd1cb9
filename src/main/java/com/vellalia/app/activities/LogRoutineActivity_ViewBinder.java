/*
 * Creates the LogRoutineActivity_ViewBinding for the target and returns it as its Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LogRoutineActivity_ViewBinder implements ViewBinder<LogRoutineActivity> {
  @Override
  public Unbinder bind(Finder finder, LogRoutineActivity target, Object source) {
    return new LogRoutineActivity_ViewBinding<>(target, finder, source);
  }
}
