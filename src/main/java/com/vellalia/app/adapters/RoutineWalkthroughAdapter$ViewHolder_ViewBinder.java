/*
 * Gives ButterKnife a factory for walkthrough step holders. bind builds a binding object that
 * fills the holder's view fields from source and can later clear them.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoutineWalkthroughAdapter$ViewHolder_ViewBinder implements ViewBinder<RoutineWalkthroughAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RoutineWalkthroughAdapter.ViewHolder target, Object source) {
    return new RoutineWalkthroughAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
