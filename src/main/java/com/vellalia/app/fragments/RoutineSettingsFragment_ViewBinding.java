/*
 * Gives RoutineSettingsFragment its mRecyclerView from the routine_settings_recyclerView view of
 * the source. The binding remembers its target so that unbind can clear the same field later.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Binds RoutineSettingsFragment's mRecyclerView; unbind clears it and throws if called twice.
 */
public class RoutineSettingsFragment_ViewBinding<T extends RoutineSettingsFragment> implements Unbinder {
  protected T target;

  public RoutineSettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This throws, naming the field, when the source has no RecyclerView with this id.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.routine_settings_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
