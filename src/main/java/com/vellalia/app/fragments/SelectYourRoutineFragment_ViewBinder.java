/*
 * Butter Knife binder for SelectYourRoutineFragment: bind wraps the target, finder and source in a
 * SelectYourRoutineFragment_ViewBinding and returns it as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectYourRoutineFragment_ViewBinder implements ViewBinder<SelectYourRoutineFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectYourRoutineFragment target, Object source) {
    return new SelectYourRoutineFragment_ViewBinding<>(target, finder, source);
  }
}
