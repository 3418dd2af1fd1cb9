/*
 * Holds the result of one HTTP call: status code, raw body text, an ObveFenError, any exception,
 * the headers and a UUID to match it with its request. The constructor parses the body as JSON
 * into a map right away, so getBodyMap needs no parsing later.
 */
package com.obvefen.core.net.http;

import com.google.gson.Gson;
import com.obvefen.core.api.ObveFenError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;

public class HttpResponse implements Serializable {


    private final int statusCode;
    private final Headers headerFields;
    private final String resultString;
    private final String response;
    private final ObveFenError error;
    private final Throwable exception;
    private Map<String, Object> resultMap;
    private final UUID uuid;

    /**
     * response and resultString are given the same string, so getContent and getBodyString return
     * the same value.
     */
    public HttpResponse(int status, String response, ObveFenError error, Throwable exception, Headers headers, UUID uuid) {
        this.statusCode = status;
        this.response = response;
        this.error = error;
        this.exception = exception;
        this.headerFields = headers;
        this.resultString = response;
        this.uuid = uuid;
        try {
            // A body that is not a JSON object makes Gson throw, and the map falls back to an
            // empty HashMap. A null body makes Gson return null, so resultMap is null.
            resultMap  =new Gson().fromJson(response, Map.class);
        } catch (Exception e) {
            resultMap = new HashMap();
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getContent() {
        if (response == null) {
            return null;
        } else {
            return this.response;
        }
    }

    public Map<String,Object> getBodyMap() {
        return resultMap;
    }

    public String getBodyString() {
        return resultString;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public ObveFenError getError() { return error; }
    public Headers getHeaders() {
        return headerFields;
    }
    public Throwable getException() { return exception; }
}
