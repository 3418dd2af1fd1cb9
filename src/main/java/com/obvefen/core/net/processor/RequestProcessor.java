/*
 * Queues HTTP requests from registered controllers and sends them one at a time on a dedicated
 * handler thread. Before each send it checks for an authentication provider, a request, loaded
 * config, an authenticated user and a network, then waits for a token refresh. Callers submit
 * through postHttp, putHttp, getHttp or deleteHttp, which post NEW_REQUEST messages; the handler
 * appends the work to a LinkedList and drains it in laps bounded by a marker. Results go back
 * through the CallbackFromRequestProcess registered for the work's controller class, so
 * registerController must run before that class submits work. makeSingleRequest skips the queue:
 * it retries on a single-thread executor while the caller blocks for the outcome.
 */
package com.obvefen.core.net.processor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.core.provider.UserAuthenticationProviderWrapper;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpClientImpl;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.http.IHttpResponseListener;
import com.obvefen.core.util.LocationHelper;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Headers;

public class RequestProcessor {


    /**
     * Tag interface for the kind of request; it declares no members and is only carried into
     * errors and log lines.
     */
    public interface KINDS {
    }

    private static final int MAX_TRIES = 2;
    /**
     * One minute, the interval setTimeout falls back to when given a value outside its accepted
     * range.
     */
    private static final long TRY_INTERVAL = 60 * 1000;
    /**
     * Five minutes, the starting value of timeoutMillis and the exclusive upper bound setTimeout
     * accepts.
     */
    private static final long MAX_TIMEOUT_MILLIES = 5 * 60 * 1000;

    /**
     * Delay before each TIMER_FIRE message posted by startTimerInterval; a new value only affects
     * timers posted after the change.
     */
    private long timeoutMillis = MAX_TIMEOUT_MILLIES;
    /**
     * Maps a controller class to the callback that receives outcomes for work tagged with that
     * class; registering the same class again replaces the earlier callback.
     */
    private final Map<Class, CallbackFromRequestProcess> _controllerCallbacks = new HashMap<>();


    /**
     * Thirty seconds, how long the handler thread blocks waiting for the token refresh listener
     * before failing the work with time_out.
     */
    private final int RefreshTimeout = 30 * 1000;

    /**
     * Assigned only when the shared instance is created in get(HttpClientImpl); a processor from
     * newProcessor keeps it null, so its queued work fails with no_provider.
     */
    private UserAuthenticationProviderWrapper _provider;
    private HttpClient _client;
    /**
     * Pending work, changed only inside handleMessage on the worker thread; queueSize reads it
     * from the calling thread.
     */
    private final LinkedList<Work> _queue;
    private static RequestProcessor _requestProcessor;

    private static final String TAG = "ObveFen.RqstProc";
    private final HandlerThread _handlerThread;
    /**
     * Every NEW_REQUEST, PURGE_QUEUE, KILL_QUEUE and TIMER_FIRE message is handled here, one at a
     * time, on the worker thread.
     */
    private final Handler _handler;


    /**
     * Runs the attempts of makeSingleRequest one call at a time, apart from the handler thread and
     * its queue.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Sent as msg.what through ordinal(), and the handler compares with ordinal() too, so both
     * sides agree whatever the order; TIMER_FIRE has no branch of its own and goes straight to the
     * drain loop.
     */
    private enum MSG_TYPE {
        NEW_REQUEST,
        TIMER_FIRE,
        PURGE_QUEUE,
        KILL_QUEUE,
        MARKER
    }


    /**
     * Pairs a request with its kind and controller class; the class selects the callback, and
     * error holds the outcome of the latest attempt.
     */
    private class Work {
        private final KINDS kind;
        private final Class controller;
        private final HttpRequest request;
        private ObveFenError error;

        Work(KINDS kind, Class type, HttpRequest request) {
            this.kind = kind;
            this.controller = type;
            this.request = request;
        }

        @Override
        public String toString() {
            // The marker has every field null, which is why this and each accessor below check
            // request for null first.
            return request == null ? null :
                    String.format("Kind: %s, Method: %s, Data: %s",
                            kind,
                            request.getMethod(),
                            request.getBody());
        }

