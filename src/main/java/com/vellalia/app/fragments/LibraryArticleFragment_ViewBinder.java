/*
 * Used by the ButterKnife runtime to bind LibraryArticleFragment; bind returns a new
 * LibraryArticleFragment_ViewBinding, which also serves as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class LibraryArticleFragment_ViewBinder
        implements ViewBinder<LibraryArticleFragment> {
  @Override
  public Unbinder bind(Finder finder, LibraryArticleFragment target, Object source) {
    return new LibraryArticleFragment_ViewBinding<>(target, finder, source);
  }
}
