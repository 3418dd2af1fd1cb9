/*
 * Sign-in screen. The submit button runs validateFieldsThenSubmit, which checks the trimmed email
 * and password. If both are present, it shows a progress indicator and asks
 * VellaliaDemandwareCommunicator to sign in. A success hands the response to lookupCustomerProfile
 * tagged "sign_in"; a failure hides the indicator and shows the error. The other two buttons open
 * the forgot-password and sign-up screens.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseLoginActivity;
import com.vellalia.app.communicators.VellaliaDemandwareCommunicator;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class SignInActivity extends BaseLoginActivity {

    private static final String TAG = "SignInActivity";

    @BindView(R.id.form_email_field)
    AutoCompleteTextView formEmailField;

    @BindView(R.id.form_password_field)
    EditText formPasswordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so code there already sees this
        // screen's views.
        setContentView(R.layout.activity_sign_in);

        super.onCreate(savedInstanceState);

        tagScreenOpen("Sign In", "my account");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public void validateFieldsThenSubmit() {

        boolean cancel = false;

        // Grab data from fields
        String emailString = formEmailField.getText().toString().trim();
        String passwordString = formPasswordField.getText().toString().trim();

        // Validate input
        if (emailString.isEmpty()) {
            this.showMessage(R.string.error_email_field_need_be_filled);
            cancel = true;
        } else if (passwordString.isEmpty()) {
            this.showMessage(R.string.error_password_field_need_be_filled);
            cancel = true;
        }

        if (!cancel) {
            this.showActivityIndicator();

            VellaliaDemandwareCommunicator communicator = new VellaliaDemandwareCommunicator();
            communicator.performSignIn(emailString, passwordString, new CommunicatorResult() {
                @Override
                public void onSuccess(JsonObject response) {
                    // The indicator is not hidden here; the response goes on to
                    // lookupCustomerProfile.
                    lookupCustomerProfile(response, "sign_in");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Hide the indicator before showing the error so the screen is usable again.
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

    /**
     * Event Listener On Click Forgot Password button.
     *
     * @param sender Button clicked
     */
    @OnClick(R.id.forgot_password_button)
    public void onClickForgotPassword(View sender) {
        this.presentActivity(new Intent(this, ForgotPasswordActivity.class), false);
    }

    /**
     * Event Listener On Click Create an Account button.
     *
     * @param sender Button clicked
     */
    @OnClick(R.id.create_an_account_button)
    public void onClickCreateAnAccount(View sender) {
        this.presentActivity(new Intent(this, SignUpActivity.class), false);
    }
}
