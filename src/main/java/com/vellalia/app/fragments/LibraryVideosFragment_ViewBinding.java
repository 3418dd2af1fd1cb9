/*
 * Links LibraryVideosFragment's mLinearLayout to the fragments_container view found in the source.
 * The target stays stored between construction and unbind, so unbind knows which fragment's field
 * to clear.
 */
package com.vellalia.app.fragments;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Sets the bound field. unbind clears it and may be called only once.
 */
public class LibraryVideosFragment_ViewBinding<T extends LibraryVideosFragment> implements Unbinder {
  protected T target;

  public LibraryVideosFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name appears in the error raised when no LinearLayout with this id is
    // found.
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.fragments_container, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinearLayout = null;

    this.target = null;
  }
}
