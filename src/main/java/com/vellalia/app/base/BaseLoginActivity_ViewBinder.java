/*
 * Creates the ButterKnife binding for a BaseLoginActivity, passing target, finder and source
 * straight to BaseLoginActivity_ViewBinding.
 */
package com.vellalia.app.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseLoginActivity_ViewBinder implements ViewBinder<BaseLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseLoginActivity target, Object source) {
    return new BaseLoginActivity_ViewBinding<>(target, finder, source);
  }
}
