/*
 * Request settings for a recommendations API, kept as non-final statics so they can be reassigned
 * at runtime.
 */
package com.vellalia.app.config;

public class RichRelevanceConfig {

    public static String baseURL = "https://recs.richrelevance.com/rrserver/api/rrPlatform/";

    public static String apiKey = "YOUR_RICHRELEVANCE_API_KEY";
    public static String clientKey = "YOUR_RICHRELEVANCE_CLIENT_KEY";
    public static String excludeHtml = "true";
    public static String sessionId = "1";

    public static String placements = "home_page.recs";
}
