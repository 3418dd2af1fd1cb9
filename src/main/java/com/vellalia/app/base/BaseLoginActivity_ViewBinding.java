package com.vellalia.app.base;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Binds the social sign-in container of the login screens. SignIn and SignUp bindings extend it
 * and call unbind through super.
 */
public class BaseLoginActivity_ViewBinding<T extends BaseLoginActivity> implements Unbinder {
  protected T target;

  public BaseLoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.socialSignInViewContainer = finder.findRequiredViewAsType(source, R.id.socialSignInViewContainer, "field 'socialSignInViewContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.socialSignInViewContainer = null;

    this.target = null;
  }
}
