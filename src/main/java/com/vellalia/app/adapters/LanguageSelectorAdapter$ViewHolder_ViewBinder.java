/*
 * Creates the Butter Knife binding that fills a language row holder's radio button field from the
 * given source, returned as its Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LanguageSelectorAdapter$ViewHolder_ViewBinder implements ViewBinder<LanguageSelectorAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LanguageSelectorAdapter.ViewHolder target, Object source) {
    return new LanguageSelectorAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
