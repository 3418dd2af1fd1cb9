/*
 * Describes a failure returned by SDK calls: a Type category, a string code from the constants
 * below, an optional request-processor kind, a message, an arbitrary data object and an optional
 * Throwable. Every convenience constructor delegates to the six-argument one, filling the
 * arguments it lacks with null or Type.Unknown. getMessage does not always return the stored
 * message. When the code is a key of toInternal, it looks up the matching Android string resource
 * through Util.getString instead. Code, message and data can be changed after construction, while
 * type, kind and exception are fixed.
 */
package com.obvefen.core.api;

import com.obvefen.core.R;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * An error object that is returned from ObveFen API calls.
 */
public class ObveFenError {

    // public fields
    public static final String noResult = "no_response_result";

    /**
     * Codes from here to the end of the list are plain string identifiers. Only those also put
     * into toInternal get a resource-backed message; the others rely on the message given by the
     * caller.
     */
    public static final String startupIssue = "startup_issue";

    public static final String noIncompleteReceipts = "no_incomplete_receipts";

    public static final String noChange = "no_change";

    /**
     * HTTP Error 404.
     */
    public static final String pathNotFound404 = "not_found";

    /**
     * HTTP Error 400.
     */
    public static final String badRequest400 = "bad_request";

    /**
     * HTTP Error 401.
     */
    public static final String notAuthorized401 = "unauthorized";

    /**
     * HTTP Error 406.
     */
    public static final String notAcceptable406 = "not_acceptable";

    /**
     * Network error 4xx.
     */
    public static final String networkError4xx = "network_error";

    /**
     * HTTP Error 408 - server timeout.
     */
    public static final String serverTimeout408 = "time_out";

    /**
     * HTTP Error 5xx.
     */
    public static final String serverError5xx = "server_error";

    public static final String requestProcessorException = "request_processor_exception";

    public static final String toManyRetries = "to_many_retries";

    public static final String unknownRequestError = "unknown_request_error";

    public static final String badResponseException = "bad_response_exception";

    public static final String genericNoRequest = "generic_no_request";

    public static final String noRequest = "no_request";

    public static final String missingAccessToken = "missing_oauth_access_token";

    public static final String authorizationCanceled = "authorization_cancelled";

    public static final String noLocationSpecified = "no_location_specified";

    public static final String radiusTooSmall = "radius_too_small";

    public static final String invalidProvider = "invalid_provider";

    public static final String invalidQuestionID = "invalid_question_id";

    public static final String missingOAuthClientID = "missing_oauth_client_id";

    public static final String missingRedirectURL = "missing_redirect_uri";

    public static final String serverConfigMissingOauth = "server_not_configured_for_oauth";

    public static final String malformedJson = "malformed_json";

    public static final String invalidAnswer = "invalid_answer";

    public static final String missingLocationPermissions = "missing_location_permission";

    public static final String refreshFailedInAuthenticationProvider = "refresh_failed_in_authentication_provider";

    public static final String missingCreateData = "missing_create_data";

    public static final String geoFenceAddIssue = "add_geofence_events_error";

    /**
     * This value embeds a fully qualified class name, so unlike the other codes it contains dots.
     */
    public static final String geofencePleaseExtend = "please_extend_com.obvefen.api.geofence.service.GeofenceIntentService";

    public static final String noNetwork = "no_network";

    public static final String noProviderStart = "no_provider_start";

    public static final String noProvider = "no_provider";

    public static final String badUserProfilePage = "bad_user_profile_page";

    public static final String invalidState = "code_invalid_state";

    public static final String invalidPageNum = "invalid_page";

    public static final String invalidLimit = "invalid_limit";

    public static final String invalidOfferID = "invalid_offer_id";

    public static final String invalidReferralID = "invalid_referral_id";

    public static final String invalidEmail = "validation_invalid_email";

    public static final String invalidPassword = "validation_invalid_password";

    public static final String invalidReatilerID = "invalid_retailer_id";

    public static final String invalidHttpMethod = "invalid_http_method";

    public static final String invalidGroupID = "invalid_group_id";

    public static final String invalidToken = "invalid_token";

    public static final String missingSMSCode = "missing_SMS_code";

    public static final String unknownCode = "unknown_code";

    public static final String invalidCardNumber = "invalid_card_number";

