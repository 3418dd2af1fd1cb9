/*
 * Creates the LookingForNewRoutineFragment_ViewBinding for a LookingForNewRoutineFragment and
 * returns it as the Unbinder that releases its bound views.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LookingForNewRoutineFragment_ViewBinder implements ViewBinder<LookingForNewRoutineFragment> {
  @Override public Unbinder bind(Finder finder, LookingForNewRoutineFragment target, Object source) {
    return new LookingForNewRoutineFragment_ViewBinding<>(target, finder, source);
  }
}
