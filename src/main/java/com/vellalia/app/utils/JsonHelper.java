/*
 * Reads Gson elements while treating a Java null and a JSON null the same way.
 */
package com.vellalia.app.utils;

import com.google.gson.JsonElement;

public class JsonHelper {

    public static String getNullAsEmptyString(JsonElement element) {
        if (isNull(element)) {
            return "";
        }
        // Non-null elements go to getAsString, which throws for a JSON object.
        return element.isJsonNull() ? "" : element.getAsString();
    }

    public static boolean isNull(JsonElement element){
        return element == null || element.isJsonNull();
    }

}
