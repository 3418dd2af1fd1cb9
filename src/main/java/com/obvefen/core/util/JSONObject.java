package com.obvefen.core.util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON object whose getters give null for a missing or mistyped value instead of throwing.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    /** The parsed object, or null when the text is null or not a JSON object. */
    public static JSONObject create(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e("ObveFen.JSON", "Not a JSON object: " + json, e);
            return null;
        }
    }

    @Override
    public JSONObject getJSONObject(String name) {
        org.json.JSONObject value = optJSONObject(name);
        return value != null ? create(value.toString()) : null;
    }

    @Override
    public JSONArray getJSONArray(String name) {
        return optJSONArray(name);
    }
}