    public static final String invalidPhoneNumber = "invalid_phone_number";

    public static final String noOrderRequest = "no_order_request";

    public static final String invalidZipCode = "invalid_zip_code";

    public static final String configNotLoaded = "config_not_loaded";

    public static final String onlyPostPutGetDelete = "only_post_put_get_delete";

    public static final String onlyPostPutHaveBody = "only_post_put_have_body";

    public static final String problemBuildingHttpRequest = "problem_building_http_request";

    public static final String noReceiptImages = "no_images_submitted";

    public static final String badReceiptImageID = "bad_receipt_image_id";

    public static final String badReceiptMismatchServer = "bad_receipt_mismatch_server";

    public static final String badReceiptNotUpdated = "incomplete_receipt_not_uploaded";

    public static final String invalidReceipt = "invalid_receipt";

    public static final String badReceiptInvalidState = "bad_receipt_invalid_state";

    public static final String jsBridgeNoMessage = "js_bridge_no_message";

    public static final String jsBridgeBadNativeCall = "js_bridge_bad_native_call";

    public static final String jsBridgeBadCallback = "js_bridge_bad_callback";

    public static final String didNothing = "did_nothing";

    public static final String userUpdateNoRequest = "user_update_no_request";

    public static final String nullMessage = "null_message";

    public static final String missingInboxMessage = "missing_inbox_message";

    /**
     * The value includes the characters "(s)", so comparisons must use the exact string.
     */
    public static final String missingMessageID = "missing_message_id(s)";

    public static final String missingMessageActionOrURL = "missing_message_action_or_url";


    /**
     * Possible types of errors that can be returned from ObveFen API calls.
     */
    public static enum Type {
        /**
         * The type is unknown.
         */
        Unknown,
        /**
         * A network error has occurred.
         */
        NetworkError,
        /**
         * A server error has occurred.
         */
        ServerError,
        /**
         * A validation error has occurred, such as providing invalid data to an API call.
         */
        ValidationError,
        /**
         * A permissions error has occurred.
         */
        PermissionError,
        /**
         * An authentication error has occurred.
         */
        AuthenticationError,
        /**
         * A WebView loading error has occurred.
         */
        WebViewError,
        /**
         * The SDK is not currently in the state required for this call.
         */
        InvalidState
    }

    /**
     * The Unknown initializer is always overwritten by the six-argument constructor, so
     * constructors that pass a null type leave getType returning null.
     */
    private Type type = Type.Unknown;
    private String code;
    /**
     * kind is null unless one of the constructors taking RequestProcessor.KINDS is used.
     */
    private final RequestProcessor.KINDS kind;
    private Object data;
    private String message;
    private final Throwable exception;

    // Error codes whose message is taken from the string resources.
    private final Map<String, Integer> toInternal = new HashMap<String, Integer>() {{
        // Double-brace initialisation creates an anonymous HashMap subclass. The field is not
        // static, so each ObveFenError builds its own copy. A code listed here overrides any
        // message given to the constructor or setMessage.
        put(missingLocationPermissions, R.string.missing_location_permission);
        put(requestProcessorException, R.string.request_processor_exception);
        put(toManyRetries, R.string.to_many_retries);
        put(badResponseException, R.string.bad_response_exception);

        // Each value is an int resource id from this module's R class; getMessage unboxes it
        // before calling Util.getString.
        put(noResult, R.string.no_response_result);
        put(malformedJson, R.string.malformed_json);
        put(badRequest400, R.string.badRequest);
        put(notAuthorized401, R.string.notAuthorized);
        put(pathNotFound404, R.string.pathNotFound);
        put(notAcceptable406, R.string.notAcceptable);
        put(networkError4xx, R.string.networkError);
        put(serverTimeout408, R.string.serverTimeout);
        put(unknownRequestError, R.string.unknownRequestError);
        put(serverError5xx, R.string.serverError);
        put(noNetwork, R.string.noNetwork);
        put(noProvider, R.string.no_provider);
        put(noRequest, R.string.no_request);
        put(problemBuildingHttpRequest, R.string.problem_building_http_request);

        put(onlyPostPutGetDelete, R.string.only_post_put_get_delete);
        put(onlyPostPutHaveBody, R.string.only_post_put_have_body);
        put(configNotLoaded, R.string.config_not_loaded);
        put(noLocationSpecified, R.string.no_location_specified);
        put(radiusTooSmall, R.string.radius_too_small);

        // push notifications.
        put(nullMessage, R.string.null_message);
        // Among the push codes, only nullMessage and missingMessageActionOrURL are mapped;
        // missingInboxMessage and missingMessageID fall back to the stored message.
        put(missingMessageActionOrURL, R.string.missing_message_action_or_url);
    }};

