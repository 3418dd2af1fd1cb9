/*
 * Compile-time switches for the app, with some flags derived from others.
 */
package com.vellalia.app.config;

public class Config {
    
    public static final String USER_SHARED_PREFERENCES = "UserPreferences";
    
    public static final Boolean OFFLINE_MODE = true;
    public static final Boolean DEVELOPER_MODE = false;
    public static final Boolean DEBUG = false;

    /**
     * True only when neither offline nor developer mode is on, so with OFFLINE_MODE set to true it
     * is false.
     */
    public static final Boolean IS_SOCIAL_SIGN_IN_ENABLED = !(OFFLINE_MODE || DEVELOPER_MODE);

    public static final Boolean IS_LOYALTY_ENABLED = !OFFLINE_MODE;

    public static final Boolean LOAD_FROM_RESOURCES = true;

    public static final Boolean TRUNCATE_DATABASE = false;

    public static final Boolean IS_RECOMMENDED_PRODUCTS_ENABLED = !OFFLINE_MODE;
}
