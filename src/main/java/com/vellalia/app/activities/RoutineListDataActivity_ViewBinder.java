/*
 * Lets the binding library bind this activity by constructing a
 * RoutineListDataActivity_ViewBinding and returning it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoutineListDataActivity_ViewBinder implements ViewBinder<RoutineListDataActivity> {
  @Override public Unbinder bind(Finder finder, final RoutineListDataActivity target, Object source) {
    return new RoutineListDataActivity_ViewBinding<>(target, finder, source);
  }
}
