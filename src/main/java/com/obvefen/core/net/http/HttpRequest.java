/*
 * Holds one HTTP call as built by an HttpRequestBuilder: method, base URL, query params, body,
 * headers, kept-around data, call kind, callback and a fresh random UUID. The constructor copies
 * the builder's values and derives uri by passing url and params to URLBuilder. bodyAsString turns
 * the body into the JSON text to send, and toBuilder makes a new builder from this request through
 * Gson round-trips, so the new builder does not share the body, params or kept-around objects.
 */
package com.obvefen.core.net.http;

import com.google.gson.Gson;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.net.processor.URLBuilder;
import com.obvefen.core.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;

/**
 * The Internal Representation of the Call to an HTTP server.
 *
 */
public class HttpRequest implements Serializable {

    private static final String TAG = "ObveFen.Http";

    //-- Define the method to be used with this Http Request
    private final HttpClient.Method method;
    //-- The machine generated URL of the http call.
    private final String uri;

    /**
     * This base URL is returned unchanged by both printableURL and getOriginalURL, while uri holds
     * what URLBuilder builds from it and params.
     */
    private final String url;  //The constructed URL of the HTTP Request.
    //--The body of the request
    private final Object body;
    private final Map<String, Object> params;

    /**
     * One Gson instance per request, used by both bodyAsString and toBuilder.
     */
    private final Gson _gson = new Gson();

    // Kind of call
    private final RequestProcessor.KINDS callKind;

    // Data kept with the request
    private final Map<String, Object> keepAround;
    // Header for request
    private final Headers.Builder headers;

    // request identifier
    private final UUID uuid;

    // request callback
    private final BaseManager.SingleCallbackPerMethodFromManager callback;

    /**
     *
     * @param builder use the HttpRequestBuilder
     */
    public HttpRequest(HttpRequestBuilder builder) {
        this.method = builder.getMethod();
        this.body = builder.getBody();
        this.url = builder.getURL();
        this.params = builder.getParams();
        this.callKind = builder.getCallKind();
        this.keepAround = builder.getKeepAround();
        this.headers = builder.getHeaders();
        // A new UUID is made on every construction, so a request rebuilt through toBuilder gets a
        // different UUID from the one it was copied from.
        this.uuid = UUID.randomUUID();
        this.callback = builder.getCallback();
        // This must come after url and params are assigned, because it reads both fields.
        this.uri = URLBuilder.buildURL(url, params);
    }

    public HttpClient.Method getMethod() {
        return method;
    }
    // Return printable URL
    public String printableURL() {
        return  url;
    }
    public String getUri() { return uri; }
    // Return original URL
    public String getOriginalURL() {
        return this.url;
    }
    public Map<String,Object> getParams() {
        return params;
    }
    public Object getBody() {
        return body;
    }
    public Map getKeepAround() {
        return keepAround;
    }
    public Headers.Builder getHeaders() {
        return headers;
    }
    public UUID getUuid() { return uuid; }

    public BaseManager.SingleCallbackPerMethodFromManager getCallback() {
        return callback;
    }

    /**
     *
     * @return true if valid HTTP Request
     */
    public boolean validate() {
        // Invalid when a GET carries a body or when url is null; for example, a POST with a null
        // body and a set url is valid.
        return !(method == HttpClient.Method.GET && body != null) && (url != null);
    }
    public RequestProcessor.KINDS getCallKind() {
        return callKind;
    }

    /**
     * @return Get body as string
     */
    public String bodyAsString() {
        String ret = null;

        // Only POST and PUT bodies are serialized, so a DELETE body leaves ret null.
        if (body != null && ((method == HttpClient.Method.POST) || (method == HttpClient.Method.PUT))) {

            try {
                if (Log.isDebugLoggable(TAG)) {
                    Log.d(TAG, body.getClass().getName() + ":" + body.getClass().getSimpleName());
                }
                // If serialization throws, only the message is logged and ret stays null.
                ret = _gson.toJson(body);
            } catch (Throwable t) {
                Log.e(TAG, t.getMessage());
            }
        }

        // GET always yields null. Any other method falls back to "{}" when nothing was serialized,
        // so a DELETE or a body-less POST sends "{}".
        if (method == HttpClient.Method.GET) {
            return null;
        } else {
            return ret != null ? ret : "{}";
        }
    }

    /**
     * @return Get builder from request
     */
    public HttpRequestBuilder toBuilder() {
        Object fromBody = null;
        if (body != null) {
            try {
                // The body is round-tripped into a Map so the copy holds new objects. If that
                // throws, the original body object is reused.
                fromBody = _gson.fromJson(_gson.toJson(body), Map.class);
            } catch (Throwable t) {
                fromBody = body;
            }
        }
        // The callback is not set on the returned builder. Params and keepAround get the same JSON
        // round-trip copy as the body.
        HttpRequestBuilder bodyBuilder = new HttpRequestBuilder(method, url)
                .body(fromBody)
                .params((params!=null) ? _gson.fromJson(_gson.toJson(params, Map.class), Map.class) : null)
                .callKind(callKind)
                .keepAround((keepAround!=null)?_gson.fromJson(_gson.toJson(keepAround, Map.class), Map.class) : null)
                .headers(cloneHeaders(headers));
        return bodyBuilder;
    }

    private Headers.Builder cloneHeaders(Headers.Builder builder) {
        Headers.Builder retBuilder = new Headers.Builder();
        if (builder != null) {
            // Every value under every header name is copied, so repeated names keep all their
            // values. A null builder yields an empty one.
            for (Map.Entry<String, List<String>> entry : builder.build().toMultimap().entrySet()) {
                for (String vlu : entry.getValue()) {
                    retBuilder.add(entry.getKey(), vlu);
                }
            }
        }
        return retBuilder;
    }
}
