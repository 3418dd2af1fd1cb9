/*
 * Opens a page for the signed-in user in a Custom Tab. It requires both a stored OAuth token and
 * an ObveFenOauthProvider as the active provider; if either is missing, it returns an error at
 * once. It then requests a fresh token and, in that callback, builds and launches the page URL,
 * while token errors go to UserController.
 */
package com.obvefen.identity.core;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.identity.api.provider.ObveFenOauthProvider;
import com.obvefen.identity.api.provider.ObveFenOauthProviderIDP;

public class WebProfileController {

    public ObveFenError updateUserProfile(Activity parentActivity) {

        return presentUserWebPage(parentActivity, "/accounts/update");

    }

    public ObveFenError presentUserWebPage(final Activity parentActivity, final String path) {

        // The stored token only gates the call; the URL uses the token passed to onResult.
        OauthToken oauthToken = OauthToken.getToken();

        if ((oauthToken != null) && (oauthToken.access_token != null)) {

            if (ObveFen.getAuthenticationProvider() instanceof ObveFenOauthProvider) {

                ObveFenOauthProvider obveFenOauthProvider = (ObveFenOauthProvider)ObveFen.getAuthenticationProvider();

                obveFenOauthProvider.getAccessTokenWithCallback(new ObveFenOauthProviderIDP.AccessTokenCallback() {
                    @Override
                    public void onResult(String token, ObveFenError error) {
                        // On failure nothing is launched; the error goes to UserController with a
                        // null callback, or is dropped if no instance exists.
                        if (error != null) {
                            if (UserController.getInstance() != null) {
                                UserController.getInstance().onRequestFailed(error, null);
                            }

                        } else {

                            CustomTabsIntent.Builder webProfileLaunchBuilder = new CustomTabsIntent.Builder();

                            final CustomTabsIntent webProfileLaunchIntent = webProfileLaunchBuilder.build();

                            // For the path "/accounts/update" this yields <OAuth host>/<app
                            // key>/accounts/update?access_token=<token>.
                            String profileUrl = (SMPConfig.oauthConfig().getOAuthHostURL() + "/" +  SMPConfig.getInstance().getAppKey() + path + "?access_token=" + token);

                            webProfileLaunchIntent.launchUrl(parentActivity, Uri.parse(profileUrl));
                        }
                    }
                });

                // null means only that the token request was issued.
                return null;
            } else {
                return new ObveFenError("bad_user_profile_page", "Unable to present user profile page! Please make sure you are using ObveFenOauthProvider!");
            }
        }

        return new ObveFenError("bad_user_profile_page", "Unable to present user profile page, user is not authenticated! Please make sure to authenticateUser a user first!");
    }
}
