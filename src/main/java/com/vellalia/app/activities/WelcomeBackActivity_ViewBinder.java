/*
 * Creates the welcome-back screen's view binding for a target activity and returns it as the
 * Unbinder that later clears it.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeBackActivity_ViewBinder implements ViewBinder<WelcomeBackActivity> {
  @Override
  public Unbinder bind(Finder finder, final WelcomeBackActivity target, Object source) {
    return new WelcomeBackActivity_ViewBinding<>(target, finder, source);
  }
}
