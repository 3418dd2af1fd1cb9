/*
 * Wires a SignUpActivity to its layout. After the base binding, it assigns the five text fields
 * and the terms checkbox and attaches a click listener that calls onClickFormSubmitButton. unbind
 * clears those fields and detaches the listener.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseLoginActivity_ViewBinding;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> extends BaseLoginActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the submit listener.
   */
  private View formSubmitButton;

  public SignUpActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.formFirstNameField = finder.findRequiredViewAsType(source, R.id.form_first_name_field, "field 'formFirstNameField'", AutoCompleteTextView.class);
    target.formLastNameField = finder.findRequiredViewAsType(source, R.id.form_last_name_field, "field 'formLastNameField'", AutoCompleteTextView.class);
    target.formEmailField = finder.findRequiredViewAsType(source, R.id.form_email_field, "field 'formEmailField'", AutoCompleteTextView.class);
    target.formPasswordField = finder.findRequiredViewAsType(source, R.id.form_password_field, "field 'formPasswordField'", EditText.class);
    target.formConfirmPasswordField = finder.findRequiredViewAsType(source, R.id.form_confirm_password_field, "field 'formConfirmPasswordField'", EditText.class);
    target.formTermsCheckButton = finder.findRequiredViewAsType(source, R.id.terms_privacy_checkBox, "field 'formTermsCheckButton'", CheckBox.class);
    View view;
    view = finder.findRequiredView(source, R.id.form_submit_button, "method 'onClickFormSubmitButton'");
    formSubmitButton = view;
    // The debouncing listener keeps a quick double tap from running the submit handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFormSubmitButton(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied before super.unbind so the fields below are cleared on the same activity.
    T target = this.target;

    super.unbind();

    target.formFirstNameField = null;
    target.formLastNameField = null;
    target.formEmailField = null;
    target.formPasswordField = null;
    target.formConfirmPasswordField = null;
    target.formTermsCheckButton = null;

    // Removing the listener stops the button from calling back into the unbound activity.
    formSubmitButton.setOnClickListener(null);
    formSubmitButton = null;
  }
}
