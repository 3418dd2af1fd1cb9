/*
 * Callback receiving either a JSON object result or the failed call with its error.
 */
package com.vellalia.app.interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;

public interface CommunicatorResult {
    void onSuccess(JsonObject jsonResult);
    void onFailure(Call<JsonObject> call, Throwable throwable);
}
