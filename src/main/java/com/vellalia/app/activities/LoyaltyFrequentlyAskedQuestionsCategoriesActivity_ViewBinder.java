/*
 * Creates the binding for a LoyaltyFrequentlyAskedQuestionsCategoriesActivity: bind passes the
 * target, finder and source to LoyaltyFrequentlyAskedQuestionsCategoriesActivity_ViewBinding and
 * returns that object as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyFrequentlyAskedQuestionsCategoriesActivity_ViewBinder implements ViewBinder<LoyaltyFrequentlyAskedQuestionsCategoriesActivity> {
  @Override
  public Unbinder bind(Finder finder, LoyaltyFrequentlyAskedQuestionsCategoriesActivity target, Object source) {
    return new LoyaltyFrequentlyAskedQuestionsCategoriesActivity_ViewBinding<>(target, finder, source);
  }
}
