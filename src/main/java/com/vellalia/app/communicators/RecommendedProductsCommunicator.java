/*
 * Fetches recommended products from a remote recommendation web service and replaces the local
 * Product table with them. getData builds a Retrofit client from RichRelevanceConfig and enqueues
 * an asynchronous request. Its callback validates the body, parses every product from every
 * placement into memory, then clears the table and stores them. Results go to a caller-supplied
 * CommunicatorResult; loadFromWebService is a variant that only logs the outcome.
 */
package com.vellalia.app.communicators;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vellalia.app.config.RichRelevanceConfig;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.interfaces.RichRelevanceRequestInterface;
import com.vellalia.app.models.Product;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecommendedProductsCommunicator {

    private static final String TAG = "RecommendedProductsCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public RecommendedProductsCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    /**
     * This only starts the request and returns at once. The outcome is logged later from the
     * callback and is never returned.
     */
    public void loadFromWebService() {

        getData(new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject responseBody) {
                DebugHelper.log("Recommended products updated");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, t.getMessage());
            }
        });

    }

    /**
     * A new Retrofit client and service proxy are built on each call. The base URL, keys, session
     * and placement settings all come from RichRelevanceConfig.
     */
    public void getData(final CommunicatorResult communicatorResult){

        Retrofit retrofitAdapter = new Retrofit.Builder()
                .baseUrl(RichRelevanceConfig.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RichRelevanceRequestInterface service = retrofitAdapter.create(RichRelevanceRequestInterface.class);
        Call<JsonObject> call = service.getRecommendedProductsJSON(RichRelevanceConfig.apiKey,
                RichRelevanceConfig.clientKey,
                RichRelevanceConfig.sessionId,
                RichRelevanceConfig.placements,
                RichRelevanceConfig.excludeHtml);
        // The request runs in the background. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the database writes below run there too.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseBody = response.body();
                // body() is null for an unsuccessful HTTP status, so error responses reach the
                // caller as a failure carrying the status code.
                if(JsonHelper.isNull(responseBody)){
                    communicatorResult.onFailure(call, new CustomHttpException(response.code(),"Empty response"));
                    return;
                }

                JsonArray placements = null;

                if (responseBody.has("placements")){
                    placements = responseBody.getAsJsonArray("placements");
                }

                // Both a missing key and an empty array, for example {"placements": []}, count as
                // failure, and the stored products are left as they were.
                if (placements == null || placements.size() <= 0){
                    communicatorResult.onFailure(call, new CustomHttpException(response.code(), "Empty response for placements"));
                    return;
                }

                // Unlike the bundled loaders, this always clears Product and ignores
                // Config.TRUNCATE_DATABASE. Every product is parsed before the table is cleared,
                // so a malformed product is reported as a failure and the stored rows stay.
                List<Product> productsToStore = new ArrayList<>();
                try {
                    // Products from all placements go into one list. An item listed under two
                    // placements is passed to createOrUpdate twice.
                    for (JsonElement placement : placements){
                        JsonArray products = placement.getAsJsonObject().getAsJsonArray("recommendedProducts");
                        for (JsonElement product : products){
                            JsonObject productObject = product.getAsJsonObject();
                            // The category stays empty when attributes, productSubtitle or its
                            // first element is absent.
                            String categoryName = "";

                            if (productObject.has("attributes")){
                                JsonObject attributesObject = productObject.get("attributes").getAsJsonObject();
                                if (attributesObject.has("productSubtitle")) {
                                    JsonArray productSubtitleArray = attributesObject.getAsJsonArray("productSubtitle");
                                    // only the first subtitle is used
                                    for (JsonElement element : productSubtitleArray){
                                        categoryName = JsonHelper.getNullAsEmptyString(element);
                                        break;
                                    }
                                }
                            }

                            // All eight fields are required. A missing one makes get return null,
                            // and the resulting exception is caught below. getAsInt truncates a
                            // fractional number, so a rating of 4.5 is stored as 4.
                            Product productToStore = new Product(
                                    productObject.get("id").getAsString(),
                                    productObject.get("name").getAsString(),
                                    categoryName,
                                    productObject.get("priceCents").getAsInt(),
                                    productObject.get("rating").getAsInt(),
                                    productObject.get("numReviews").getAsInt(),
                                    productObject.get("imageURL").getAsString(),
                                    productObject.get("clickURL").getAsString()
                            );
                            productsToStore.add(productToStore);
                        }
                    }
                } catch (RuntimeException e) {
                    // The exception goes straight to the caller as the failure cause, so no
                    // partial product list is written.
                    communicatorResult.onFailure(call, e);
                    return;
                }

                // The table is cleared only now, after every product has parsed. A failed delete
                // is printed, and the new products are still added.
                truncateDatabase();

                for (Product productToStore : productsToStore){
                    Product.createOrUpdate(productToStore);
                }

                // The caller receives the full response body, not the stored products.
                communicatorResult.onSuccess(responseBody);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e(TAG, t.getMessage());
                // Network or conversion errors are logged and passed through unchanged.
                communicatorResult.onFailure(call, t);
            }
        });
    }

    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(Product.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
