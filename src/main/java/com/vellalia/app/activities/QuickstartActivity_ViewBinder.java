/*
 * Butter Knife entry point that returns a new QuickstartActivity_ViewBinding for the given
 * activity as its Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickstartActivity_ViewBinder implements ViewBinder<QuickstartActivity> {
  @Override
  public Unbinder bind(Finder finder, QuickstartActivity target, Object source) {
    return new QuickstartActivity_ViewBinding<>(target, finder, source);
  }
}
