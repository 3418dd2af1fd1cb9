/*
 * Wires a SignInActivity to its layout. The base binding runs first; then the email and password
 * fields are assigned, and the three buttons get click listeners that call the matching activity
 * handlers. unbind reverses this, clearing the fields and detaching each listener.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseLoginActivity_ViewBinding;

public class SignInActivity_ViewBinding<T extends SignInActivity> extends BaseLoginActivity_ViewBinding<T> {
  /**
   * Button references are kept only so unbind can remove their listeners.
   */
  private View formSubmitButton;
  private View forgotPasswordButton;
  private View createAnAccountButton;

  public SignInActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // A missing view, or one of the wrong type, makes the lookup throw with the field named in its
    // message.
    target.formEmailField = finder.findRequiredViewAsType(source, R.id.form_email_field, "field 'formEmailField'", AutoCompleteTextView.class);
    target.formPasswordField = finder.findRequiredViewAsType(source, R.id.form_password_field, "field 'formPasswordField'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.form_submit_button, "method 'onClickFormSubmitButton'");
    formSubmitButton = view;
    // The debouncing listener ignores taps in quick succession, so a double tap does not run the
    // submit handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFormSubmitButton(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_password_button, "method 'onClickForgotPassword'");
    forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickForgotPassword(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.create_an_account_button, "method 'onClickCreateAnAccount'");
    createAnAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCreateAnAccount(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied before super.unbind so the fields below are cleared on the same activity.
    T target = this.target;

    super.unbind();

    target.formEmailField = null;
    target.formPasswordField = null;

    // Detaching listeners stops the buttons from calling back into the activity after unbind.
    formSubmitButton.setOnClickListener(null);
    formSubmitButton = null;
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
    createAnAccountButton.setOnClickListener(null);
    createAnAccountButton = null;
  }
}
