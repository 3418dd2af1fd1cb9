/*
 * Gives ButterKnife the brush head screen's binder: bind builds a binding that looks up the views
 * at once and later clears them.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ManageBrushHeadActivity_ViewBinder implements ViewBinder<ManageBrushHeadActivity> {
  @Override
  public Unbinder bind(Finder finder, ManageBrushHeadActivity target, Object source) {
    return new ManageBrushHeadActivity_ViewBinding<>(target, finder, source);
  }
}
