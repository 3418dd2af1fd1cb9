/*
 * Binds the routine data RecyclerView into the activity, and unbind clears it and the target; a
 * second unbind throws.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RoutineListDataActivity_ViewBinding<T extends RoutineListDataActivity> implements Unbinder {
  protected T target;

  public RoutineListDataActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no such RecyclerView; the quoted field name identifies the failure.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.routine_list_data_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
