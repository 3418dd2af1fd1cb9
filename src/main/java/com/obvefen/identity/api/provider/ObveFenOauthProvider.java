package com.obvefen.identity.api.provider;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.identity.api.data.SMPUserCreate;

public class ObveFenOauthProvider extends ObveFenOauthProviderIDP {

    private static ObveFenOauthProvider ObveFenOauthSingleton;

    /**
     * It is synchronized so that two threads calling this first cannot create two instances.
     */
    public static synchronized ObveFenOauthProvider getInstance() {
        if (ObveFenOauthSingleton == null) {
            ObveFenOauthSingleton = new ObveFenOauthProvider();
        }
        return ObveFenOauthSingleton;
    }

    /**
     * Creates a user.
     *
     * @param smpUserCreate info of the user to create.
     * @param callback      method to call on complete.
     * @return ObveFenError in error case.
     */
    public ObveFenError createUser(SMPUserCreate smpUserCreate, ObveFenOauthProviderListener callback) {
        return _core.create(smpUserCreate, callback);
    }

    public ObveFenError authenticateUser(String identifier, String password, ObveFenOauthProviderListener callback) {
        return _core.authenticate(identifier, password, callback);
    }

    public ObveFenError authenticateUserWithToken(String token, String tokenType, ObveFenOauthProviderListener callback) {
        return _core.authenticateWithToken(token, tokenType, callback);
    }

    /**
     * A real provider: a signed-in user gets a user session.
     */
    @Override
    public boolean isTestAuthenticationProvider() {
        return false;
    }
}
