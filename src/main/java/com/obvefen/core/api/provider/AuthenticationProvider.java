/*
 * Abstract base for the objects the SDK asks whether a user is signed in. Subclasses must
 * implement isAuthenticated; every other hook has a default that does nothing: refresh does
 * nothing, ready returns true, no headers are added and requests are left unchanged.
 * userAuthenticated and userDeauthenticated hand the session change to a
 * CoreAuthenticationProvider that each instance owns, then pass the result back to the caller's
 * listener.
 */
package com.obvefen.core.api.provider;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.provider.CoreAuthenticationProvider;
import com.obvefen.core.core.provider.UserAuthenticationProviderWrapper;
import com.obvefen.core.util.Log;

import java.util.Map;

public abstract class AuthenticationProvider {
    private static final String TAG = "ObveFen.AuthProvider";
    /**
     * Built once per provider instance. Its onFailure only logs, so a failure reported through
     * this callback reaches no caller.
     */
    private final CoreAuthenticationProvider _authenticationProviderController =
            new CoreAuthenticationProvider(new BaseController.CallbackFromController() {
                @Override
                public void onFailure(ObveFenError errorOccurred,
                        BaseManager.SingleCallbackPerMethodFromManager scpm) {
                    Log.e(TAG, "Failed to create new CoreAuthenticationProvider");
                }
            });

    public abstract boolean isAuthenticated();

    public interface TokenRefreshedListener {
        void onRefreshedToken(RefreshState state, ObveFenError maybeError);
    }

    /**
     * Override to add soft user re-authentication workflow (e.g. token refresh)
     */
    public void refreshTokenIfNeeded(final TokenRefreshedListener listener) {
    }

    public boolean isTestAuthenticationProvider() {
        return false;
    }

    /**
     * Returning false makes SMPStartup.start finish with a no_provider_start error once remote
     * config has loaded.
     */
    public boolean ready() {
        return true;
    }

    /**
     * The default returns null rather than an empty map.
     */
    public Map<String, String> getHeadersForAuthenticate() {
        return null;
    }

    /**
     * The default leaves the builder untouched and returns false.
     */
    public boolean updateRequestForAuthentication(HttpRequestBuilder httpRequestBuilder) {
        return false;
    }

    public interface OnAuthenticationProviderSet {
        void onUpdated(ObveFenError maybeError);
    }

    /**
     * Outcome passed to TokenRefreshedListener.onRefreshedToken, together with an error that may
     * be null.
     */
    public enum RefreshState {
        Refreshed,
        No_Change,
        Failed
    }

    /**
     * Forwards to the owned controller. The null check lets callers pass no listener.
     */
    public void userAuthenticated(final OnAuthenticationProviderSet listener) {
        _authenticationProviderController.userAuthenticated(
                new UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper() {

                    @Override
                    public void onUpdated(ObveFenError maybeError) {
                        if (listener != null) {
                            listener.onUpdated(maybeError);
                        }
                    }
                });
    }

    /**
     * Mirrors userAuthenticated but ends the session through the same controller.
     */
    public void userDeauthenticated(final OnAuthenticationProviderSet listener) {
        _authenticationProviderController.userDeauthenticated(
                new UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper() {

                    @Override
                    public void onUpdated(ObveFenError maybeError) {
                        if (listener != null) {
                            listener.onUpdated(maybeError);
                        }
                    }
                });
    }
}
