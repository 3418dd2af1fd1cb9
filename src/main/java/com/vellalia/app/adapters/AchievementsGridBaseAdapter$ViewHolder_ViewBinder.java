/*
 * Creates the Butter Knife binding that fills an achievements grid holder's view fields from the
 * given source and returns it as the Unbinder that later clears them.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AchievementsGridBaseAdapter$ViewHolder_ViewBinder implements ViewBinder<AchievementsGridBaseAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AchievementsGridBaseAdapter.ViewHolder target, Object source) {
    return new AchievementsGridBaseAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
