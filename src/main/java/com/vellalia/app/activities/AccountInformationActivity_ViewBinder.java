/*
 * Butter Knife entry point for AccountInformationActivity: bind passes the activity, finder and
 * source to AccountInformationActivity_ViewBinding and returns it as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountInformationActivity_ViewBinder implements ViewBinder<AccountInformationActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountInformationActivity target,
      Object source) {
    return new AccountInformationActivity_ViewBinding<>(target, finder, source);
  }
}
