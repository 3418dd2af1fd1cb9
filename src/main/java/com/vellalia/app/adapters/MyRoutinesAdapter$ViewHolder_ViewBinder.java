/*
 * Lets ButterKnife bind MyRoutinesAdapter.ViewHolder: bind creates a ViewBinding that fills the
 * holder's view fields from source and returns it as the Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRoutinesAdapter$ViewHolder_ViewBinder implements ViewBinder<MyRoutinesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyRoutinesAdapter.ViewHolder target, Object source) {
    return new MyRoutinesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
