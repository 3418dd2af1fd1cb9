/*
 * Binds a SelfiesActivity by creating its SelfiesActivity_ViewBinding; the returned Unbinder later
 * releases those bindings.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelfiesActivity_ViewBinder implements ViewBinder<SelfiesActivity> {
  @Override public Unbinder bind(Finder finder, SelfiesActivity target, Object source) {
    return new SelfiesActivity_ViewBinding<>(target, finder, source);
  }
}
