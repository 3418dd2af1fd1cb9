/*
 * Used by the ButterKnife runtime to bind DashboardHeroFragment; bind returns a new
 * DashboardHeroFragment_ViewBinding, which both binds the views and serves as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class DashboardHeroFragment_ViewBinder
        implements ViewBinder<DashboardHeroFragment> {
  @Override
  public Unbinder bind(Finder finder, DashboardHeroFragment target, Object source) {
    return new DashboardHeroFragment_ViewBinding<>(target, finder, source);
  }
}
