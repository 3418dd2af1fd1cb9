package com.obvefen.core.net.http;

/**
 * Response listener
 */
public interface IHttpResponseListener {

    /**
     * Invoked whenever a HTTP call has completed.
     * @param request the HttpRequest conveying specifics of the original request.
     * @param response holds the results from SERVER
     *
     */
    void onRequestFinished(HttpRequest request, HttpResponse response);

    /**
     * Invoked whenever a HTTP call has sent.
     * @param request the HttpRequest conveying specifics of the original request.
     *
     */
    void onResponseRequestSent(HttpRequest request);
}
