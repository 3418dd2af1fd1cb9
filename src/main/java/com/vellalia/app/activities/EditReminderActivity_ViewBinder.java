/*
 * Hands ButterKnife a new EditReminderActivity_ViewBinding for the target activity; that object
 * does the view lookups and also acts as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditReminderActivity_ViewBinder implements ViewBinder<EditReminderActivity> {
  @Override public Unbinder bind(Finder finder, EditReminderActivity target, Object source) {
    return new EditReminderActivity_ViewBinding<>(target, finder, source);
  }
}
