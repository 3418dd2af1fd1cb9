/*
 * Butter Knife binder for RoutineHeroFragment: bind builds its ViewBinding and returns it as the
 * Unbinder for later cleanup.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@linkplain ViewBinder view binder} for {@link RoutineHeroFragment}. */
public final class RoutineHeroFragment_ViewBinder implements ViewBinder<RoutineHeroFragment> {
  @Override
  public Unbinder bind(Finder finder, RoutineHeroFragment target, Object source) {
    return new RoutineHeroFragment_ViewBinding<>(target, finder, source);
  }
}
