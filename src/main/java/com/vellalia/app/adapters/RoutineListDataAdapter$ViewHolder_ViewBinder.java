/*
 * Gives ButterKnife a binder for RoutineListDataAdapter.ViewHolder. bind creates the binding that
 * fills the holder's views and returns it as the Unbinder that clears them later.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoutineListDataAdapter$ViewHolder_ViewBinder implements ViewBinder<RoutineListDataAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RoutineListDataAdapter.ViewHolder target, Object source) {
    return new RoutineListDataAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
