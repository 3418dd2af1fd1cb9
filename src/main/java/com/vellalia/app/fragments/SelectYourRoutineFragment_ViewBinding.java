/*
 * Stores the RecyclerView found under select_your_routine_recyclerView in
 * SelectYourRoutineFragment's field. The target stays referenced until unbind releases it after
 * clearing the field.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Binds SelectYourRoutineFragment's mRecyclerView; unbind clears it and throws if called twice.
 */
public class SelectYourRoutineFragment_ViewBinding<T extends SelectYourRoutineFragment> implements Unbinder {
  protected T target;

  public SelectYourRoutineFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Binding fails here, naming the field, if the view is absent or is not a RecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.select_your_routine_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
