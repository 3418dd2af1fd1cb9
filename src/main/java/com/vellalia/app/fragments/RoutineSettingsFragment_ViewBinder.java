/*
 * Butter Knife binder for RoutineSettingsFragment: bind wraps the target, finder and source in a
 * RoutineSettingsFragment_ViewBinding and returns it as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoutineSettingsFragment_ViewBinder implements ViewBinder<RoutineSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, RoutineSettingsFragment target, Object source) {
    return new RoutineSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
