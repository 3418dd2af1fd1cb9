package com.obvefen.core.core.provider;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.util.Log;

/**
 * Controller side of the user authentication, working through the {@link UserAuthenticationProviderWrapper}.
 */
public class CoreAuthenticationProvider extends BaseController {

    private static final String TAG = "ObveFen.IdentityCtrlr";

    public CoreAuthenticationProvider(CallbackFromController analytics) {
        super(analytics);
    }

    /**
     * Tries to start a user session for the authenticated user.
     *
     * @param listener notifier to the caller
     */
    public void userAuthenticated(final UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper listener) {
        // The wrapper's result is passed straight through. A null error also covers the case with
        // no authenticated provider, since nothing is started then.
        UserAuthenticationProviderWrapper.instance().tryToStartUserSession(new UserAuthenticationProviderWrapper.OnSetProviderListenerFromWrapper() {
            @Override
            public void onRealUser(ObveFenError error) {
                listener.onUpdated(error);
            }
        });
    }

    /**
     * Cleans up the old user and switches to the anonymous user.
     *
     * @param listener  Report back when done
     */
    public void userDeauthenticated(final UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper listener) {
        // Order matters: controllers drop the old user before the anonymous session starts.
        UserAuthenticationProviderWrapper.instance().cleanupAnyUserReminents(new UserAuthenticationProviderWrapper.OnCleanupUserReminentsFromWrapper() {
            @Override
            public void onCleaned(ObveFenError error) {
                // A cleanup error ends the flow here, and no anonymous session is started.
                if (error != null) {
                    if(listener != null) {
                        listener.onUpdated(error);
                    }

                    return;
                }

                UserAuthenticationProviderWrapper.instance().switchToAnonUser(new UserAuthenticationProviderWrapper.OnToAnonUserListenerFromWrapper() {
                    @Override
                    public void onAnonUser(ObveFenError error) {
                        // A null error means the switch to the anonymous user succeeded.
                        if(listener != null) {
                            listener.onUpdated(error);
                        }
                    }
                });
            }
        });
    }


    /**
     * Not expected to be called for this controller.
     *  @param request  The originating request.
     * @param response The server's reply.
     */
    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        // This controller sends no HTTP requests, so replies are only logged.
        Log.e(TAG, "Unexpectedly called CoreAuthenticationProvider.onComplete()");
    }

    /**
     * Got a failure of some type from the request processor.
     *  @param e Error that caused the problem.
     * @param cb The callback used, CallKind of original caller
     */
    @Override
    public void onRequestFailed(ObveFenError e, BaseManager.SingleCallbackPerMethodFromManager cb) {
        Log.e(TAG, "Unexpectedly called CoreAuthenticationProvider.onRequestFailed()");
    }

    /**
     * Does nothing for this controller.
     *
     * @param userID unused
     */
    @Override
    public void authenticateUser(final String userID) {
    }

    /**
     * Does nothing for this controller.
     */
    @Override
    public void deauthenticateUser() {
    }
}
