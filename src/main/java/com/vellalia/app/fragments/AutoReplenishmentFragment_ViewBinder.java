/*
 * Butter Knife entry point for AutoReplenishmentFragment that returns its binding, which needs no
 * Resources.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutoReplenishmentFragment_ViewBinder implements ViewBinder<AutoReplenishmentFragment> {
    @Override public Unbinder bind(Finder finder, AutoReplenishmentFragment target, Object source) {
        return new AutoReplenishmentFragment_ViewBinding<>(target, finder, source);
    }
}
