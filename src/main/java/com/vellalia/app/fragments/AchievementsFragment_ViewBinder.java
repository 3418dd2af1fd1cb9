/*
 * Butter Knife entry point for AchievementsFragment. It resolves Resources from the source's
 * Context and returns the binding that fills the fragment's grid view and colour array.
 */
package com.vellalia.app.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AchievementsFragment_ViewBinder implements ViewBinder<AchievementsFragment> {

    @Override
    public Unbinder bind(Finder finder, AchievementsFragment target, Object source) {
        Context context = finder.getContext(source);
        // Resources are needed here only for the achievements_colors integer array binding.
        Resources resources = context.getResources();
        return new AchievementsFragment_ViewBinding<>(target, finder, source, resources);
    }
}
