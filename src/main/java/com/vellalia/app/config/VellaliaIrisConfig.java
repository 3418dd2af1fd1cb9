/*
 * A base URL read from a string resource when the class loads, plus a fixed key string.
 */
package com.vellalia.app.config;

import com.vellalia.app.R;
import com.vellalia.app.utils.ResourceHelper;

public class VellaliaIrisConfig {

    public static final String baseURL = ResourceHelper.getString(R.string.VellaliaIrisBaseURL);

    public static final String keychainKey = "VellaliaIrisToken";

}
