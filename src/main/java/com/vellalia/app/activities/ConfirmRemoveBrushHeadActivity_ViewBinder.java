/*
 * Factory that binds a ConfirmRemoveBrushHeadActivity by creating its
 * ConfirmRemoveBrushHeadActivity_ViewBinding, which does the lookups and is returned as the
 * Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfirmRemoveBrushHeadActivity_ViewBinder implements ViewBinder<ConfirmRemoveBrushHeadActivity> {
  @Override public Unbinder bind(Finder finder, ConfirmRemoveBrushHeadActivity target,
      Object source) {
    return new ConfirmRemoveBrushHeadActivity_ViewBinding<>(target, finder, source);
  }
}
