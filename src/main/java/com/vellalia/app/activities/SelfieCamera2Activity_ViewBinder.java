/*
 * Lets the binding library bind this activity by returning a new SelfieCamera2Activity_ViewBinding
 * as the Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelfieCamera2Activity_ViewBinder implements ViewBinder<SelfieCamera2Activity> {
  @Override public Unbinder bind(Finder finder, final SelfieCamera2Activity target, Object source) {
    return new SelfieCamera2Activity_ViewBinding<>(target, finder, source);
  }
}
