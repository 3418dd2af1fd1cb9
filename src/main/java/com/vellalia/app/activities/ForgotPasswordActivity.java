/*
 * Requests a password reset for an email address. The submit button runs validateFieldsThenSubmit,
 * which rejects a blank email with a message and otherwise shows the activity indicator and calls
 * passwordReset. On success the indicator is hidden and a confirmation is shown, and dismissing it
 * navigates back. On failure the indicator is hidden and the error details are shown.
 */
package com.vellalia.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.communicators.VellaliaDemandwareCommunicator;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.form_email_field)
    AutoCompleteTextView formEmailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
    }

    public void validateFieldsThenSubmit() {
        String email = this.formEmailField.getText().toString().trim();
        boolean validate = true;

        // Only emptiness is checked, after trimming; for example, "  " is rejected, while any
        // non-blank text is sent unchanged and left for the server to judge.
        if (email.isEmpty()) {
            showMessage(R.string.error_email_field_need_be_filled);
            validate = false;
        }

        if (validate) {
            showActivityIndicator();
            new VellaliaDemandwareCommunicator().passwordReset(email, new CommunicatorResult() {
                @Override
                public void onSuccess(JsonObject responseObject) {
                    // The indicator is hidden first on both the success path and the failure path,
                    // so it never stays up behind a dialog.
                    hideActivityIndicator();
                    showMessage(R.string.message_reset_password_success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Navigation back happens only after the user dismisses the success
                            // message; null stands in for the clicked view.
                            onClickBack(null);
                        }
                    });
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideActivityIndicator();
                    showErrorDetails(t);
                }
            });
        }
    }

    @OnClick(R.id.form_submit_button)
    public void onClickFormSubmitButton(View view) {
        this.validateFieldsThenSubmit();
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

}
