/*
 * Butter Knife binder for RoutineWalkthroughFragment: bind wraps the target, finder and source in
 * a RoutineWalkthroughFragment_ViewBinding and returns it as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoutineWalkthroughFragment_ViewBinder implements ViewBinder<RoutineWalkthroughFragment> {
  @Override
  public Unbinder bind(Finder finder, RoutineWalkthroughFragment target, Object source) {
    return new RoutineWalkthroughFragment_ViewBinding<>(target, finder, source);
  }
}
