/*
 * Sends SMS verification requests and turns the server's replies into SMSVerification results for
 * a listener. The three public request methods validate their input, build an HttpRequest tagged
 * with an SMS_Verification_KINDS value, and hand it to the inherited postHttp or getHttp. They
 * return an ObveFenError only when validation fails and nothing is sent, and null otherwise.
 * Replies arrive in onComplete, which parses the JSON, checks its status and dispatches on the
 * call kind to the matching FromSMSVerificationController method, or to onFailure with an error
 * built from SMSErrors.
 */
package com.obvefen.identity.core;

import com.obvefen.core.R;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.identity.api.data.SMSVerification;
import com.obvefen.identity.core.data.CoreSMSVerification;
import com.obvefen.identity.core.data.SendCodeRequest;
import com.obvefen.identity.core.data.VerificationCode;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SMSVerificationController extends BaseController {

    private static final String TAG = "ObveFen.SMSCtrlr";

    public SMSVerificationController(CallbackFromController callbackFromController) {
        super(callbackFromController);
    }

    /**
     * The phone number is checked with Util.isPhoneNumberValid before any request is built. The
     * result of the POST reaches the callback later, through onComplete or onRequestFailed.
     */
    public ObveFenError sendSMSVerificationMessage(final String phoneNumber, BaseManager.SingleCallbackPerMethodFromManager callback) {
        if (!Util.isPhoneNumberValid(phoneNumber)) {
            ObveFenError invalidPhoneNumberError = new ObveFenError(ObveFenError.Type.ValidationError, "invalid_phone_number", Util.getString(R.string.phone_number_invalid));
            Log.e(TAG, "Failed! Please make sure to provide a valid phone number.");
            return invalidPhoneNumberError;
        }
        postHttp(SMS_Verification_KINDS.SEND_MESSAGE, new HttpRequestBuilder(HttpClient.Method.POST, baseURL(SMS_Verification_KINDS.SEND_MESSAGE)).body(new SendCodeRequest(phoneNumber)).callback(callback).callKind(SMS_Verification_KINDS.SEND_MESSAGE).build());
        return null;
    }

    public ObveFenError checkSMSVerificationCode(String verificationCode, BaseManager.SingleCallbackPerMethodFromManager callback) {
        // Null and empty codes are rejected; any other string is sent as it is, with no format
        // check.
        if (verificationCode != null && !verificationCode.isEmpty()) {
            postHttp(SMS_Verification_KINDS.VERIFY_CODE, new HttpRequestBuilder(HttpClient.Method.POST, baseURL(SMS_Verification_KINDS.VERIFY_CODE)).body(new VerificationCode(verificationCode)).callback(callback).callKind(SMS_Verification_KINDS.VERIFY_CODE).build());
            return null;
        }
        ObveFenError invalidSmsCodeError = new ObveFenError(ObveFenError.Type.ValidationError, "missing_SMS_code", Util.getString(R.string.code_not_present));
        Log.e(TAG, "Failed! Please make sure to provide a verification code.");
        return invalidSmsCodeError;
    }

    /**
     * There is no input to validate, so this always returns null.
     */
    public ObveFenError fetchSMSVerification(BaseManager.SingleCallbackPerMethodFromManager callback) {
        getHttp(SMS_Verification_KINDS.FETCH_STATUS, new HttpRequestBuilder(HttpClient.Method.GET, baseURL(SMS_Verification_KINDS.FETCH_STATUS)).callback(callback).callKind(SMS_Verification_KINDS.FETCH_STATUS).build());
        return null;
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        // The cast expects every request handled here to carry an SMS_Verification_KINDS call
        // kind, as the request methods above set.
        SMS_Verification_KINDS kind = (SMS_Verification_KINDS) request.getCallKind();
        // _managerListener is read through get(), which may return null. In that case, or when no
        // listener is set, the reply is dropped without any callback.
        FromSMSVerificationController controller = _managerListener != null && _managerListener.get() != null ? (FromSMSVerificationController) _managerListener.get() : null;
        if (controller == null) {
            return;
        }
        try {
            // Gson yields null for empty content, which is reported as malformed_json. Content
            // that cannot be parsed throws, and the catch below reports it as
            // bad_response_exception.
            Map<String, Object> map = _gson.fromJson(response.getContent(), Map.class);
            if (map == null) {
                controller.onFailure(new ObveFenError("malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response), request.getCallback());
            } else {
                // ResultStatus decides success from the map. On failure, its error and errors maps
                // feed SMSErrors for the code and message.
                ResultStatus resultStatus = new ResultStatus(map);
                if (resultStatus.checkStatus()) {
                    // All three kinds parse the reply the same way with CoreSMSVerification.make.
                    // They differ only in which listener method receives the result.
                    if (kind == SMS_Verification_KINDS.SEND_MESSAGE) {
                        SMSVerification smsVerificationResult = CoreSMSVerification.make(map);
                        if (smsVerificationResult != null) {
                            controller.onSMSVerificationMessageSent(smsVerificationResult, request.getCallback());
                        } else {
                            controller.onFailure(new ObveFenError("bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response), request.getCallback());
                        }
                    } else if (kind == SMS_Verification_KINDS.VERIFY_CODE) {
                        SMSVerification smsVerificationResult = CoreSMSVerification.make(map);
                        if (smsVerificationResult != null) {
                            controller.onSMSVerificationCodeChecked(smsVerificationResult, request.getCallback());
                        } else {
                            controller.onFailure(new ObveFenError("bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response), request.getCallback());
                        }
                    } else if (kind == SMS_Verification_KINDS.FETCH_STATUS) {
                        SMSVerification smsVerificationResult = CoreSMSVerification.make(map);
                        if (smsVerificationResult != null) {
                            controller.onSMSVerificationFetched(smsVerificationResult, request.getCallback());
                        } else {
                            controller.onFailure(new ObveFenError("bad_response_exception", String.format(Locale.US, "Didn't get a Result: [%s]", response.getContent()), response), request.getCallback());
                        }
                    } else {
                        // Any kind outside the three gets a bad_response_exception even though the
                        // status succeeded.
                        controller.onFailure(new ObveFenError("bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response), request.getCallback());
                    }
                } else {
                    SMSErrors errors = new SMSErrors(resultStatus.error, resultStatus.errors);
                    controller.onFailure(new ObveFenError(ObveFenError.Type.ServerError, errors.getCode(), errors.getMessage(), response), request.getCallback());
                }
            }
        } catch (Exception e) {
            controller.onFailure(new ObveFenError("bad_response_exception", "SMS Verification Response Failed", e), request.getCallback());
        }
    }

    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromSMSVerificationController controller = _managerListener != null && _managerListener.get() != null ? (FromSMSVerificationController) _managerListener.get() : null;
        if (controller != null) {
            controller.onFailure(error, callback);
        }
    }

    /**
     * SEND_MESSAGE and FETCH_STATUS share one path and are told apart only by the HTTP method,
     * POST versus GET. VERIFY_CODE has its own path. The :host and :appid tokens are left in the
     * string as they stand.
     */
    public String baseURL(RequestProcessor.KINDS kind) {
        if (kind.equals(SMS_Verification_KINDS.VERIFY_CODE)) {
            return ":host/api/v1/apps/:appid/verifications/sms/verifycode";
        }
        return ":host/api/v1/apps/:appid/verifications/sms";
    }

    /**
     * Empty: this controller keeps no per-user state to set or clear.
     */
    @Override
    public void authenticateUser(String userId) {

    }

    @Override
    public void deauthenticateUser() {

    }

    /**
     * Pulls a code and a readable message out of the error maps of a failed reply. The error map
     * is used only by getRaw.
     */
    private static class SMSErrors {
        private final Map<String, Object> error;
        private final Map<String, Object> errors;

        SMSErrors(Map<String, Object> error, Map<String, Object> errors) {
            this.error = error;
            this.errors = errors;
        }

        /**
         * Falls back to "Unknown code" when errors is null or has no code entry.
         */
        public String getCode() {
            return errors != null && errors.get("code") != null ? ((String) errors.get("code")) : "Unknown code";
        }

        /**
         * Checks errors.message, then errors.user.base, then errors.verification.code, and takes
         * the first one present. A user entry without base ends the chain, so verification is
         * never examined and the result is "UNKNOWN issue".
         */
        public String getMessage() {
            if (errors != null) {
                if (errors.get("message") != null) {
                    return ((String) errors.get("message"));
                } else if (errors.get("user") != null) {
                    if (((Map) errors.get("user")).get("base") != null) {
                        return ((String) ((Map) errors.get("user")).get("base"));
                    }
                } else if (errors.get("verification") != null && ((Map) errors.get("verification")).get("code") != null) {
                    // A string code is returned as it is. A list is joined with ", ", so ["too
                    // short", "expired"] becomes "too short, expired". Any other type gives an
                    // empty string.
                    StringBuilder buffer = new StringBuilder();
                    Object code = ((Map) errors.get("verification")).get("code");
                    if (code instanceof String) {
                        buffer = new StringBuilder((String) code);
                    } else if (code instanceof List) {
                        for (String line: (List<String>) code) {
                            if (buffer.length() > 0) {
                                line = ", " + line;
                            }
                            buffer.append(line);
                        }
                    }
                    return buffer.toString();
                }
            }

            return "UNKNOWN issue";
        }

        /**
         * Prefers errors and returns error only when errors is null.
         */
        public Map<String, Object> getRaw() {
            return errors != null ? errors : error;
        }
    }

    /**
     * Tags each request so that onComplete knows which listener method to call and baseURL knows
     * which path to build.
     */
    public enum SMS_Verification_KINDS implements RequestProcessor.KINDS {
        SEND_MESSAGE,
        VERIFY_CODE,
        FETCH_STATUS;
    }

    /**
     * Listener that receives the results. Each result method also gets the callback the request
     * was built with, and failures go through the inherited onFailure.
     */
    public interface FromSMSVerificationController extends CallbackFromController {
        void onSMSVerificationMessageSent(SMSVerification result, BaseManager.SingleCallbackPerMethodFromManager callback);

        void onSMSVerificationCodeChecked(SMSVerification result, BaseManager.SingleCallbackPerMethodFromManager callback);

        void onSMSVerificationFetched(SMSVerification result, BaseManager.SingleCallbackPerMethodFromManager callback);
    }
}
