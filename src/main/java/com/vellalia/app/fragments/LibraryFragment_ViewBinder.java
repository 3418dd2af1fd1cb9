/*
 * Used by the ButterKnife runtime to bind LibraryFragment; bind returns a new
 * LibraryFragment_ViewBinding as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class LibraryFragment_ViewBinder
        implements ViewBinder<LibraryFragment> {
  @Override
  public Unbinder bind(Finder finder, LibraryFragment target, Object source) {
    return new LibraryFragment_ViewBinding<>(target, finder, source);
  }
}
