package com.obvefen.core.core.provider;

import android.support.annotation.NonNull;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.SMPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * This class performs the user shuffle game for any classes working under the {@link com.obvefen.core.core.base.BaseController}.
 */
public class UserAuthenticationProviderWrapper extends AuthenticationProvider {
    // Log tag
    private static final String TAG = "ObveFen.AnonProvider";

    // SINGLETON
    private static UserAuthenticationProviderWrapper _instance;
    /**
     * Created lazily on first use, with no locking.
     */
    public static UserAuthenticationProviderWrapper instance() {
        if (_instance == null) {
            // Building it builds its controller, which can come back here through
            // RequestProcessor.get(): the wrapper made there, which the processor holds, is kept.
            UserAuthenticationProviderWrapper made = new UserAuthenticationProviderWrapper();
            if (_instance == null) _instance = made;
        }
        return _instance;
    }

    /**
     * Interface which returns when an authentication provider has been set.
     */
    public interface OnSetProviderListenerFromWrapper {
        void onRealUser(ObveFenError error);
    }
    public interface OnToAnonUserListenerFromWrapper {

        /**
         * Returns the result of the change to the anonymous user
         * @param error If null, success
         */
        void onAnonUser(ObveFenError error);
    }
    public interface OnUserSessionChangedListenerFromWrapper {

        /**
         * Returns with a null error, if there is no error, or something to help you along.
         * @param error If null, good
         */
        void onUpdated(ObveFenError error);
    }

    // Clears out any user information
    interface OnCleanupUserReminentsFromWrapper {
        void onCleaned(ObveFenError error);
    }

    // The true Authentication Provider
    private AuthenticationProvider _realProvider;

    // SINGLETON
    private UserAuthenticationProviderWrapper() {
        Log.d(TAG, "UserAuthenticationProviderWrapper");
    }

