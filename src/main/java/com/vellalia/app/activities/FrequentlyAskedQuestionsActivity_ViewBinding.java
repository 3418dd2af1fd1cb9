/*
 * Links the activity's expandable list view, found by its id in the source, to the activity's
 * field for as long as the binding holds the target.
 */
package com.vellalia.app.activities;

import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Sets the bound field. unbind clears it and may be called only once.
 */
public class FrequentlyAskedQuestionsActivity_ViewBinding<T extends FrequentlyAskedQuestionsActivity> implements Unbinder {
  protected T target;

  public FrequentlyAskedQuestionsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws when the id is absent or the view is not an ExpandableListView; the message names the
    // field.
    target.mExpandableListView = finder.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the view so the activity no longer holds it after unbinding.
    target.mExpandableListView = null;

    this.target = null;
  }
}
