/*
 * Binds a SignUpActivity by creating its SignUpActivity_ViewBinding; the returned Unbinder later
 * releases those bindings.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignUpActivity_ViewBinder implements ViewBinder<SignUpActivity> {
  @Override public Unbinder bind(Finder finder, SignUpActivity target, Object source) {
    return new SignUpActivity_ViewBinding<>(target, finder, source);
  }
}
