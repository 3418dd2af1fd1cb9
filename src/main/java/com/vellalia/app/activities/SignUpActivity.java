/*
 * Account-creation screen. Submitting trims and checks five text fields and the terms box. If all
 * pass, it shows a progress indicator and calls VellaliaDemandwareCommunicator.performSignUp.
 * Success passes the response to lookupCustomerProfile tagged "sign_up"; failure hides the
 * indicator and shows the error.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseLoginActivity;
import com.vellalia.app.communicators.VellaliaDemandwareCommunicator;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class SignUpActivity extends BaseLoginActivity {

    @BindView(R.id.form_first_name_field)
    AutoCompleteTextView formFirstNameField;

    @BindView(R.id.form_last_name_field)
    AutoCompleteTextView formLastNameField;

    @BindView(R.id.form_email_field)
    AutoCompleteTextView formEmailField;

    @BindView(R.id.form_password_field)
    EditText formPasswordField;

    @BindView(R.id.form_confirm_password_field)
    EditText formConfirmPasswordField;

    /**
     * Bound to the terms-and-privacy checkbox; submission requires it to be checked.
     */
    @BindView(R.id.terms_privacy_checkBox)
    CheckBox formTermsCheckButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate so the base class works on this screen's views.
        setContentView(R.layout.activity_sign_up);

        super.onCreate(savedInstanceState);

        tagScreenOpen("Sign Up", "my account");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public void validateFieldsThenSubmit() {
        // Checks run in field order and stop at the first failure, whose message is the only one
        // shown; cancel then blocks the request.
        boolean cancel = false;

        // Grab data from fields
        String firstName = formFirstNameField.getText().toString().trim();
        String lastName = formLastNameField.getText().toString().trim();
        String email = formEmailField.getText().toString().trim();
        String password = formPasswordField.getText().toString().trim();
        String confirmPassword = formConfirmPasswordField.getText().toString().trim();
        // Read now but checked last, after every text field has passed.
        boolean didAgreeToTerms = formTermsCheckButton.isChecked();

        // Validate input
        if (firstName.isEmpty()) {
            this.showMessage(R.string.error_first_name_field_need_be_filled);
            cancel = true;
        } else if (lastName.isEmpty()) {
            this.showMessage(R.string.error_last_name_field_need_be_filled);
            cancel = true;
        } else if (email.isEmpty()) {
            this.showMessage(R.string.error_email_field_need_be_filled);
            cancel = true;
        } else if (password.isEmpty()) {
            this.showMessage(R.string.error_password_field_need_be_filled);
            cancel = true;
        } else if (confirmPassword.isEmpty()) {
            // An empty confirmation reuses the password-required message.
            this.showMessage(R.string.error_password_field_need_be_filled);
            cancel = true;
        } else if (!password.trim().equals(confirmPassword.trim())) {
            this.showMessage(R.string.error_password_confirmation_match);
            cancel = true;
        } else if (!didAgreeToTerms) {
            this.showMessage(R.string.error_indicate_terms_and_conditions);
            cancel = true;
        }

        if (!cancel) {
            // Reached only once every check has passed.
            this.showActivityIndicator();

            VellaliaDemandwareCommunicator communicator = new VellaliaDemandwareCommunicator();
            // Arguments go password first, then email, first name and last name, unlike the field
            // order above.
            communicator.performSignUp(password, email, firstName, lastName, new CommunicatorResult() {
                @Override
                public void onSuccess(JsonObject response) {
                    lookupCustomerProfile(response, "sign_up");

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Hide the indicator before showing the error so the form can be used again.
                    hideActivityIndicator();
                    showErrorDetails(t);
                }
            });
        }
    }

    @OnClick(R.id.form_submit_button)
    public void onClickFormSubmitButton(View sender) {
        this.validateFieldsThenSubmit();
    }

}
