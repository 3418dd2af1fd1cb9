/*
 * Binds AchievementsFragment's fields when constructed. It looks up the grid view and copies the
 * colour array from resources. unbind clears the view reference and can run only once.
 */
package com.vellalia.app.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.widgets.HeaderGridView;

public class AchievementsFragment_ViewBinding<T extends AchievementsFragment> implements Unbinder {
    protected T target;

    public AchievementsFragment_ViewBinding(T target, Finder finder, Object source, Resources resources) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks R.id.gridView or it is not a
        // HeaderGridView.
        target.mGridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", HeaderGridView.class);
        target.mAchievementsColors = resources.getIntArray(R.array.achievements_colors);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the view is cleared. mAchievementsColors is a plain int array with no view
        // reference, so it stays set.
        target.mGridView = null;

        this.target = null;
    }
}
