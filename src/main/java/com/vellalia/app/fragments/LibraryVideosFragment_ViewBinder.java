/*
 * Creates the LibraryVideosFragment_ViewBinding for a LibraryVideosFragment and returns it as the
 * Unbinder that later releases those views.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LibraryVideosFragment_ViewBinder implements ViewBinder<LibraryVideosFragment> {
  @Override public Unbinder bind(Finder finder, LibraryVideosFragment target, Object source) {
    return new LibraryVideosFragment_ViewBinding<>(target, finder, source);
  }
}
