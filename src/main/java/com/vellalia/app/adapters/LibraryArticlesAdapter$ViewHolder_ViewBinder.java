/*
 * Creates the Butter Knife binding that fills a library article row holder's title, image and
 * progress views from the given source, returned as its Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LibraryArticlesAdapter$ViewHolder_ViewBinder implements ViewBinder<LibraryArticlesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LibraryArticlesAdapter.ViewHolder target, Object source) {
    return new LibraryArticlesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
