/*
 * Binds the FAQ categories screen's RecyclerView into the activity when constructed, and unbind
 * nulls that field and then the stored target.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Sets the bound field. unbind clears it and may be called only once.
 */
public class LoyaltyFrequentlyAskedQuestionsCategoriesActivity_ViewBinding<T extends LoyaltyFrequentlyAskedQuestionsCategoriesActivity> implements Unbinder {
  protected T target;

  public LoyaltyFrequentlyAskedQuestionsCategoriesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if source has no view with this id or the view is not a RecyclerView; the quoted field
    // name labels that error.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.frequently_asked_questions_categories_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
