/*
 * Binds a SignInActivity by creating its SignInActivity_ViewBinding; the returned Unbinder later
 * releases those bindings.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignInActivity_ViewBinder implements ViewBinder<SignInActivity> {
  @Override public Unbinder bind(Finder finder, SignInActivity target, Object source) {
    return new SignInActivity_ViewBinding<>(target, finder, source);
  }
}
