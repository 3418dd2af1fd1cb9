/*
 * Supplies the binding step for the use-log row holder: bind wraps holder, finder and source in a
 * new binding, returned as its Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UseLogDataAdapter$ViewHolder_ViewBinder
    implements ViewBinder<UseLogDataAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UseLogDataAdapter.ViewHolder target, Object source) {
    return new UseLogDataAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
