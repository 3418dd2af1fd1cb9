/*
 * Passes the finder and source straight to the binding; this activity binds only views, so no
 * Resources lookup is needed.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link ViewBinder} that creates a {@link BrushHeadActivity_ViewBinding}.
 */
public final class BrushHeadActivity_ViewBinder implements ViewBinder<BrushHeadActivity> {
  @Override
  public Unbinder bind(Finder finder, BrushHeadActivity target, Object source) {
    return new BrushHeadActivity_ViewBinding<>(target, finder, source);
  }
}
