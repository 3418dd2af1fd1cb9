/*
 * Binds the activity's recycler view field when constructed and clears it on unbind.
 * findRequiredViewAsType throws when the id is missing or the view has another type.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class FaultLogDataActivity_ViewBinding<T extends FaultLogDataActivity> implements Unbinder {
  protected T target;

  public FaultLogDataActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fault_log_data_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    // Dropping the target makes a second unbind throw.
    this.target = null;
  }
}
