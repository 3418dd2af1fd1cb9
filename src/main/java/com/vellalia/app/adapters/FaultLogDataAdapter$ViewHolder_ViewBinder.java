/*
 * Creates the Butter Knife binding that fills a fault log row holder's three text views from the
 * given source, returned as its Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaultLogDataAdapter$ViewHolder_ViewBinder implements ViewBinder<FaultLogDataAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FaultLogDataAdapter.ViewHolder target, Object source) {
    return new FaultLogDataAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
