/*
 * Sets RoutineWalkthroughFragment's mRecyclerView from the source at construction. The target is
 * kept until unbind, which nulls the field and then the target, in that order.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Binds RoutineWalkthroughFragment's mRecyclerView; unbind clears it and throws if called twice.
 */
public class RoutineWalkthroughFragment_ViewBinding<T extends RoutineWalkthroughFragment> implements Unbinder {
  protected T target;

  public RoutineWalkthroughFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing or mistyped view ends binding here with an error that names mRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.routine_walkthrough_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
