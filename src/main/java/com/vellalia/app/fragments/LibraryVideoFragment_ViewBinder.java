/*
 * Creates the LibraryVideoFragment_ViewBinding that fills a LibraryVideoFragment's views from
 * source, and returns it as the Unbinder that releases them.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LibraryVideoFragment_ViewBinder implements ViewBinder<LibraryVideoFragment> {
  @Override public Unbinder bind(Finder finder, LibraryVideoFragment target, Object source) {
    return new LibraryVideoFragment_ViewBinding<>(target, finder, source);
  }
}
