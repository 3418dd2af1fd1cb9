package com.obvefen.identity.api.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.util.Log;
import com.obvefen.identity.core.CoreObveFenOauthProvider;

import java.util.Map;

/**
 * Base OAuth authentication provider. Results from the core provider are delivered to the
 * callbacks on the main thread.
 */
public class ObveFenOauthProviderIDP extends AuthenticationProvider implements CoreObveFenOauthProvider.FromObveFenOauthProvider {

    /**
     * Debug tag marker.
     */
    protected final static String TAG = "SessionProvid";

    /**
     * Process the auth code response.
     */
    public interface AuthCodeCallback extends BaseManager.SingleCallbackPerMethodFromManager{
        void onAuthCodeRequested(String authCode, ObveFenError error);
    }

    /**
     * Process the access token.
     */
    public interface AccessTokenCallback extends BaseManager.SingleCallbackPerMethodFromManager {
        void onResult(String accessToken, ObveFenError error);
    }


    public enum AuthenticatedState {
        /**
         * There is a {@link ObveFenError}
         */
        Error,
        /**
         * Authentication succeeded
         */
        Authenticated,
        /**
         * Logout succeeded
         */
        NotAuthenticated
    }

    /**
     * Response type requested by web authorization.
     */
    public enum WebAuthResponseType {
        AuthCode,
        AccessToken
    }

    /**
     * Receives the authentication state after an authorization or logout.
     */
    public interface ObveFenOauthProviderListener extends BaseManager.SingleCallbackPerMethodFromManager{
        void onAuthorize(final AuthenticatedState authenticated, final ObveFenError error);
    }

    private WebAuthResponseType webAuthResponseType = WebAuthResponseType.AuthCode;

    /**
     * It is built during field initialisation with this, so the core holds the provider before any
     * subclass constructor has run.
     */
    protected final CoreObveFenOauthProvider _core = new CoreObveFenOauthProvider(this);
    /**
     * The handler is bound to the main looper, so every posted callback runs on the UI thread,
     * whatever thread the core reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ObveFenOauthProviderIDP() {
        super();
    }

    public void getAccessTokenWithCallback(@NonNull final AccessTokenCallback callback) {
        _core.getAccessTokenWithCallback(callback);
    }

    public ObveFenError getAuthCode(@Nullable String sslCertThumbprint,
                                     @NonNull final AuthCodeCallback callback) {
        // The caller's callback is wrapped so its result is re-posted to the main thread. A null
        // callback simply gets nothing.
        return _core.requestAuthCode(sslCertThumbprint, new AuthCodeCallback() {
            @Override
            public void onAuthCodeRequested(final String authCode, final ObveFenError error) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAuthCodeRequested(authCode, error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs the user out and deauthenticates the provider.
     *
     * @param callback method to call on complete.
     */
    public void logoutUser(final ObveFenOauthProviderListener callback) {
        // The error from the core's logout is not passed on. The caller receives the error from
        // deauthenticating instead.
        _core.logoutUser(new ObveFenOauthProviderListener() {
            @Override
            public void onAuthorize(final AuthenticatedState authenticated, ObveFenError error) {
                deAuthenticate(authenticated, callback);
            }
        });
    }

    /**
     * The provider is deauthenticated first, and the callback runs only after onUpdated reports
     * the outcome.
     */
    private void deAuthenticate(final AuthenticatedState authenticatedState, final ObveFenOauthProviderListener callback) {
        super.userDeauthenticated(new OnAuthenticationProviderSet() {
            @Override
            public void onUpdated(final ObveFenError error) {
                if (callback !=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAuthorize(authenticatedState, error);
                        }
                    });
                }
            }
        });
    }

    // FromObveFenOauthProvider
    public void onAuthCodeRequested(final String authCode, final ObveFenError error, final BaseManager.SingleCallbackPerMethodFromManager callback) {
        // The callback must be an AuthCodeCallback. The cast runs on the main thread, so a
        // mismatch or a null throws there, not in the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AuthCodeCallback) callback).onAuthCodeRequested(authCode, error);
            }
        });
    }

    /**
     * The callback must be a ObveFenOauthProviderListener. A mismatch or a null throws on the
     * main thread.
     */
    public void onAuthorize(final AuthenticatedState authenticatedState, final ObveFenError error, final BaseManager.SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ObveFenOauthProviderListener)callback).onAuthorize(authenticatedState, error);
            }
        });
    }

    public void onFailure(final ObveFenError obveFenError, final BaseManager.SingleCallbackPerMethodFromManager single) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The checks run in this order, so an object that implements several callback
                // types receives only the first match. For example, a listener that is also an
                // AuthCodeCallback gets onAuthorize(Error, ...).
                if (single != null) {
                    if (single instanceof ObveFenOauthProviderListener) {
                        ((ObveFenOauthProviderListener) single).onAuthorize(ObveFenOauthProviderIDP.AuthenticatedState.Error, obveFenError);
                    } else if (single instanceof AuthCodeCallback) {
                        ((AuthCodeCallback) single).onAuthCodeRequested(null, obveFenError);
                    } else if (single instanceof AccessTokenCallback) {
                        ((AccessTokenCallback) single).onResult(null, obveFenError);
                    } else {
                        // Any other callback type receives no result and is only logged.
                        Log.d(TAG, "Unexpected callback class: " + single.getClass().getCanonicalName());
                    }
                }
            }
        });
    }

    /**
     * Sets whether a refresh token is required.
     *
     * @param request true if required
     */
    public void setRefreshTokenNeeded(boolean request) {
        // This writes the core's flag directly, so it applies to whatever the core does next.
        _core._required = request;
    }


    // AuthenticationProvider
    @Override
	public boolean isAuthenticated() {
		return _core.isAuthenticated();
	}

    @Override
    public boolean ready() {
        return _core.ready();
    }

    @Override
	public void refreshTokenIfNeeded(final TokenRefreshedListener listener) {
		_core.refreshTokenIfNeeded(listener);
	}

    @Override
    public Map<String, String> getHeadersForAuthenticate() {
       // The headers come entirely from the core's authentication provider.
       return _core.authenticationProvider.getHeadersForAuthenticate();
    }

    @Override
    public boolean updateRequestForAuthentication(HttpRequestBuilder unused) {
        // This never modifies the request and always reports that nothing was changed.
        return false;
    }

    public ObveFenError startWebAuthorization(final Activity context, final ObveFenOauthProviderListener callback) {
        // The short form requests an access token rather than the field's AuthCode default.
        return startWebAuthorization(context, WebAuthResponseType.AccessToken, callback);
    }

    /**
     * This holds only the most recent listener. A second web authorization replaces it, and the
     * earlier listener is no longer returned.
     */
    private ObveFenOauthProviderListener _listener;
    /**
     * Starts web authorization and stores the listener for the request.
     *
     * @param context current activity.
     * @param responseType {@link WebAuthResponseType#AuthCode} or {@link WebAuthResponseType#AccessToken}
     * @param callback method to call on complete.
     * @return ObveFenError in error case.
     */
    public ObveFenError startWebAuthorization(final Activity context, final WebAuthResponseType responseType, final ObveFenOauthProviderListener callback) {
        webAuthResponseType = responseType;
        _listener = callback;
        return _core.startWebAuthorization(context);
    }

    /**
     * @return the listener of the last web authorization request
     */
    public ObveFenOauthProviderListener getCurrentListener() {
        return _listener;
    }

    /**
     * @return the response type of the last web authorization request
     */
    public WebAuthResponseType getWebAuthResponseType() {
        return webAuthResponseType;
    }
}
