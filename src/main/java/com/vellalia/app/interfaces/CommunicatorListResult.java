/*
 * Callback receiving either a JSON array result or the failed call with its error.
 */
package com.vellalia.app.interfaces;

import com.google.gson.JsonArray;

import retrofit2.Call;

public interface CommunicatorListResult {
    void onSuccess(JsonArray jsonResults);
    void onFailure(Call<JsonArray> call, Throwable throwable);
}