        Object getBody() {
            return request == null ? null : request.getBody();
        }

        public HttpClient.Method getMethod()
        {
            return request == null ? null : request.getMethod();
        }

        public Map getKeepAround()
        {
            return request == null ? null : request.getKeepAround();
        }

        public Map getParams()
        {
            return request == null ? null : request.getParams();
        }

        HttpRequest getRequest() {
            return request;
        }

        Headers.Builder getHeaders() {
            return request == null ? null : request.getHeaders();
        }
    }

    public boolean isNetworkUp() {
        return _client != null && _client.isNetworkAvailable();
    }

    private RequestProcessor(HttpClient client) {
        this._client = client;
        // Sentinel added once per lap and found by identity (==), so no real Work can be mistaken
        // for it.
        final Work marker = new Work(null, null, null);
        _queue = new LinkedList<>();
        _handlerThread  = new HandlerThread("Http Request Worker");
        _handlerThread.start();
        _handler = new Handler(_handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                if (Log.isDebugLoggable(TAG)) {
                    Log.d(TAG, "Type: " + msg.what + ", Contents: " + msg.obj);
                }
                Work nextWork = null;
                CallbackFromRequestProcess callback = null;
                try {
                    // NEW_REQUEST appends and then drains; a TIMER_FIRE skips the append and
                    // drains whatever is still queued.
                    if (msg.what == MSG_TYPE.NEW_REQUEST.ordinal()) {
                        //placing on queue
                        _queue.offer((Work) msg.obj);
                    } else if (msg.what == MSG_TYPE.KILL_QUEUE.ordinal()) {
                        // Quits the looper; returning still runs the finally block below.
                        _handlerThread.quit();
                        return; // it is dead.  Don't do anything else
                    } else if (msg.what == MSG_TYPE.PURGE_QUEUE.ordinal()) {
                        // Drops all pending work without sending any failure callbacks.
                        _queue.clear();
                        return; // get out of here
                    }

                    //see if there is anything to process
                    if (_queue.size() > 0) {
                        //the "marker" object just tells us when we have made a lap
                        // around the queue.  If there is an issue and all the items are bad
                        //i.e. there is no network for all of them, or all token refreshes failed
                        //the processing handler can just quit
                        _queue.offer(marker);

                        // Each item present when the lap starts is polled once; work offered again
                        // lands behind the marker and waits for the next message. Example: [A, B]
                        // becomes [A, B, M]; if A is requeued the queue is [B, M, A], and after B
                        // the marker ends the lap with [A] left.
                        while (_queue.size() > 0) {
                            nextWork = _queue.poll();
                            // Clears the result of an earlier lap, so the error check after
                            // processEachMessage only sees this attempt.
                            nextWork.error = null; // reset

                            //see if we are at the marker
                            if (nextWork == marker) {
                                break; //out of the while, done
                            }

                            if (msg.obj != null && Log.isDebugLoggable(TAG))
                                Log.d(TAG, "Processing, Contents: "+ ((Work) msg.obj).getBody());

                            // allows to get back to the original caller
                            callback = callbackOnController(nextWork.controller);
                            // The throw ends the lap in the catch block with no failure delivered,
                            // because callback is null, and the items not yet polled stay queued.
                            if (callback == null) {
                                //missing the callback...
                                throw new IllegalStateException("Missing callback");
                            }

                            // The checks run in a fixed order: provider, request, config,
                            // authentication, network; each failure reports through the callback
                            // and drops the work.
                            if (_provider == null) {
                                handleFail(callback, nextWork, "no_provider", "Need to ObveFen.setAuthenticationProvider()", false);
                                continue;
                            }

                            if (Log.isDebugLoggable(TAG))
                                Log.d(TAG, "Network up check: "+ isNetworkUp());

                            if (nextWork.getRequest() == null) {
                                handleFail(callback, nextWork, "no_request", "Missing a request object", false);
                                continue;
                            }

                            // The only check that keeps the work: it goes behind the marker and is
                            // retried on a later message.
                            if (!SMPConfig.isConfigLoaded()) {
                                _queue.offer(nextWork);
                                continue;
                            }

                            if (!_provider.isAuthenticated()) {
                                handleFail(callback, nextWork, "unauthorized", String.format(Locale.US, "(%d) User is not authorized.", HttpURLConnection.HTTP_UNAUTHORIZED), false);
                                continue;
                            }

                            if (!isNetworkUp()) {
                                handleFail(callback, nextWork, "no_network", "Network is not available", false);
                                continue;
                            }

                            //Will be used to determine if happy/unhappy path
                            final Util.Waiter waiter = new Util.Waiter();
                            // Starts as Failed and sits in an array so the anonymous listener can
                            // write it; the array and the waiter carry the refresh result back to
                            // this thread.
                            final AuthenticationProvider.RefreshState[] state = {AuthenticationProvider.RefreshState.Failed};

                            _provider.refreshTokenIfNeeded(new AuthenticationProvider.TokenRefreshedListener() {
                                @Override
                                public void onRefreshedToken(AuthenticationProvider.RefreshState success,
                                                             ObveFenError error) {
                                    waiter.error = error;
                                    state[0] = success;
                                    waiter.done = true;
                                }
                            });

                            final Work finalNextWork = nextWork;
                            // for direction of callback after response comes back
                            final CallbackFromRequestProcess mCallback = callback;
                            //the token refresh can take a long time
                            if (!waiter.waitOnDone(RefreshTimeout)) {
                                handleFail(mCallback, finalNextWork, "time_out", "Refresh Failed to respond in time.", true);
                                //something happened here, likely slow response
                                continue;
                            }

                            if (waiter.error != null) {
                                //the refresh reported an error
                                handleFail(callback, nextWork, waiter.error.getCode(), waiter.error.getMessage(), true);
                                continue;
                            }

                            // Only Refreshed or No_Change lets the request be sent; any other
                            // state fails the work.
                            if (state[0] != AuthenticationProvider.RefreshState.Refreshed &&
                                    state[0] != AuthenticationProvider.RefreshState.No_Change) {
                                handleFail(callback, nextWork, "refresh_failed_in_authentication_provider", "Refresh Failed In AuthenticationProvider implementation", true);
                                continue;
                            }

                            //here the token is valid, so we process
                            if (Log.isDebugLoggable(TAG))
                                Log.d(TAG, String.format("Try to process: %s", nextWork));

                            processEachMessage(nextWork, mCallback);
                            // processEachMessage copies a response error back onto this work, so
                            // failures are reported here with the request body attached as data.
                            if (nextWork.error != null) {
                                nextWork.error.setData(nextWork.getBody());
                                mCallback.onRequestFailed(nextWork.error, nextWork.getRequest().getCallback());
                            }

                            if (nextWork.error != null && Log.isDebugLoggable(TAG)) {
                                Log.d(TAG, String.format("Issue Processing, %s", nextWork.error.getMessage()));
                            }
                        }
                    }


                } catch (Throwable e) {
                    // Any throwable ends the current lap; when a callback was already found, the
                    // item being processed is failed with request_processor_exception.
                    Log.e(TAG, "Stack"+ Log.getStackTraceString(e));
                    Log.e(TAG, "Issue with processing Request: " + (nextWork != null ? nextWork.kind : "work == null"), e);

                    if (callback != null) {
                        nextWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "request_processor_exception", "Issue with processing Request: " + nextWork.kind, nextWork.kind, e, nextWork.getRequest());
                        callback.onRequestFailed(nextWork.error,
                                nextWork.getRequest().getCallback());
                    }
                } finally {

                    //general clean up, remove all markers, if any.
                    while (_queue.size() > 0 && _queue.contains(marker))
                        _queue.remove(marker);

                    // Runs after every handled message, kill and purge included, so another
                    // delayed TIMER_FIRE later drains work left in the queue.
                    startTimerInterval();
                }
            }
        };

        // First timer, so a drain runs even if no request arrives.
        startTimerInterval();
    }

    /**
     * Creates the shared instance with a new HttpClientImpl on first use; the check and the
     * assignment are not synchronized.
     */
    public static RequestProcessor get() {
        if(_requestProcessor == null) //handle no instantiation from somewhere else
            return get(new HttpClientImpl());
        else
            return _requestProcessor;
    }

    private static RequestProcessor get(HttpClientImpl client) {
        if (_requestProcessor == null) {
            _requestProcessor = new RequestProcessor(client);
            // The provider is attached only to the shared instance built here.
            _requestProcessor._provider = UserAuthenticationProviderWrapper.instance();
        }
        return _requestProcessor;
    }

    /**
     * Each call builds a separate processor with its own worker thread and queue, and no provider.
     */
    public static RequestProcessor newProcessor() {
        return new RequestProcessor(new HttpClientImpl());
    }

    /**
     * Builds the error from the work's kind with the given code and message, and hands it to the
     * callback together with the request's own callback, or null when there is no request.
     */
    private void handleFail(CallbackFromRequestProcess callback, Work work, String code, String message, boolean attemptToTryAgainLater) {
        work.error = new ObveFenError(work.kind, code, message);

        callback.onRequestFailed(work.error,
                        work != null && work.getRequest() != null ? work.getRequest().getCallback() : null);
    }


    /**
     * Sends one request and turns the response into work.error. It returns true only if the
     * response listener has already run when sendRequest returns and the network is still up.
     */
    private boolean processEachMessage(Work work, final CallbackFromRequestProcess mCallback) {
        final Map<String, String> headers = _provider.getHeadersForAuthenticate();
        // here we make a valid pass
        Work nextWork = work;
        if (work.request != null) {
            HttpRequestBuilder builder = work.request.toBuilder();
            if (_provider.updateRequestForAuthentication(builder)) {
                // When the provider changes the request, a new Work is used from here on, and
                // errors from the response are copied back to the original work.
                nextWork = new Work(work.kind, work.controller, builder.build());
            }
        }

        // A null or empty URI fails the work with not_found, and nothing is sent.
        if (nextWork.request.getUri() == null || nextWork.request.getUri().isEmpty()) {
            handleFail(mCallback, nextWork, "not_found", "HttpRequest should have a URL", false);
            return false;
        }

        final boolean[] goodToProcess = {false};
        final Work finalWork = nextWork;


        Headers.Builder headersGiven;
        // Content-Type is set to JSON, then Geo-Position when permission and a location exist,
        // then the provider's headers; set replaces earlier values with the same name, so the
        // provider's headers win.
        headersGiven = nextWork.getHeaders();
        if (headersGiven == null)
            headersGiven = new Headers.Builder();

        headersGiven.set("Content-Type", "application/json");
        String geoPosition;
        if(LocationHelper.isLocationPermissionGranted() && (geoPosition = LocationHelper.getFormattedLocationString()) != null) headersGiven.set("Geo-Position",geoPosition);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headersGiven.set(entry.getKey(), entry.getValue());
            }
        }

        //the request fires off the request
        _client.sendRequest(nextWork.request, new IHttpResponseListener() {
            @Override
            public void onRequestFinished(HttpRequest request, HttpResponse response) {
                //our response to the request
                goodToProcess[0] = false;

                if (Log.isDebugLoggable(TAG)) {
                    Log.d(TAG, "Status: " + response.getStatusCode());
                    if (response.getError() != null) {
                        Log.d(TAG, "Error Code: " + response.getError().getCode());
                        Log.d(TAG, "Error Message: " + response.getError().getMessage());
                    }
                    Log.d(TAG, "Body: " + response.getBodyString());

                }

                // Starts from the response's own error; the branches below replace it for the
                // status codes they know.
                finalWork.error = response.getError();
                goodToProcess[0] = true;

                // Success needs no response error and a status of 200 to 299 or 302. Example: a
                // 200 that carries an error fails this test, is below 400, and falls through to
                // unknown_request_error.
                if (response.getError() == null && ((response.getStatusCode() >= HttpURLConnection.HTTP_OK && response.getStatusCode() < HttpURLConnection.HTTP_MULT_CHOICE) || response.getStatusCode() == HttpURLConnection.HTTP_MOVED_TEMP)) { //[200-300)
                    //Success
                    mCallback.onComplete(finalWork.getRequest(), response);
                } else if (response.getStatusCode() >= HttpURLConnection.HTTP_BAD_REQUEST && response.getStatusCode() < HttpURLConnection.HTTP_INTERNAL_ERROR) { //[400 to 500)
                    //Bad Request
                    if (response.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) { //400
                        // A 400 with a non-empty body map is passed to onComplete so the caller
                        // can read the server's error; a 400 with an empty or missing map becomes
                        // bad_request.
                        Map<String, Object> map = response.getBodyMap();
                        if (map == null || map.size() == 0) {
                            //we get a 400, but there is no data
                            finalWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "bad_request", String.format(Locale.US, "(%d) Bad Request.", response.getStatusCode()), finalWork.kind, null, response);
                        } else {
                            //in case the server provides the error, let us go through
                            mCallback.onComplete(finalWork.getRequest(), response);
                        }
                    } else if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) { //401
                        //Authorization error
                        finalWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "unauthorized", String.format(Locale.US, "(%d) User is not authorized.", response.getStatusCode()), finalWork.kind, null, response);
                    } else if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) { //404
                        // Like 401, 406 and 408, a 404 gets its own error code; 418 keeps the
                        // response's error, and any other 4xx becomes network_error.
                        finalWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "not_found", String.format(Locale.US, "(%d) Path was not found.", response.getStatusCode()), finalWork.kind, null, response);
                    } else if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE) { //406
                        //this could be some type of Authorization error.
                        //something is wrong with approval, as in the authorized party.
                        finalWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "not_acceptable", String.format(Locale.US, "(%d) Not acceptable.", response.getStatusCode()), finalWork.kind, null, response);
                    } else if (response.getStatusCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) { //408
                        //request timeout
                        finalWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "time_out", String.format(Locale.US, "(%d) Request timed out.", response.getStatusCode()), finalWork.kind, null, response);
                    } else if (response.getStatusCode() == 418) {
                        //418 "Teapot", the response carries its own error
                        finalWork.error = response.getError();
                    } else if (response.getStatusCode() >= HttpURLConnection.HTTP_BAD_REQUEST && response.getStatusCode() < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        //We are missing an error code in here. But we can figure it is maybe unknown request, or just bad permissions.
                        finalWork.error = new ObveFenError(ObveFenError.Type.NetworkError, "network_error", String.format(Locale.US, "Network issue (%d), temporary", response.getStatusCode()), finalWork.kind, null, response);
                    }
                } else if (response.getStatusCode() >= HttpURLConnection.HTTP_INTERNAL_ERROR && response.getStatusCode() < 600) { //[500 to 600)
                    // Any status from 500 to 599 becomes a ServerError with the code server_error.
                    finalWork.error = new ObveFenError(ObveFenError.Type.ServerError, "server_error", String.format(Locale.US, "(%d) Server error, could be temporary", response.getStatusCode()), finalWork.kind, null, response);
                } else {
                    // Everything else ends here, for example 1xx codes, 3xx codes other than 302,
                    // or a 2xx or 302 that came with an error.
                    finalWork.error = new ObveFenError(ObveFenError.Type.ServerError, "unknown_request_error", String.format(Locale.US, "(%d) Server error, could be temporary", response.getStatusCode()), finalWork.kind, null, response);
                }
                // Copies the outcome onto the caller's work, which differs from finalWork when the
                // provider rebuilt the request.
                work.error = finalWork.error;

            }

            @Override
            public void onResponseRequestSent(HttpRequest request) {

            }
        });
        // Only logs an error the listener set before sendRequest returned.
        if (nextWork.error != null) {
            Log.e(TAG, "Error: " + nextWork.error.getMessage());
        }

        // Being false does not mean the request failed: it also covers a response that has not
        // arrived yet and a lost network.
        return goodToProcess[0] && isNetworkUp();
    }

    /**
     * Example: 10_000 gives ten seconds, while 0, a negative value or 300_000 gives TRY_INTERVAL,
     * 60_000.
     */
    public void setTimeout(long millis) {
        //values outside (0, MAX_TIMEOUT_MILLIES) fall back to the default interval
        if (millis > 0 && millis < MAX_TIMEOUT_MILLIES) {
            timeoutMillis = millis;
        } else {
            timeoutMillis = TRY_INTERVAL;
        }
    }
    /**
     * Must run before this controller submits work; otherwise its items end the handler's lap with
     * Missing callback.
     */
    public void registerController(Class controller, CallbackFromRequestProcess callback) {
        _controllerCallbacks.put(controller, callback);

    }

    private CallbackFromRequestProcess callbackOnController(Class controller) {
        return _controllerCallbacks.get(controller);
    }

    /**
     * Posts one delayed TIMER_FIRE; it does not cancel timers already pending.
     */
    private void startTimerInterval() {
        _handler.sendEmptyMessageDelayed(MSG_TYPE.TIMER_FIRE.ordinal(), timeoutMillis);
    }


    //process POST
    public void postHttp(KINDS kind, Class controller, HttpRequest request) {
        // If the remote config is not loaded, the request fails with config_not_loaded and is not
        // queued; otherwise it goes to the worker thread. The request must not be null here.
        if(isConfigLoaded(controller, request.getCallback())) {
            Work work = new Work(kind, controller, request);
            _handler.sendMessage(_handler.obtainMessage(MSG_TYPE.NEW_REQUEST.ordinal(), work));
            if (Log.isDebugLoggable(TAG)) Log.d(TAG, "Post: " + work.toString());
        }
    }

    //process PUT
    public void putHttp(KINDS kind, Class controller, HttpRequest request) {
        if(isConfigLoaded(controller, request.getCallback())) {
            Work work = new Work(kind, controller, request);
            _handler.sendMessage(_handler.obtainMessage(MSG_TYPE.NEW_REQUEST.ordinal(), work));
            if(Log.isDebugLoggable(TAG)) Log.d(TAG, "Put: " + work.toString());
        }
    }

    //process GET
    public void getHttp(KINDS kind, Class controller, HttpRequest request) {
        // Unlike the other three methods, this one accepts a null request; it is queued and then
        // fails with no_request on the worker thread.
        if(isConfigLoaded(controller, request != null ? request.getCallback() : null)) {
            Work work = new Work(kind, controller, request);
            _handler.sendMessage(_handler.obtainMessage(MSG_TYPE.NEW_REQUEST.ordinal(), work));
            if(Log.isDebugLoggable(TAG)) Log.d(TAG, "GET: " + work.toString());
        }
    }


    //process DELETE
    public void deleteHttp(KINDS kind, Class controller, HttpRequest request)
    {
        if(isConfigLoaded(controller, request.getCallback()))
        {
            Work work = new Work(kind, controller, request);
            _handler.sendMessage(_handler.obtainMessage(MSG_TYPE.NEW_REQUEST.ordinal(), work));
            if(Log.isDebugLoggable(TAG)) Log.d(TAG, "DELETE: " + work.toString());
        }
    }

    /**
     * Checks the remote config, not the SMPConfig.isConfigLoaded flag the handler uses. The
     * failure is reported only if the controller has a registered callback, but false is returned
     * either way.
     */
    private boolean isConfigLoaded(Class controller, BaseManager.SingleCallbackPerMethodFromManager callback)
    {
        if(!SMPConfig.getInstance().isRemoteConfigLoaded()) {
            CallbackFromRequestProcess callbackProcess = callbackOnController(controller);
            if(callbackProcess != null) {
                callbackProcess.onRequestFailed(new ObveFenError(ObveFenError.Type.InvalidState, "config_not_loaded", "Please call ObveFen.start() before making calls"), callback);
            }
            return false;
        }
        return true;
    }

    /**
     * Sends a request outside the queue and blocks the caller until it succeeds or times out. The
     * wrapper below passes at most one event, success or failure, on to mCallback.
     */
    public boolean makeSingleRequest(final KINDS kind, final HttpRequest request, final int retries, final long retriesInMillis, CallbackFromRequestProcess mCallback) {
        // Shared by both wrapper methods and checked with compareAndSet, so a late timeout cannot
        // follow an earlier result.
        final AtomicBoolean doneOnce = new AtomicBoolean(false);

        //make sure we get out fast, the given callback should onComplete/onFailed so we can get out of here

        final CallbackFromRequestProcess callback = new CallbackFromRequestProcess() {
            @Override
            public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
                synchronized (this) {
                    //only give them one event onFailed timeout etc
                    if(doneOnce.compareAndSet(false, true)) {
                        mCallback.onRequestFailed(error, callback);
                    }
                }
            }

            @Override
            public void onComplete(HttpRequest request, HttpResponse response) {
                synchronized (this) {
                    //only give them one event onComplete
                    if (doneOnce.compareAndSet(false, true)) {
                        mCallback.onComplete(request, response);
                    }
                }
            }

        };


        // Example: retriesInMillis 6000 and retries 3 give 2000 ms between attempts. retries must
        // be positive, since a zero makes this long division throw ArithmeticException.
        final long waitTime = retriesInMillis / retries;


        Future<Boolean> future = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The controller slot holds the wrapper's class; no lookup is done, because the
                // callback is passed straight to processEachMessage.
                final Work work = new Work(kind, callback.getClass(), request);
                boolean success = false;
                for ( int i = 0; i < retries; ++i ) {
                    // An attempt counts only when the network is up before and after the send and
                    // the response arrived within sendRequest.
                    if (isNetworkUp() && processEachMessage(work, callback)) {
                        success = true;
                    } else {
                        success = false;
                    }
                    if (success) {
                        // A send counted as done may still hold an error from the status mapping,
                        // so it is reported here.
                        if(work.error != null)
                            callback.onRequestFailed(work.error, request.getCallback());
                        break;
                    }
                    try {
                        synchronized (this) {
                            // Nothing notifies this object, so the wait just pauses for waitTime
                            // before the next attempt.
                            this.wait(waitTime);
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "Bad failure", t);
                    }
                }
                return success;
            }
        });

        try {
            //synchronous call
            boolean success = future.get(retriesInMillis + 10, TimeUnit.SECONDS);
            // On success the wrapped callback has already received onComplete or onRequestFailed.
            if(success) {
                return true;
            } else {
                // Cancels a task still running, with interrupt, then reports time_out; doneOnce
                // drops it if an event already went out.
                if(!future.isDone()) future.cancel(true);
                callback.onRequestFailed(new ObveFenError("time_out", "Failed to complete request"), request.getCallback());
            }
        } catch (Exception e) {
            // Covers the timeout, interruption or exception from future.get; it also goes through
            // the once-only wrapper.
            callback.onRequestFailed(new ObveFenError("request_processor_exception", "Failed to complete request"), request.getCallback());
        }

        return false;
    }

    /**
     * Clears the queue asynchronously on the worker thread; the marker sent as msg.obj is ignored
     * by the PURGE_QUEUE branch.
     */
    public void purgeQueue() {
        final Work marker = new Work(null, null, null);
        _handler.sendMessage(_handler.obtainMessage(MSG_TYPE.PURGE_QUEUE.ordinal(), marker));
        Log.d(TAG, "PURGE");
        return;
    }

    /**
     * Changes the client used for later sends and network checks; the worker thread may read the
     * old or new value mid-lap.
     */
    public void setHttpClient(HttpClient client)
    {
        this._client = client;
    }

    public HttpClient getHttpClient()
    {
        return this._client;
    }

    /**
     * Read without going through the handler, so it may not match the queue mid-lap.
     */
    public int queueSize() {
        return _queue.size();
    }

    interface SingleDoneListener extends BaseManager.SingleCallbackPerMethodFromManager
    {
        public void onComplete(ObveFenError error);
    }

    /**
     * onComplete receives 2xx or 302 responses and 400 responses with a body; every other outcome
     * arrives through onRequestFailed with the request's own callback passed along.
     */
    public interface CallbackFromRequestProcess {
        //to inform the "main" caller of success
        public void onComplete(HttpRequest request, HttpResponse response);

        //to inform the "main" caller of failure
        public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback);
    }
}
