/*
 * Hands ButterKnife a new FaultLogDataActivity_ViewBinding, which binds the activity's
 * RecyclerView field.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaultLogDataActivity_ViewBinder implements ViewBinder<FaultLogDataActivity> {
  @Override public Unbinder bind(Finder finder, FaultLogDataActivity target, Object source) {
    return new FaultLogDataActivity_ViewBinding<>(target, finder, source);
  }
}