    /**
     * Creates a ObveFenError object.
     *
     * @param type The type of error.
     * @param code The error code.
     * @param message The error message.
     */
    public ObveFenError( Type type, String code, String message, RequestProcessor.KINDS kind, Throwable exception, Object data ) {
        // No argument is checked, so any of them may be null; a null code makes getMessage return
        // the stored message.
        this.type = type;
        this.code = code;
        this.kind = kind;
        this.message = message;
        this.exception = exception;
        this.data = data;
    }

    public ObveFenError( String code, String message ){
        // Fills the type with Type.Unknown rather than null, unlike the (code, message, data)
        // form.
        this( Type.Unknown, code, message, null, null, null );
    }

    public ObveFenError( String code, String message, Object data ) {
        // Passes null as the type. For example, new ObveFenError("no_change", "m", data).getType()
        // returns null rather than Type.Unknown.
        this(null, code, message, null, null, data);
    }

    public ObveFenError( RequestProcessor.KINDS kind, String code, String message ){
        this( Type.Unknown, code, message, kind, null, null );
    }
    public ObveFenError( RequestProcessor.KINDS kind, String code, String message, Object data ){
        this( Type.Unknown, code, message, kind, null, data );
    }

    public ObveFenError( RequestProcessor.KINDS kind, Type type, String code, String message, Object data ){
        this( type, code, message, kind, null, data );
    }

    public ObveFenError( String code, String message, Throwable exception, Object data ){
        // Also passes a null type, along with a null kind.
        this( null, code, message, null, exception, data );
    }

    public ObveFenError( Type type, String code, String message ) {
        this(type, code, message, null, null, null);
    }

    public ObveFenError( Type type, String code, String message, Object data ) {
        this(type, code, message, null, null, data);
    }

    public ObveFenError( Type type, String code ) {
        // The message is null, so getMessage yields text only for codes listed in toInternal. For
        // example, the noNetwork code resolves R.string.noNetwork, whereas invalidToken returns
        // null.
        this( type, code, null, null, null, null  );
    }

    public ObveFenError( Type type, String code, String message, Throwable exception ) {
        this( type, code, message, null, exception, null );
    }

    public ObveFenError( Type type, String code, String message, Throwable exception, Object data ) {
        this( type, code, message, null, exception, data );
    }

    @Override
    public String toString(){
        // Formats the raw message field, not getMessage. A mapped code with no stored message
        // therefore prints "Message: null".
        return String.format( "Type: %s, Code: %s, Message: %s", type, code, message );
    }

    /**
     * Set a custom message for this error.
     * @param message
     */
    public void setMessage( String message ) {
        // Has no visible effect through getMessage while the code is a key of toInternal, because
        // the resource text wins.
        this.message = message;
    }

    /**
     * Set a custom data element for this error.
     * @param errorData An arbitrary object.
     */
    public void setData( Object errorData ){
        this.data = errorData;
    }

    public void setCode(String code) {
        // Changing the code changes which resource, if any, getMessage resolves. Switching from a
        // mapped code to an unmapped one exposes the stored message again.
        this.code = code;
    }

    public String getMessage() {
        // The null check keeps a null code on the message path. For example, code "time_out" is a
        // key, so toInternal gives R.string.serverTimeout and Util.getString turns that id into
        // text. Code "invalid_token" is not a key, so the stored message is returned.
        if( code != null && toInternal.containsKey( code ) ){
            return Util.getString( toInternal.get( code ).intValue() );
        }
        return message;
    }

    public RequestProcessor.KINDS getKind(){
        return kind;
    }

    public String getCode() {
        return code;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        // Data is whatever was passed to a constructor or to setData, with no type check, so
        // callers must know what to cast it to for a given code.
        return data;
    }

    public Throwable getException() {
        return exception;
    }

}
