/*
 * Gives ButterKnife a factory for brush-head holders. bind builds a binding object that fills the
 * holder's view fields from source and can later clear them.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectBrushHeadAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectBrushHeadAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectBrushHeadAdapter.ViewHolder target, Object source) {
    return new SelectBrushHeadAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
