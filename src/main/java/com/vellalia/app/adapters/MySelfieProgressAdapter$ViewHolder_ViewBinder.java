/*
 * Lets ButterKnife bind MySelfieProgressAdapter.ViewHolder: bind creates a ViewBinding that fills
 * the holder's three view fields from source and returns it as the Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MySelfieProgressAdapter$ViewHolder_ViewBinder implements ViewBinder<MySelfieProgressAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MySelfieProgressAdapter.ViewHolder target, Object source) {
    return new MySelfieProgressAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
