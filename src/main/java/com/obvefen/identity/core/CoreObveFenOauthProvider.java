/*
 * Runs the OAuth account flows: it checks the input for account creation, password login and
 * token-provider login, builds each request, and hands it to RequestProcessor with this controller
 * as the completion callback. onComplete then parses the JSON response, saves the resulting
 * OauthToken and reports to the manager held in _managerListener. Token refresh goes through the
 * static refreshToken, whose own anonymous callback reports straight to the caller's
 * AccessTokenCallback. An auth-code request needs a login-session cookie already stored in Vault.
 * The _required flag forces a refresh on the next token access. AuthProvider serves the stored
 * token as a bearer header to other requests.
 */
package com.obvefen.identity.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.core.base.Vault;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.core.util.Util;
import com.obvefen.identity.R;
import com.obvefen.identity.api.UserManager;
import com.obvefen.identity.api.data.SMPUserCreate;
import com.obvefen.identity.api.provider.ObveFenOauthProviderIDP;

import java.net.HttpCookie;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CoreObveFenOauthProvider extends BaseController {
    /**
     * Retry count and timeout passed to RequestProcessor.makeSingleRequest; create passes the
     * instance copies below, while the other calls pass these constants directly.
     */
    private static final int Max_Auth_Attempts = 50;
    private static final int Max_Timeout_Seconds = 150;
    private static final String TAG = "ObveFen.OAuth";
    /**
     * Looked up by name at runtime in startWebAuthorization, so when the class is absent that
     * method returns an error instead of failing to link.
     */
    private static final String WEB_AUTH_ACTIVITY_CLASS = "com.obvefen.webauth.api.WebAuthorizationActivity";

    /**
     * Reads the stored OauthToken on every call and keeps no token of its own.
     */
    public final AuthProvider authenticationProvider;
    /**
     * When true, the next getAccessTokenWithCallback refreshes even an unexpired token and clears
     * this flag; refreshTokenIfNeeded only copies it into AuthProvider.required and leaves this
     * field unchanged.
     */
    public boolean _required;

    private int _maxAuthAttempts = Max_Auth_Attempts;
    private long _maxTimeoutSeconds = Max_Timeout_Seconds;
    /**
     * Used by onComplete; the static refreshToken cannot reach it and makes its own Gson.
     */
    private Gson _gson = new Gson();

    public CoreObveFenOauthProvider(CallbackFromController controller) {
        super(controller);
        // Called only for its side effect; the returned instance is discarded.
        UserManager.getInstance();
        authenticationProvider = new AuthProvider();
    }

    /**
     * Returns a validation error synchronously, or null once the request is queued; the server
     * result then arrives later through onComplete or onRequestFailed with kind Create_User.
     */
    public ObveFenError create(SMPUserCreate user, ObveFenOauthProviderIDP.ObveFenOauthProviderListener listener) {
        ObveFenError error = null;

        // Checks run in order (null user, email, password) and only the first failure is reported.
        if (user == null) {
            // missing user data
            error = new ObveFenError(ObveFenError.Type.ValidationError, "missing_create_data", Util.getString(R.string.validation_no_create));
        } else if (!Util.isEmailValid(user.getEmail())) {
            // email is invalid
            error = new ObveFenError(ObveFenError.Type.ValidationError, "validation_invalid_email", String.format(Util.getString(R.string.validation_invalid_email), user.getEmail()));
        } else if (!Util.isPasswordValid(user.getPassword())) {
            // password is invalid
            error = new ObveFenError(ObveFenError.Type.ValidationError, "validation_invalid_password", Util.getString(R.string.validation_no_password));
        }

        if (error == null) {
            CreateUserRequest request = new CreateUserRequest(user);
            HttpRequest req = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(User_Kinds.Create_User))
                    .body(request)
                    .callKind(User_Kinds.Create_User)
                    .callback(listener)
                    .build();
            // Passing this routes the response to onComplete, which reads the token from the
            // "oauth" entry of the create response.
            RequestProcessor.get().makeSingleRequest(User_Kinds.Create_User, req, _maxAuthAttempts, _maxTimeoutSeconds, this);
        }

        return error;
    }

    /**
     * A null return does not always mean a request was sent: when no client id is configured, the
     * AuthenticateUserRequest constructor has already reported Error to the listener and nothing
     * is queued.
     */
    public ObveFenError authenticate(String email, final String password, ObveFenOauthProviderIDP.ObveFenOauthProviderListener listener) {

        if (!Util.isEmailValid(email)) {
            return new ObveFenError(ObveFenError.Type.ValidationError, "validation_invalid_email", String.format(Util.getString(R.string.validation_invalid_email), email));
        }

        // Only null is rejected here, so an empty password is still sent to the server.
        if (password == null) {
            return new ObveFenError(ObveFenError.Type.ValidationError, "validation_invalid_password", Util.getString(R.string.validation_no_password));
        }

        // create request object
        AuthenticateUserRequest request = new AuthenticateUserRequest(email, password, listener);

        // A null client_id means the request constructor already notified the listener, so the
        // call is skipped.
        if (request.client_id != null) {
            HttpRequest req = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(User_Kinds.Authenticate_User))
                    .body(request)
                    .callKind(User_Kinds.Authenticate_User)
                    .callback(listener)
                    .build();
            RequestProcessor.get().makeSingleRequest(User_Kinds.Authenticate_User, req, Max_Auth_Attempts, Max_Timeout_Seconds, this);
        }

        return null;
    }

    /**
     * Posts to the same token endpoint as password login, but with grant_type token_provider; the
     * response is handled as Authenticate_User, so it saves a token in the same way.
     */
    public ObveFenError authenticateWithToken(String token, final String provider, ObveFenOauthProviderIDP.ObveFenOauthProviderListener listener) {

        if (token == null || token.isEmpty()) {
            return new ObveFenError(ObveFenError.Type.ValidationError, "invalid_token", Util.getString(R.string.invalid_token));
        }

        if (provider == null || provider.isEmpty()) {
            return new ObveFenError(ObveFenError.Type.ValidationError, "invalid_provider", Util.getString(R.string.invalid_provider));
        }

        AuthenticateWithTokenRequest request = new AuthenticateWithTokenRequest(token, provider, listener);

        if (request.client_id != null) {
            HttpRequest req = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(User_Kinds.Authenticate_User))
                    .body(request)
                    .callKind(User_Kinds.Authenticate_User)
                    .callback(listener)
                    .build();
            RequestProcessor.get().makeSingleRequest(User_Kinds.Authenticate_User, req, Max_Auth_Attempts, Max_Timeout_Seconds, this);
        }

        return null;
    }


    /**
     * True whenever a stored token has a non-null access token; expiry is not checked here.
     */
    public boolean isAuthenticated() {
        return authenticationProvider.isAuthenticated();
    }

    public void refreshTokenIfNeeded(AuthenticationProvider.TokenRefreshedListener listener) {
        authenticationProvider.required = _required;
        authenticationProvider.refreshTokenIfNeeded(listener);
    }

    /**
     * Saves caller-supplied token data with no network call and no session cookie; the only check
     * is for a non-empty access_token.
     */
    public ObveFenError provideSessionMOAuthTokenData(Map data) {
        ObveFenError err = null;

        OauthToken token = OauthToken.make(data, null);
        if (token.access_token == null || token.access_token.isEmpty()) {
            err = new ObveFenError("missing_oauth_access_token", "oauth_authenticate_error", "Invalid data! Please provide valid OAuth data!!");
        } else {
            // Save token
            token.saveToken();
        }
        return err;
    }

    /**
     * The callback gets exactly one result from this method: an error for a missing token or
     * access token, the stored access token directly, or, when a refresh is forced or needed,
     * whatever refreshToken reports.
     */
    public void getAccessTokenWithCallback(final ObveFenOauthProviderIDP.AccessTokenCallback accessTokenCallback) {
        ObveFenError err = null;

        OauthToken token = OauthToken.getToken();
        if (token == null) {
            err = new ObveFenError(ObveFenError.Type.AuthenticationError, "oauth_authenticate_error", "Client is not authenticated");
        } else if (_required || token.needsRefresh()) {
            // Cleared before the refresh starts, so a forced refresh is tried once even if that
            // refresh then fails.
            _required = false;
            refreshToken(token, accessTokenCallback);
        } else {
            String accessToken = token.access_token;
            if (accessToken == null) {
                err = new ObveFenError(ObveFenError.Type.AuthenticationError, "oauth_authenticate_error", "Client not authenticated, missing Access Token");
            } else {
                accessTokenCallback.onResult(accessToken, null);
            }
        }

        if (err != null) {
            accessTokenCallback.onResult(null, err);
        }
    }

    /**
     * Attempt to refresh the  access token.
     * <p/>
     * The Refresh token has already been set and may be null.
     *
     * @param token    the {@link OauthToken} object.
     * @param listener callback
     */
    static void refreshToken(OauthToken token, final ObveFenOauthProviderIDP.AccessTokenCallback listener) {
        // Both checks run. When the refresh token and the client id are both null, the client-id
        // message is reported because it is assigned last.
        ObveFenError err = null;
        RefreshTokenRequest request = new CoreObveFenOauthProvider.RefreshTokenRequest(token);
        if (request.refresh_token == null) {
            err = new ObveFenError(ObveFenError.Type.ValidationError, "refresh_failed_in_authentication_provider", "Failed to refresh access token! Refresh token is null.");
        }
        if (request.client_id == null) {
            err = new ObveFenError(ObveFenError.Type.ValidationError, "refresh_failed_in_authentication_provider", "Failed to refresh access token! Client ID is null.");
        }
        if (err != null) {
            listener.onResult(null, err);
            return;
        }
        // Sent straight to the configured token endpoint with a Token_Kinds call kind, so it never
        // passes through baseURL or this controller's onComplete.
        HttpRequest httpRequest = new HttpRequestBuilder(HttpClient.Method.POST, SMPConfig.oauthConfig().getOauthTokenEndpointKey())
                .body(request)
                .callKind(OauthToken.Token_Kinds.Refresh_Token)
                .callback(listener)
                .build();

        RequestProcessor.get().makeSingleRequest(OauthToken.Token_Kinds.Refresh_Token, httpRequest, Max_Auth_Attempts, Max_Timeout_Seconds,
                new RequestProcessor.CallbackFromRequestProcess() {
                    @Override
                    public void onRequestFailed(ObveFenError obveFenError, BaseManager.SingleCallbackPerMethodFromManager managerListener) {
                        // On these paths the listener is null-checked before use.
                        if (listener != null) {
                            listener.onResult(null, obveFenError);
                        }
                    }

                    @Override
                    public void onComplete(HttpRequest request, HttpResponse response) {
                        try {
                            // Gson returns null for an empty body, which is handled as
                            // malformed_json below.
                            Map resultMap = new Gson().fromJson(response.getContent(), Map.class);
                            if (resultMap == null) {
                                if (listener != null) {
                                    listener.onResult(null, new ObveFenError("malformed_json",
                                            String.format(Util.getString(R.string.malformed_json), response.getContent())));
                                }
                                return;
                            }

                            // A server-level error status is checked first; the OAuth "error"
                            // field is checked only after that.
                            ResultStatus status = new ResultStatus(resultMap);
                            if (status.isError()) {
                                if (listener != null) {
                                    listener.onResult(null, new ObveFenError(ObveFenError.Type.ServerError, "unknown_code"));
                                }
                            } else {
                                // Building OauthStatus removes "error" from resultMap, so the map
                                // given to OauthToken.make below no longer has that key.
                                OauthStatus result = new OauthStatus(resultMap);
                                if (result.isError()) {
                                    listener.onResult(null, new ObveFenError(ObveFenError.Type.AuthenticationError, result.getCode(),
                                            result.getMessage(), result.getRaw()));
                                } else {

                                    // The cookie is the _login_session value from Set-Cookie, or
                                    // null when the response sets none.
                                    OauthToken token = OauthToken.make(resultMap, getOAuthCookie(response));

                                    if (token.access_token == null || token.access_token.isEmpty()) {
                                        listener.onResult(null, new ObveFenError(ObveFenError.Type.ServerError, "bad_response_exception", String.format(Util.getString(R.string.badResponseException), response.getContent())));
                                    } else {
                                        // save
                                        token.saveToken();
                                        listener.onResult(token.access_token, null);
                                    }
                                }
                            }

                        } catch (Throwable t) {
                            // Catches anything thrown while parsing or casting, including JSON
                            // syntax errors, and reports it as bad_response_exception together
                            // with the raw body.
                            if (listener != null) {
                                listener.onResult(null, new ObveFenError(ObveFenError.Type.Unknown, "bad_response_exception", String.format(Util.getString(R.string.badResponseException), response.getContent())));
                            }
                        }
                    }
                });
    }

    /**
     * Initiates an AuthCode request.
     *
     * @param clientKey    the client id to use, or null for the configured one.
     * @param listener     callback
     */
    public ObveFenError requestAuthCode(@Nullable String clientKey, ObveFenOauthProviderIDP.AuthCodeCallback listener) {
        // The login-session cookie is sent back as the Cookie header, so the server can identify
        // the user without credentials; with no stored cookie the request is never made.
        String cookie = Vault.instance().readString(Vault.SMVaultClass.SMVaultClassOAuthLoginSessionCookie);
        if (cookie == null) {
            ObveFenError error = new ObveFenError(ObveFenError.Type.AuthenticationError, "unauthorized",
                    "Please make sure user is authenticated before refreshing auth code!!");
            Log.e(TAG, error.getMessage());
            return error;
        }

        Map<String, Object> params = new HashMap<>();
        // The configured id is used only when clientKey is null; an empty clientKey is kept and
        // rejected by the next check.
        String clientId = clientKey != null ? clientKey : SMPConfig.oauthConfig().getOAuthClientID();
        if (clientId == null || clientId.isEmpty()) {
            ObveFenError error = new ObveFenError(ObveFenError.Type.ValidationError, "missing_oauth_client_id",
                    "Invalid Client Key! Please make sure this client key is added in config file.");
            Log.e(TAG, error.getMessage());
            return error;
        } else {
            params.put("client_id", clientId);
            params.put("redirect_uri", String.valueOf(SMPConfig.oauthConfig().get1stOAuthRedirectURI()));
            params.put("response_type", "code");
            // The spaces between the three scope values are already written as %20.
            params.put("scope", "openid%20profile%20email");
            HttpRequest request = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(User_Kinds.Get_Auth_Code))
                    .header("Cookie", cookie)
                    .params(params)
                    .callKind(User_Kinds.Get_Auth_Code)
                    .callback(listener)
                    .build();

            // The reply is handled in onComplete's Get_Auth_Code branch, which reads the code from
            // the Location header.
            RequestProcessor.get().makeSingleRequest(User_Kinds.Get_Auth_Code, request, Max_Auth_Attempts, Max_Timeout_Seconds, this);
        }
        return null;
    }

    /**
     * Attempt to logout user.
     *
     * @param listener callback
     */
    public void logoutUser(ObveFenOauthProviderIDP.ObveFenOauthProviderListener listener) {
        // clear all user based preferences
        SMPreferences.clearUserBasedPreferences();

        // Clear token
        OauthToken token = OauthToken.getToken();
        // Logout is purely local: preferences, the stored token and the current user are cleared,
        // and no server call is made; the listener must be non-null.
        if (token != null) {
            token.remove();
        }

        if (UserController.getInstance() != null) {
            UserController.getInstance().resetCurrentUser();
        }

        // fire callback
        listener.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.NotAuthenticated, null);
    }

    /**
     * Kinds other than the three listed map to an empty string; Refresh_Token URLs are taken from
     * config inside refreshToken instead.
     */
    public static String baseURL(RequestProcessor.KINDS kind) {
        String result = "";
        if (kind.equals(User_Kinds.Create_User)) {
            result = ":login_host/:appid/accounts.json";
        } else if (kind.equals(User_Kinds.Authenticate_User)) {
            result = SMPConfig.oauthConfig().getOauthTokenEndpointKey();
        } else if (kind.equals(User_Kinds.Get_Auth_Code)) {
            result = SMPConfig.oauthConfig().getOAuthAuthEndPoint();
        }
        return result;
    }

    // CallbackFromRequestProcess

    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager managerListener) {
        // When the manager reference is null or has been cleared, the failure is dropped without
        // any callback.
        FromObveFenOauthProvider obj = _managerListener == null || _managerListener.get() == null ? null :
                (FromObveFenOauthProvider) _managerListener.get();

        if (obj != null) {
            obj.onFailure(error, managerListener);
        }
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        // Only requests built by create, authenticate, authenticateWithToken and requestAuthCode
        // reach this method, so the call kind is always one of User_Kinds.
        User_Kinds kind = (User_Kinds) request.getCallKind();
        FromObveFenOauthProvider obj = _managerListener == null || _managerListener.get() == null ? null : (FromObveFenOauthProvider) _managerListener.get();
        // With no manager left to notify, the response is ignored and no token is saved.
        if (obj == null) return;
        try {
            if (kind == User_Kinds.Get_Auth_Code) {
                String redirectUri = response.getHeaders().get("Location");
                if (redirectUri != null) {
                    Uri uri = Uri.parse(redirectUri);
                    String code = uri.getQueryParameter("code");
                    if (code != null && !code.isEmpty()) {
                        obj.onAuthCodeRequested(code, null, request.getCallback());
                    } else {
                        ObveFenError error = new ObveFenError(ObveFenError.Type.AuthenticationError,
                                "missing_auth_code", "Auth code is missing from redirect URI.");
                        obj.onAuthCodeRequested(null, error, request.getCallback());
                    }
                } else {
                    ObveFenError error = new ObveFenError(ObveFenError.Type.AuthenticationError,
                            "missing_redirect_uri", Util.getString(R.string.cannot_find_redirect_uri));
                    obj.onAuthCodeRequested(null, error, request.getCallback());
                }
            } else {
                // Stays false unless a non-empty access token is saved, so any unhandled shape of
                // a successful response ends in the malformed_json error below.
                boolean bSuccess = false;

                Map resultMap = _gson.fromJson(response.getContent(), Map.class);
                if (resultMap == null) {
                    obj.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, new ObveFenError("malformed_json",
                                     String.format(Util.getString(R.string.malformed_json), response.getContent())),
                              request.getCallback());
                    return;
                } else {

                    ResultStatus status = new ResultStatus(resultMap);
                    if (status.isError()) {
                        // Turns the error map into a readable message; see UserErrors.getMessage.
                        UserErrors errors = new UserErrors(status);
                        obj.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, new ObveFenError(ObveFenError.Type.ServerError,
                                        errors.getCode(), errors.getMessage()), request.getCallback());
                        return;
                    } else {
                        OauthStatus result = new OauthStatus(resultMap);
                        if (result.isError()) {
                            obj.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error,
                                            new ObveFenError(ObveFenError.Type.ServerError, result.getCode(),
                                             result.getMessage()), request.getCallback());
                            return;
                        } else {
                            // get cookie from response
                            String cookie = getOAuthCookie(response);

                            if (kind == User_Kinds.Authenticate_User || kind == User_Kinds.Create_User) {
                                OauthToken token;
                                if (kind == User_Kinds.Authenticate_User) {
                                    // Login responses carry the token fields at the top level,
                                    // while the create-user response nests them under "oauth".
                                    token = OauthToken.make(resultMap, cookie);
                                } else {
                                    token = OauthToken.make((Map)resultMap.get("oauth"), cookie);
                                }

                                if (token.access_token != null && !token.access_token.isEmpty()) {
                                    if (Log.isDebugLoggable(TAG)) {
                                        // Runs only when debug logging is enabled. A token with no
                                        // dots splits into one part and logs nothing, and a part
                                        // that is not valid base64 makes decode throw, which the
                                        // catch below reports as an Error.
                                        String[] split = token.access_token.split("[.]");
                                        // the last part is the signature and is not logged
                                        for (int i = 0; i < split.length - 1; i++) {
                                            Log.d(TAG, "Values: " + new String(Base64.decode(split[i], Base64.URL_SAFE)));
                                        }
                                    }
                                    // save
                                    token.saveToken();
                                    // Marks success so the fallback error at the end of this
                                    // branch is skipped.
                                    bSuccess = true;
                                    obj.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Authenticated, null, request.getCallback());
                                }
                            }
                        }
                    }
                }

                if (!bSuccess) {
                    // Unlike the earlier errors, this one carries the whole response object.
                    ObveFenError error = new ObveFenError("malformed_json", String.format(Util.getString(R.string.malformed_json), response.getContent()), response);
                    obj.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, error, request.getCallback());
                }
            }
        } catch (Exception ex) {
            // Any exception in parsing, casting or cookie parsing becomes an Error state with a
            // generic message and the exception attached.
            obj.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, new ObveFenError("bad_response_exception", Util.getString(R.string.unknown_message), ex), request.getCallback());
        }
    }

    /**
     * Get cookie from response header.
     *
     * @param response  the {@link HttpResponse}
     * @return a {@link String} representation of the OAuth cookie for request header on following requests.
     */
    private static String getOAuthCookie(HttpResponse response) {
        // Only the single value stored under Set-Cookie is parsed. For example,
        // "_login_session=abc; Path=/" returns "abc", and null is returned when the header or that
        // cookie is missing; malformed cookie syntax makes HttpCookie.parse throw.
        String cookiesHeader = response.getHeaders().get("Set-Cookie");
        if (cookiesHeader != null) {
            List<HttpCookie> list = HttpCookie.parse(cookiesHeader);
            for (HttpCookie cookie: list) {
                if (cookie.getName().equals("_login_session")) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns null after starting the activity. A missing class or a null activity (which makes
     * the Intent constructor throw NullPointerException) is logged and returned as
     * cannot_find_web_auth_class.
     */
    public ObveFenError startWebAuthorization(Activity activity){
        ObveFenError obveFenError = null;
        try {
            Class<?> clas = Class.forName(WEB_AUTH_ACTIVITY_CLASS);
            Intent authorizationIntent = new Intent(activity, clas);
            activity.startActivity(authorizationIntent);
        } catch(ClassNotFoundException | NullPointerException exp) {
            obveFenError = new ObveFenError("cannot_find_web_auth_class", "Cannot find web auth activity! Please make sure to include ObveFen Web Auth Module!"
                    + " For more information, see https://docs.example/sdk/#android-implementation");
            Log.e(TAG, obveFenError.getMessage(), exp);
        }
        return obveFenError;
    }

    /**
     * Both overrides are empty, so they leave the stored token and the current user unchanged.
     */
    @Override
    public void authenticateUser(String userId) {}

    @Override
    public void deauthenticateUser() {}

    /**
     * Always true; this controller needs no setup before use.
     */
    public boolean ready() {
        return true;
    }

    /* *********************************************************
         * Custom Classes Related to Oauth
         */
    public static class OauthStatus {
        /**
         * Collections.unmodifiableMap returns a view over the caller's map, so the removal of
         * "error" in the constructor is visible through raw; getRaw never contains that key.
         */
        private final Map raw;
        private final String error;

        public OauthStatus(Map resultMap) {
            this.raw = Collections.unmodifiableMap(resultMap);
            // This removes the key from the caller's map itself; a map that does not allow removal
            // would throw here.
            this.error = (String) resultMap.remove("error");
        }

        /**
         * The exact inverse of isError.
         */
        public boolean checkStatus() {
            return error == null;
        }

        public String getMessage() {
            return error;
        }

        public Map<String, Object> getRaw() {
            return raw;
        }

        public boolean isError() {
            return error != null;
        }

        /**
         * Always the same code; the server's "error" value is available through getMessage.
         */
        public String getCode() {
            return "oauth_authenticate_error";
        }
    }

    /**
     * Request object for refresh token api call.
     */
    private static class RefreshTokenRequest {
        private final String grant_type;
        private final String refresh_token;
        private final String client_id;

        /**
         * A null token gives a null refresh_token, which refreshToken rejects before anything is
         * sent.
         */
        RefreshTokenRequest(OauthToken token) {
            grant_type = "refresh_token";
            client_id = SMPConfig.oauthConfig().getOAuthClientID();
            if (token == null) {
                refresh_token = null;
            } else {
                refresh_token = token.refresh_token;
            }
        }
    }

    /**
     * Message for server-level errors on user calls, built from the errors map of BaseErrors.
     */
    private class UserErrors extends BaseController.BaseErrors {
        private UserErrors(ResultStatus status) {
            super(status);
        }

        @Override
        public String getMessage() {
            // A top-level "message" string wins. Otherwise each entry of the "user" map is written
            // as "key => value", with list values joined by ", ". For example,
            // {"user":{"email":["taken","invalid"]}} gives "email => taken, invalid". Anything
            // else falls back to unknown_message.
            if (errors != null) {
                // The cast throws if "message" holds a value that is not a string.
                String message = (String)errors.get("message");
                if (message != null) {
                    return message;
                }

                Map<String, Object> user = (Map<String, Object>)errors.get("user");
                if (user != null) {
                    List<String> map = new LinkedList<>();
                    for (Map.Entry<String, Object> entry : user.entrySet()) {
                        if(entry.getValue() instanceof List){
                            map.add(String.format("%s => %s", entry.getKey(), TextUtils.join(", ", (List) entry.getValue())));
                        } else if(entry.getValue() instanceof String){
                            map.add(String.format("%s => %s", entry.getKey(), entry.getValue()));
                        } else {
                            map.add(entry.getKey() + " => " + entry.getValue());
                        }
                    }
                    if (map.size() > 0) {
                        return TextUtils.join(", ", map);
                    }
                }
            }
            return Util.getString(R.string.unknown_message);
        }
    }

    /**
     * The manager must implement this interface; onRequestFailed and onComplete cast
     * _managerListener to it. Each method also receives the per-call callback taken from the
     * request, so the manager can route the result.
     */
    public interface FromObveFenOauthProvider extends CallbackFromController {
        void onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState state, ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager managerListener);
        void onAuthCodeRequested(String code, ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager managerListener);
    }

    /* *********************************************************
    * KINDS
    */

    public enum User_Kinds implements RequestProcessor.KINDS {
        /**
         * These constants are the call kinds that baseURL and onComplete branch on.
         */
        Create_User,
        Authenticate_User,
        Refresh_Token,
        Get_Auth_Code
    }

    /* *************************************************************
     * Classes related to the results from the web service API.
     */

    /**
     * Request object for authenticate user api call.
     */
    private class AuthenticateUserRequest {
        /**
         * Body for a password grant with scope openid.
         */
        private final String email;
        private final String password;
        private final String scope;
        private final String client_id;
        private final String grant_type;

        AuthenticateUserRequest(String email, String password, ObveFenOauthProviderIDP.ObveFenOauthProviderListener listener) {
            this.email = email;
            this.password = password;
            scope = "openid";
            // The constructor has a side effect: when no client id is configured, it reports Error
            // to the listener right away and leaves client_id null, which authenticate checks to
            // skip sending.
            if (SMPConfig.oauthConfig().getOAuthClientID() == null) {
                ObveFenError error = new ObveFenError(ObveFenError.Type.ValidationError, "server_not_configured_for_oauth",
                        Util.getString(R.string.server_not_configured_for_oauth));
                listener.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, error);
                client_id = null;
            } else {
                client_id = SMPConfig.oauthConfig().getOAuthClientID();
            }
            grant_type = "password";
        }
    }

    /**
     * Request object for authenticate user api call.
     */
    private class AuthenticateWithTokenRequest {
        /**
         * Body for a token_provider grant, which carries the outside token and the name of its
         * provider instead of credentials.
         */
        private final String scope;
        private final String provider;
        private final String token;
        private final String client_id;
        private final String grant_type;

        AuthenticateWithTokenRequest(String token, final String provider, ObveFenOauthProviderIDP.ObveFenOauthProviderListener listener) {
            this.token = token;
            this.provider = provider;
            scope = "openid";
            // Same side effect as AuthenticateUserRequest: it reports the missing client id to the
            // listener and leaves client_id null.
            if (SMPConfig.oauthConfig().getOAuthClientID() == null) {
                ObveFenError error = new ObveFenError(ObveFenError.Type.ValidationError, "server_not_configured_for_oauth",
                        Util.getString(R.string.server_not_configured_for_oauth));
                listener.onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, error);
                client_id = null;
            } else {
                client_id = SMPConfig.oauthConfig().getOAuthClientID();
            }

            grant_type = "token_provider";
        }
    }

    /**
     * Request object for create user api call.
     */
    private class CreateUserRequest {
        /**
         * Unlike the login requests, a null client id is not checked here, so create sends the
         * request anyway.
         */
        private final SMPUserCreate user;
        private final String client_id;

        CreateUserRequest(SMPUserCreate user) {
            this.user = user;
            this.client_id = SMPConfig.oauthConfig().getOAuthClientID();
        }
    }

    /**
     * AuthenticationProvider backed by the stored OauthToken. The outer refreshTokenIfNeeded
     * copies its _required flag into this class's required field before each call.
     */
    public static class AuthProvider extends
            AuthenticationProvider {
        /**
         * A forced-refresh flag, cleared only when a refresh is actually started.
         */
        private boolean required;

        @Override
        public boolean isAuthenticated() {
            OauthToken token = OauthToken.getToken();
            // Presence is the only test here; an expired access token still counts as
            // authenticated.
            return token != null && token.access_token != null;
        }

        @Override
        public void refreshTokenIfNeeded(
                final TokenRefreshedListener listener) {
            // Outcomes in order: no stored token gives Failed; no refresh token gives No_Change
            // even when a refresh is forced or due; a token that is neither forced nor due gives
            // No_Change; otherwise a refresh is sent.
            OauthToken token = OauthToken.getToken();
            if (token == null) {
                ObveFenError err = new ObveFenError(
                        ObveFenError.Type.AuthenticationError, "unauthorized",
                        "User not authenticated");
                listener.onRefreshedToken(RefreshState.Failed, err);
            } else if (token.refresh_token == null) {
                // no changes
                listener.onRefreshedToken(RefreshState.No_Change, null);
            } else if (!required && !token.needsRefresh()) {
                // No change
                listener.onRefreshedToken(RefreshState.No_Change, null);
            } else {
                // Clear the forced refresh flag.
                required = false;
                CoreObveFenOauthProvider.refreshToken(token,
                        new ObveFenOauthProviderIDP.AccessTokenCallback() {
                            @Override
                            public void onResult(String accessToken,
                                                 ObveFenError error) {
                                // The state is derived only from whether an access token came
                                // back, and any error is passed along unchanged.
                                listener.onRefreshedToken(
                                        accessToken == null ? RefreshState.Failed
                                                : RefreshState.Refreshed,
                                        error);
                            }
                        });
            }
        }

        @Override
        public Map<String, String> getHeadersForAuthenticate() {
            // Returns null rather than an empty map when no token is stored.
            Map<String, String> headers = null;
            OauthToken token = OauthToken.getToken();
            if (token != null) {
                headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token.access_token);
            }
            return headers;
        }

        @Override
        public boolean updateRequestForAuthentication(
                HttpRequestBuilder builder) {
            // Leaves the builder unchanged and returns false; authentication is supplied only
            // through getHeadersForAuthenticate.
            return false;
        }
    }

}
