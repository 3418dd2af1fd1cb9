/*
 * Supplies the binding step for the brush-head list's view holder: bind wraps the holder, finder
 * and source in a new binding, returned as the Unbinder that later clears it.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectYourBrushHeadAdapter$ViewHolder_ViewBinder
    implements ViewBinder<SelectYourBrushHeadAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectYourBrushHeadAdapter.ViewHolder target, Object source) {
    return new SelectYourBrushHeadAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
