/*
 * Backend settings: two values read from string resources plus two fixed key strings.
 */
package com.vellalia.app.config;

import com.vellalia.app.R;
import com.vellalia.app.utils.ResourceHelper;

public class VellaliaDemandwareConfig {

    /**
     * Resolved once, during static initialization of this class.
     */
    public static final String baseURL = ResourceHelper.getString(R.string.VellaliaDemandwareBaseURL);

    public static final String clientId = ResourceHelper.getString(R.string.VellaliaDemandwareClientID);

    public static final String keychainKey = "DemandwareToken";

    public static final String authenticationKey = "DemandwareAuthentication";

}
