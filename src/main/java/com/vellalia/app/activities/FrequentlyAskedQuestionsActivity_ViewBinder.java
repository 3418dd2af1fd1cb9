/*
 * Builds the view-binding object for a FrequentlyAskedQuestionsActivity from the given finder and
 * source, and returns it as the Unbinder that later clears those bindings.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FrequentlyAskedQuestionsActivity_ViewBinder implements ViewBinder<FrequentlyAskedQuestionsActivity> {
  @Override
  public Unbinder bind(Finder finder, FrequentlyAskedQuestionsActivity target, Object source) {
    return new FrequentlyAskedQuestionsActivity_ViewBinding<>(target, finder, source);
  }
}
