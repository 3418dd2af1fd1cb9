/*
 * Gives ButterKnife the notifications screen's binder: bind builds a
 * NotificationsActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationsActivity_ViewBinder implements ViewBinder<NotificationsActivity> {
  @Override
  public Unbinder bind(Finder finder, NotificationsActivity target, Object source) {
    return new NotificationsActivity_ViewBinding<>(target, finder, source);
  }
}
