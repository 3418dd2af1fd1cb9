package com.obvefen.core.core.provider;

import com.obvefen.core.api.ObveFenError;

/**
 * Helps the {@link com.obvefen.core.core.provider.UserAuthenticationProviderWrapper} as needed.
 */
public class UserHelperWorkerSessionThing {

    /**
     * Created lazily on first use, with no locking.
     */
    static UserHelperWorkerSessionThing get() {
        if(instance == null) {
            instance = new UserHelperWorkerSessionThing();
        }

        return instance;
    }

    private static UserHelperWorkerSessionThing instance;

    interface OnAnAnonUserFromServer {
        /**
         * will return an error if there is one
         * @param anonymousUserID user id of fake user
         * @param error had a problem getting one
         */
        void haveAnonUser(String anonymousUserID, ObveFenError error);
    }

    /**
     * Reports the anonymous user to the listener, currently with no id and no error
     * @param listener callback
     */
    public void startAnonUserSession(final OnAnAnonUserFromServer listener) {
        // Reports synchronously with a null ID and a null error, so the caller's anonymous switch
        // always sees success.
        listener.haveAnonUser(null, null);
    }


}
