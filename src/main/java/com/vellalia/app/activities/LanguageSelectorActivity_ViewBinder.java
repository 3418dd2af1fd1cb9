/*
 * Creates the LanguageSelectorActivity_ViewBinding for the target activity and returns it as the
 * Unbinder that clears it later.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LanguageSelectorActivity_ViewBinder implements ViewBinder<LanguageSelectorActivity> {
  @Override
  public Unbinder bind(Finder finder, LanguageSelectorActivity target, Object source) {
    return new LanguageSelectorActivity_ViewBinding<>(target, finder, source);
  }
}
