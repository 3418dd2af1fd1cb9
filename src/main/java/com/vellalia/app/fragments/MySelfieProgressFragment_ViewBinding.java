/*
 * Fills MySelfieProgressFragment's title text and RecyclerView from the source, one lookup each,
 * then clears both in unbind. The target is held until then; dropping it at the end makes a
 * repeated unbind throw.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class MySelfieProgressFragment_ViewBinding<T extends MySelfieProgressFragment> implements Unbinder {
  protected T target;

  public MySelfieProgressFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The title is bound first; if it is missing, binding stops before the RecyclerView lookup.
    target.mFragmentTitle = finder.findRequiredViewAsType(source, R.id.fragment_title, "field 'mFragmentTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.my_selfie_progress_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFragmentTitle = null;
    // Both view references are released before the target is dropped.
    target.mRecyclerView = null;

    this.target = null;
  }
}
