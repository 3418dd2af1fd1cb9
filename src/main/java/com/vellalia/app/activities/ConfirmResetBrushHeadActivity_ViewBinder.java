/*
 * Gives ButterKnife a factory for ConfirmResetBrushHeadActivity: bind builds and returns the
 * binding that wires that activity's image and buttons.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfirmResetBrushHeadActivity_ViewBinder implements ViewBinder<ConfirmResetBrushHeadActivity> {
  @Override
  public Unbinder bind(Finder finder, ConfirmResetBrushHeadActivity target, Object source) {
    return new ConfirmResetBrushHeadActivity_ViewBinding<>(target, finder, source);
  }
}
