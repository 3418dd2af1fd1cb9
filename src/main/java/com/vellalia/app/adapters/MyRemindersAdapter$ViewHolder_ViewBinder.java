/*
 * Lets ButterKnife bind MyRemindersAdapter.ViewHolder: bind creates a ViewBinding that fills the
 * holder's view fields from source and returns it as the Unbinder.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRemindersAdapter$ViewHolder_ViewBinder implements ViewBinder<MyRemindersAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyRemindersAdapter.ViewHolder target, Object source) {
    return new MyRemindersAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
