/*
 * Used by the ButterKnife runtime to bind LibraryArticlesFragment; bind returns a new
 * LibraryArticlesFragment_ViewBinding, which serves as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class LibraryArticlesFragment_ViewBinder
        implements ViewBinder<LibraryArticlesFragment> {
  @Override
  public Unbinder bind(Finder finder, LibraryArticlesFragment target, Object source) {
    return new LibraryArticlesFragment_ViewBinding<>(target, finder, source);
  }
}
