/*
 * Sends HTTP requests through OkHttp and reports each outcome to a listener as an HttpResponse.
 * sendRequest first checks the request, then builds an OkHttp request, then runs it on the calling
 * thread with a fixed number of attempts and a pause after each failed attempt. Every path past
 * the listener check ends in exactly one onRequestFinished call. Timeout and retry settings live
 * in fields, and changing them rebuilds the shared OkHttpClient. makeGETRequest instead fires
 * plain GETs asynchronously and only logs their failures.
 */
package com.obvefen.core.net.http;

import android.webkit.CookieManager;

import com.obvefen.core.api.ConnectionReceiver;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Wrapper for Http connection that provides a retry-count.
 */
public class HttpClientImpl implements HttpClient {

    private final static String TAG = "ObveFen.HttpClient";
    /* max time to wait in milliseconds.*/
    private int requestTimeout = 30 * 1000;

    /* amount of times to try to connect */
    private int retries = 5;

    /* time to wait until making another attempt in milliseconds */
    private int retryDelay = 1000;
    /**
     * Provides the header name and value added to every attempt, and records whether a finished
     * request got a 2xx response.
     */
    private final RequestCount requestCount = new RequestCount();
    /**
     * Rebuilt by newClient whenever the timeout or retry settings change, so calls after the
     * change use the new timeouts.
     */
    private OkHttpClient client;

    public HttpClientImpl() {
        newClient();
    }

