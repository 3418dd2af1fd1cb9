/*
 * Lets the binding library bind this activity by returning a new
 * SelectBrushHeadActivity_ViewBinding as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectBrushHeadActivity_ViewBinder implements ViewBinder<SelectBrushHeadActivity> {
  @Override public Unbinder bind(Finder finder, final SelectBrushHeadActivity target, Object source) {
    return new SelectBrushHeadActivity_ViewBinding<>(target, finder, source);
  }
}
