/*
 * Binds the activity's email field and routes taps on the submit button to onClickFormSubmitButton
 * through a debouncing listener. The submit view is kept so unbind can detach its listener; unbind
 * also clears the field and the target, so a second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  private View view2131362056;

  public ForgotPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.formEmailField = finder.findRequiredViewAsType(source, R.id.form_email_field, "field 'formEmailField'", AutoCompleteTextView.class);
    // The submit button is bound only for its click, so it is not cast or stored on the activity.
    view = finder.findRequiredView(source, R.id.form_submit_button, "method 'onClickFormSubmitButton'");
    view2131362056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFormSubmitButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of a successful unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.formEmailField = null;

    view2131362056.setOnClickListener(null);
    view2131362056 = null;

    this.target = null;
  }
}
