/*
 * Creates the use log screen's view binding for a target activity and returns it as the Unbinder
 * that later clears those bindings.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UseLogDataActivity_ViewBinder implements ViewBinder<UseLogDataActivity> {
  @Override
  public Unbinder bind(Finder finder, final UseLogDataActivity target, Object source) {
    return new UseLogDataActivity_ViewBinding<>(target, finder, source);
  }
}
