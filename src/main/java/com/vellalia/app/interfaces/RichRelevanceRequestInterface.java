/*
 * Declares one GET to recsForPlacements relative to the base URL, sending API keys, session id,
 * placements and excludeHtml as query values and typing the reply as a JSON object.
 */
package com.vellalia.app.interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RichRelevanceRequestInterface {
    // Rich Relevance
    @GET("recsForPlacements") Call<JsonObject> getRecommendedProductsJSON(@Query("apiKey") String apiKey, @Query("apiClientKey") String apiClientKey, @Query("sessionId") String sessionId,@Query("placements") String placements,@Query("excludeHtml") String excludeHtml);
}
