/*
 * Wires the quickstart RecyclerView and the bottom layout into the activity, both required, and
 * unbind releases them.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Sets the bound fields. unbind clears them and may be called only once.
 */
public class QuickstartActivity_ViewBinding<T extends QuickstartActivity> implements Unbinder {
  protected T target;

  public QuickstartActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.quickstart_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Plain findRequiredView, so unlike the line above there is no view type check.
    target.mLinearLayoutBottom = finder.findRequiredView(source, R.id.linearLayoutBottom, "field 'mLinearLayoutBottom'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLinearLayoutBottom = null;

    // Nulled after both fields, so a repeat unbind throws at the check.
    this.target = null;
  }
}
