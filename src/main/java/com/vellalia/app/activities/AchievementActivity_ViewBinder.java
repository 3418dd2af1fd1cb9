/*
 * Reads the Resources from the source's context and passes them to the binding, which needs them
 * to load the achievements color array.
 */
package com.vellalia.app.activities;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link ViewBinder} that creates an {@link AchievementActivity_ViewBinding}.
 */
public final class AchievementActivity_ViewBinder implements ViewBinder<AchievementActivity> {
  @Override
  public Unbinder bind(Finder finder, AchievementActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new AchievementActivity_ViewBinding<>(target, finder, source, res);
  }
}
