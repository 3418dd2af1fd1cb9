/*
 * Base OAuth provider plus one call that passes a raw map straight to the core.
 */
package com.obvefen.identity.api.provider;

import com.obvefen.core.api.ObveFenError;

import java.util.Map;

public class ObveFenOauthSpecialCaseProvider extends ObveFenOauthProviderIDP {

    public ObveFenError provideSessionMOAuthTokenData(Map body) {
       return _core.provideSessionMOAuthTokenData(body);
    }
}