    /**
     * Sets the real authentication provider and tries to start a user session with it.
     * A null provider switches back to the anonymous user.
     * @param provider The real authentication provider.
     * @param listener - listener on completion or error
     */
    public void setAuthenticationProvider(AuthenticationProvider provider, @NonNull final OnUserSessionChangedListenerFromWrapper listener) {
        // Reported when the same provider is set again, when null is set with no provider present,
        // or when preferences or config are not ready.
        ObveFenError error = new ObveFenError("no_change", "The user session was not started");

        // when provider is null, we force an anonymous login
        if(provider == null || getAuthenticationProvider() == provider) {
            // Setting null while a provider is set drops it and switches to the anonymous user.
            // Null with no provider, or the same provider again, only reports "no_change".
            if(provider == null && getAuthenticationProvider() != null) {
                clearRealProvider(provider, new OnToAnonUserListenerFromWrapper() {
                    @Override
                    public void onAnonUser(ObveFenError error) {
                        if(listener != null) {
                            listener.onUpdated(error);

                            // only destroy real provider after testing with listener
                            _realProvider = null;
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onUpdated(error);
                }
            }
            return;
        }

        // Stored even when not ready, so a later tryToStartUserSession can use it.
        _realProvider = provider;
        // Before preferences and config are loaded, no session is started and "no_change" is
        // reported.
        if(!SMPreferences.ready() || !SMPConfig.isConfigLoaded()) {
            if(listener != null) {
                listener.onUpdated(error);
            }
            return;
        }

        // wire up provider and switch user
        cleanupAnyUserReminents(new OnCleanupUserReminentsFromWrapper() {
            @Override
            public void onCleaned(ObveFenError error) {
                if(error != null) {
                    if(listener != null) {
                        listener.onUpdated(error);
                    }
                } else {
                    tryToStartUserSession(new OnSetProviderListenerFromWrapper() {
                        @Override
                        public void onRealUser(ObveFenError error) {
                            if (listener != null) {
                                listener.onUpdated(error);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the current authentication provider
     * @return AuthenticationProvider
     */

    public AuthenticationProvider getAuthenticationProvider() {
        return _realProvider;
    }

    /**
     * Sets the real provider, cleans up the old user and switches to the anonymous user
     * @param listener called at return
     */
    private void clearRealProvider(AuthenticationProvider provider, @NonNull final OnToAnonUserListenerFromWrapper listener) {
        // setAuthenticationProvider passes null here, so the provider is dropped before cleanup
        // runs.
        _realProvider = provider;

        cleanupAnyUserReminents(new OnCleanupUserReminentsFromWrapper() {
            @Override
            public void onCleaned(ObveFenError error) {
                if(error != null) {
                    listener.onAnonUser(error);
                    return;
                }

                switchToAnonUser(new OnToAnonUserListenerFromWrapper() {
                    @Override
                    public void onAnonUser(ObveFenError error) {
                        listener.onAnonUser(error);
                    }
                });
            }
        });
    }

    /**
     * See if can start a regular user
     * @param listener Out to
     */
    public void tryToStartUserSession(@NonNull final OnSetProviderListenerFromWrapper listener) {
        // No provider, or a provider with no authenticated user, is not an error. Null is reported
        // and nothing starts.
        if(getAuthenticationProvider() == null || !getAuthenticationProvider().isAuthenticated()) {
            listener.onRealUser(null);
            return;
        }

        // The reasons are checked in this order, and the first that applies sets the error code.
        if (!SMPCore.isSDKReady()) {
            // Modify the error code based on the reason SDK is not ready
            if (SMPCore.notReadyBecause(SMPCore.Reason_Codes.NoConfig)) {
                listener.onRealUser(new ObveFenError("config_not_loaded", "No config loaded yet"));
            } else if (SMPCore.notReadyBecause(SMPCore.Reason_Codes.NoAuthenticationProvider)) {
                listener.onRealUser(new ObveFenError("no_provider", "Provider not available to SDK"));
            } else if (SMPCore.notReadyBecause(SMPCore.Reason_Codes.NotAuthenticated)) {
                listener.onRealUser(new ObveFenError("unauthorized", "User is not authenticated by Provider"));
            } else {
                listener.onRealUser(new ObveFenError("unknown_code", "Reason not known"));
            }
        } else {
            // a test provider needs no user session
            if(!getAuthenticationProvider().isTestAuthenticationProvider()) {
                SMPCore.startUserSession(new SMPCore.OnUserSessionStarted() {
                    @Override
                    public void userSessionStarted(ObveFenError error) {
                        listener.onRealUser(error);
                    }
                });
            } else {
                listener.onRealUser(null);
            }
        }
    }

    /**
     * Cleanup any and all reminents of the old user
     * @param listener OnDone
     */
    public void cleanupAnyUserReminents(@NonNull OnCleanupUserReminentsFromWrapper listener) {
        // Reset the user for all controllers
        BaseController.clearUserForControllers();

        // Cleanup runs synchronously and never reports an error, so callers continue on the same
        // call stack.
        listener.onCleaned(null);
    }

    /**
     * Starts an anonymous user session
     * @param listener login listener
     */
    public void switchToAnonUser(final OnToAnonUserListenerFromWrapper listener) {
        // ask another class to switch to the anonymous user
        UserHelperWorkerSessionThing.get().startAnonUserSession(new UserHelperWorkerSessionThing.OnAnAnonUserFromServer() {
            // The anonymous ID is not kept; only the error is passed on.
            @Override
            public void haveAnonUser(String anonymousID, ObveFenError haveGoodUser) {
                if(listener != null) {
                    // report the result
                    listener.onAnonUser(haveGoodUser);
                }
            }
        });
    }

    /**
     * Returns true if the real provider says the user is authenticated
     *
     * @return true if platform provider says we have zis user
     */
    @Override
    public boolean isAuthenticated() {
        Log.d(TAG, "Anon:isAuthenticated()");
        // Only the real provider decides. With none set the answer is false.
        boolean one = _realProvider != null && _realProvider.isAuthenticated();

        if(one) {
            // Well, we have something
            return one;
        } else {
            return false;
        }
    }

    /**
     * Lets the real provider refresh its token, if there is one
     * @param listener Told the refresh state
     */
    @Override
    public void refreshTokenIfNeeded(final TokenRefreshedListener listener) {
        // With no real provider there is nothing to refresh, so No_Change is reported with no
        // error.
        if(_realProvider != null) {
            Log.d(TAG, "Anon:refreshTokenIfNeeded()");
            // let the real provider sort it out first
            _realProvider.refreshTokenIfNeeded(new TokenRefreshedListener() {
                @Override
                public void onRefreshedToken(RefreshState refreshState, ObveFenError error) {
                    RefreshState failedState = RefreshState.Failed;

                    listener.onRefreshedToken(refreshState, error);
                }
            });
        } else {
            listener.onRefreshedToken(RefreshState.No_Change, null);
        }
    }

    // pass through to the real authentication provider, when there is one
    @Override
    public void userAuthenticated(OnAuthenticationProviderSet listener) {
        // split to the real provider
        if(_realProvider != null) {
            // With no real provider the base class handles it.
            _realProvider.userAuthenticated(listener);
        } else {
            super.userAuthenticated(listener);
        }
    }

    @Override
    public void userDeauthenticated(OnAuthenticationProviderSet listener) {
        // Always handled by the base class; the real provider is not told.
        super.userDeauthenticated(listener);
    }

    /**
     * Headers necessary for security which need to be added to the request
     * @return Map of keys and values
     */
    @Override
    public Map<String, String> getHeadersForAuthenticate() {
        // Split to the real sub provider, if we have one
        if(_realProvider != null) {
            Log.d(TAG, "Anon:getHeadersForAuthenticate()");
            // With no real provider an empty header map is returned, never null.
            return _realProvider.getHeadersForAuthenticate();
        }

        return new HashMap<>();
    }

    /**
     * Passes update to real provider
     * @param builder request under construction
     * @return true if the real provider says they're doing what they will
     */
    @Override
    public boolean updateRequestForAuthentication(HttpRequestBuilder builder) {
        // split to the real sub provider, if we have one
        if (_realProvider != null) {
            // With no real provider the request is left as it is and false is returned.
            return _realProvider.updateRequestForAuthentication(builder);
        }

        // SHould I add the anon auth header here?
        return false;
    }
}
