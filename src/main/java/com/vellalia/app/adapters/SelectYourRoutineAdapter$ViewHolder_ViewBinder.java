/*
 * Supplies the binding step for the routine list's view holder: bind wraps holder, finder and
 * source in a new binding, returned as its Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectYourRoutineAdapter$ViewHolder_ViewBinder
    implements ViewBinder<SelectYourRoutineAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectYourRoutineAdapter.ViewHolder target, Object source) {
    return new SelectYourRoutineAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