    /**
     * Splits requestTimeout across the phases: with the default 30000 ms, connect gets 15000 ms
     * and write and read get 7500 ms each.
     */
    private void newClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(requestTimeout / 2, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(requestTimeout / 4, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(requestTimeout / 4, TimeUnit.MILLISECONDS);

        this.client = httpClientBuilder.build();
    }

    @Override
    public void setRequestTimeout(int timeoutInMillis) {
        // Rebuilds only when the value differs; zero or negative restores the 30000 ms default.
        if (this.requestTimeout != timeoutInMillis) {
            if (timeoutInMillis <= 0) this.requestTimeout = 30 * 1000;
            else this.requestTimeout = timeoutInMillis;

            newClient();
        }
    }

    @Override
    public void setRetry(int retryCount, int retryDelay) {
        boolean updated = false;
        if (retryCount != this.retries) {
            if (retryCount <= 0) this.retries = 5;
            else this.retries = retryCount;

            updated = true;
        }
        if (retryDelay != this.retryDelay) {
            if (retryDelay <= 0) this.retryDelay = 1000;
            else this.retryDelay = retryDelay;

            updated = true;
        }

        if (updated) {
            newClient();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return ConnectionReceiver.isNetworkAvailable();
    }

    @Override
    public void sendRequest(final HttpRequest request, final IHttpResponseListener responseListener)
            throws IllegalStateException {
        performRequest(request, responseListener);
    }

    /**
     * Blocks the calling thread for all attempts and delays, because each attempt uses execute
     * rather than enqueue.
     */
    private void performRequest(final HttpRequest request, final IHttpResponseListener responseListener)
            throws IllegalStateException {
        if (Log.isDebugLoggable(TAG)) {
            Log.d(TAG, "Try request for: " + request.printableURL());
        }

        // Throwing here is the only outcome that bypasses onRequestFinished.
        if (responseListener == null) {
            throw new IllegalStateException("IHttpResponseListener required, method is NOOP otherwise");
        }

        final String uri = request.getUri();
        // An empty URI is answered at once with code 418 and a validation error; no request is
        // sent and onResponseRequestSent is never called.
        if ((uri == null) || uri.isEmpty()) {
            responseListener.onRequestFinished(request, new HttpResponse(418, null,
                    new ObveFenError(ObveFenError.Type.ValidationError, "not_found", ""), null, null, null));
            return;
        }
        // A non-empty body is accepted only for POST and PUT; any other method carrying one is
        // rejected the same way.
        if ((request.getMethod() != Method.POST && request.getMethod() != Method.PUT)
                && ((request.getBody() != null) && !request.bodyAsString().isEmpty())) {
            responseListener.onRequestFinished(request, new HttpResponse(418, null,
                    new ObveFenError(ObveFenError.Type.ValidationError, "only_post_put_have_body", ""), null, null, null));
            return;
        }

        IOException error = null;
        ObveFenError exc = null;
        String responseData = null;
        final long requestTimestamp = System.currentTimeMillis();
        long cachedResponseLength = -1;
        int responseCode = 0;
        Headers responseHeaders = null;
        Response response = null;

        if (Log.isDebugLoggable(TAG)) {
            Log.d(TAG, "Start request, URL: " + uri);
            Log.d(TAG, "------------\n" + request.getMethod() + " params: " + uri + "------------");
        }

        String contentType = "application/json";
        String customContentType = request.getHeaders().get("Content-Type");

        // A caller's Content-Type replaces the JSON default and is removed from the request's own
        // headers. The type then reaches OkHttp only through the body's media type. The removal
        // changes the request object itself.
        if (customContentType != null) {
            request.getHeaders().removeAll("Content-Type");
            contentType = customContentType;
        }

        Request.Builder requestBuilder = null;

        try {
            switch (request.getMethod()) {
                case POST:
                    requestBuilder = new Request.Builder().url(uri).post(RequestBody.create(
                            MediaType.parse(contentType), request.bodyAsString()));
                    break;
                case PUT:
                    requestBuilder = new Request.Builder().url(uri).put(RequestBody.create(
                            MediaType.parse(contentType), request.bodyAsString()));
                    break;
                case GET:
                    requestBuilder = new Request.Builder().url(uri).get();
                    break;
                case DELETE:
                    requestBuilder = new Request.Builder().url(uri).delete();
                    break;
                // Returning here still runs the finally block, so the listener gets code 418 with
                // the validation error.
                default:
                    responseCode = 418;
                    exc = new ObveFenError(ObveFenError.Type.ValidationError, "only_post_put_get_delete");
                    return;
            }

            if (requestBuilder == null) {
                responseCode = 418;
                exc = new ObveFenError(ObveFenError.Type.ValidationError, "problem_building_http_request");
                return;
            }

            // Turns on cookie acceptance in the WebView CookieManager before every send.
            CookieManager.getInstance().setAcceptCookie(true);

            // Replaces all headers on the builder with the request's headers, minus Content-Type.
            requestBuilder.headers(request.getHeaders().build());

            responseListener.onResponseRequestSent(request);
            if(this.testHandler != null) this.testHandler.onResponseRequestSent(request);

            // write logs
            writeRequest(uri, request.bodyAsString(), contentType, error);


            // Runs up to retries attempts. A response of any status code ends the loop. For
            // example, with 5 retries and 1000 ms delay, five timeouts take about five seconds of
            // waiting on top of the attempts.
            for (int i = 0; i < retries; ++i) {
                error = null;
                try {
                    if (requestBuilder != null) {
                        Request requestObj = requestBuilder
                                .header(requestCount.getHeader(), requestCount.next())
                                .build();
                        if (requestObj != null) {
                            response = client.newCall(requestObj).execute();
                        }
                    }

                    if (response != null) {
                        responseCode = response.code();
                        responseHeaders = response.headers();
                        // string() reads the whole body into memory. contentLength is read
                        // afterwards and is -1 when the server gave no length.
                        responseData = response.body().string();
                        cachedResponseLength = response.body().contentLength();
                        break;
                    }

                } catch (SocketTimeoutException timeoutException) {
                    Log.e(TAG, "Connection timed out");
                    responseCode = 0;
                    error = timeoutException;
                } catch (UnknownHostException unknownHostException) {
                    Log.e(TAG, "Inknown Host " + uri);
                    // Code 418 here, unlike 0 for other I/O failures, lets callers tell an
                    // unresolved host apart from a timeout.
                    responseCode = 418;
                    error = unknownHostException;
                    // an unknown host is not retried
                    break;
                } catch (IOException e) {
                    // The counter is zero-based, so the first failure logs "after 0 of 5".
                    Log.e(TAG, "Failed after " + i + " of " + retries + " attempts");
                    responseCode = 0;
                    error = e;
                }

                // We failed, wait before the next try.
                try {
                    synchronized (this) {
                        // Waits on this object's monitor, so the pause can be interrupted.
                        wait(retryDelay);
                    }
                } catch (InterruptedException e) {
                    Log.i(TAG, "Http Delay interrupted");
                    // Restores the interrupt flag for the caller and stops retrying. The last
                    // failure stays in error and is reported.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // On success, records whether the status was 2xx. Otherwise the last I/O failure is
            // rethrown into the catch below, which turns it into a NetworkError.
            if(error == null) {
                requestCount.requestSuccess(error == null && response != null && response.isSuccessful());
            } else {
                throw error;
            }
        } catch (IOException e) {
            Log.e(TAG, String.format("Failure on request: [%s],", uri));
            error = e;
            exc = new ObveFenError(ObveFenError.Type.NetworkError, "unknown_request_error",
                    error.getLocalizedMessage(), null, error, error);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, String.format("Failure on request: [%s],", uri));
            error = new IOException("IllegalArgumentException: " + e.getMessage());
            exc = new ObveFenError(ObveFenError.Type.NetworkError, "unknown_request_error",
                    error.getLocalizedMessage(), null, e, error);
        } finally {
            final long requestTimestampEnd = System.currentTimeMillis();
            // Falls back to empty headers so writeResponse can iterate. The HttpResponse itself
            // still gets responseHeaders, which stays null when no response arrived.
            final Headers headers = (response != null && response.headers() != null) ? response.headers()
                    : new Headers.Builder().build();
            final HttpResponse httpResponse = new HttpResponse(responseCode, responseData, exc, error, responseHeaders,
                    request.getUuid());
            writeResponse(uri, responseCode, responseData, cachedResponseLength, error, headers, requestTimestamp,
                    requestTimestampEnd);
            responseListener.onRequestFinished(request, httpResponse);
            if(this.testHandler != null) this.testHandler.onRequestFinished(request, httpResponse);
        }
    }

    /**
     * Catches every Throwable so a logging problem can never abort the request. Here ex is always
     * null, so this only builds debug lines, including a curl command that reproduces the call.
     */
    private void writeRequest(final String urlString, final String body, String contentType, final Exception ex) {

        try {
            if (ex != null) {
                Log.e(TAG, "Exception: " + ex);
            } else {
                final String urlLogLine = String.format(Locale.US, "URL: %s", urlString);

                if (Log.isDebugLoggable(TAG)) Log.d(TAG, "Start request: " + urlLogLine);
                if (Log.isDebugLoggable(TAG)) Log.d(TAG, "Body(request): [" + body + "]");

                String dataFlag = (body != null && !body.isEmpty()) ? String.format("-d '%s'", body) : "";
                if (Log.isDebugLoggable(TAG)) Log.d(TAG, String.format("curl -H 'Content-Type: %s' %s '%s'", contentType, dataFlag, urlString));
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Logs only the exception on failure. On success it logs timing, every response header and the
     * body under the debug gate.
     */
    private void writeResponse(final String url, final int responseCode, final String response,
                               final long responseLength, final Exception ex, final Headers responseHeaders,
                               final long requestStartTimeStamp, final long requestTimestampEnd) {
        try {
            if (ex != null) {
                Log.e(TAG, "Exception: " + ex);
            } else {
                final String urlLogLine = String.format(Locale.US, "URL: %s, code: %d, processing time: %d", url,
                        responseCode, (requestTimestampEnd - requestStartTimeStamp));

                if (Log.isDebugLoggable(TAG)) Log.d(TAG, "Finish request, " + urlLogLine);

                for (String header : responseHeaders.names()) {
                    String value = responseHeaders.get(header);
                    if (Log.isDebugLoggable(TAG)) Log.d(TAG, String.format("Header: %s -> %s", header, value));
                }

                if (Log.isDebugLoggable(TAG)) Log.d(TAG, String.format(Locale.getDefault(),"Body(response): [%d [%s]]", responseLength, response));
            }
        } catch (Throwable e) {
            Log.e(TAG, "Logging Error: " + e);
        }
    }

    @Override
    public void makeGETRequest(final String[] urls) {
        if (urls != null && urls.length > 0) {
            for (final String url : urls) {
                Request request = new Request.Builder().url(url).get().build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, String.format("Failure on request: [%s],", call.request().url().toString()));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, String.format("Failure on request: [%s],", response.request().url().toString()));
                        }
                        // Closing the response releases its connection, since the body is never
                        // read.
                        response.close();
                    }
                });
            }
        }
    }

    // if test needs to bind to the response
    private IHttpResponseListener testHandler;
    private void setTestHandler(IHttpResponseListener testHandler) {
        this.testHandler = testHandler;
    }
}
