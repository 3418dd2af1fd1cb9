/*
 * Butter Knife binder for WorksBestWithFragment: bind wraps the target, finder and source in a
 * WorksBestWithFragment_ViewBinding and returns it as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksBestWithFragment_ViewBinder implements ViewBinder<WorksBestWithFragment> {
  @Override
  public Unbinder bind(Finder finder, WorksBestWithFragment target, Object source) {
    return new WorksBestWithFragment_ViewBinding<>(target, finder, source);
  }
}
