/*
 * Butter Knife entry point that creates a DashboardFragment_ViewBinding for the given target and
 * source.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DashboardFragment_ViewBinder implements ViewBinder<DashboardFragment> {
    @Override
    public Unbinder bind(Finder finder, DashboardFragment target, Object source) {
        return new DashboardFragment_ViewBinding<>(target, finder, source);
    }
}
