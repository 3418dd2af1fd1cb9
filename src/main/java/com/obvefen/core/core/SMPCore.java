/*
 * Process-wide singleton holding the application context, HTTP client, session data, plugin
 * details and custom locale. Static helpers report readiness from the config state and the
 * authentication provider held by UserAuthenticationProviderWrapper. startUserSession posts the
 * device description to the session endpoint on the session thread. On success it stores the
 * parsed response and sets the user for the controllers. start and stop hand off to SMPStartup.
 */
package com.obvefen.core.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.ShutdownListener;
import com.obvefen.core.api.StartupListener;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.core.provider.UserAuthenticationProviderWrapper;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpClientImpl;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SMPCore {
    public enum Reason_Codes {
        NoConfig, NoAuthenticationProvider, NotAuthenticated
    }
    public static final String TAG = "ObveFen.SMPCore";
    private static Gson _gson = new Gson();

    public static boolean isSDKReady() {
        // Ready only when getNotReadyReason finds no reason.
        return getNotReadyReason().isEmpty();
    }

    /**
     * Reasons combine. With no config loaded and an unauthenticated provider, the result is
     * {NoConfig, NotAuthenticated}. NoAuthenticationProvider and NotAuthenticated cannot both
     * appear, because each depends on whether a provider exists.
     */
    public static EnumSet<Reason_Codes> getNotReadyReason() {
        EnumSet<Reason_Codes> reasons = EnumSet.noneOf(Reason_Codes.class);
        if (!SMPConfig.isConfigLoaded()) {
            reasons.add(Reason_Codes.NoConfig);
        }
        if (getAuthenticationProvider() == null) {
            reasons.add(Reason_Codes.NoAuthenticationProvider);
        }
        if (getAuthenticationProvider() != null && !getAuthenticationProvider().isAuthenticated()) {
            reasons.add(Reason_Codes.NotAuthenticated);
        }
        return reasons;
    }

    public static boolean notReadyBecause(Reason_Codes reason) {
        return getNotReadyReason().contains(reason);
    }

    /**
     * Returns null before any successful session start. The cast assumes the response holds
     * user_id as a string.
     */
    public String getUserID() {
        return (_sessionData != null) ? (String) _sessionData.get("user_id") : null;
    }

    public interface OnUserSessionStarted {
        void userSessionStarted(ObveFenError maybeError);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SMPCore getInstance() {
        if (SMPCoreSingleton == null) {
            SMPCoreSingleton = new SMPCore();
        }
        return SMPCoreSingleton;
    }

    public Context getApplicationContext() {
        return _context;
    }

    /**
     * Start and stop keep ActivitiesManager current. Resume and pause do nothing.
     */
    synchronized void onActivityStart(Activity activity) {
        ActivitiesManager.addActivity(activity);
    }

    synchronized void onActivityResume(Activity activity) {
    }

    synchronized void onActivityPause(Activity activity) {
    }

    synchronized void onActivityStop(Activity activity) {
        ActivitiesManager.removeActivity(activity);
    }

    public Activity getVisibleActivity() {
        return _visibleActivity;
    }

    public String getPluginSDKName() {
        return PLUGIN_NAME;
    }

    public String getPluginSDKVersion() {
        return PLUGIN_VERSION;
    }

    public void setPluginSDK(String name, String version) {
        PLUGIN_NAME = name;
        PLUGIN_VERSION = version;
    }

    public boolean isAllowAllSSLCertificatesEnabled() {
        return _isAllowAllSSLCertificatesEnabled;
    }

    public void setAllowAllSSLCertificatesEnabled(boolean allowAllSSLCertificatesEnabled) {
        _isAllowAllSSLCertificatesEnabled = allowAllSSLCertificatesEnabled;
    }

    private static SMPCore SMPCoreSingleton;
    private Activity _visibleActivity;
    private Context _context;
    private HttpClient httpClient;
    private String PLUGIN_NAME = "";
    private String PLUGIN_VERSION = "";
    private boolean _skipBlacklist;
    /**
     * Volatile because startUserSession writes it from the request callback while getUserID can
     * read it on other threads.
     */
    private volatile Map _sessionData;
    private Locale customLocale;
    private boolean _isAllowAllSSLCertificatesEnabled;
    private Map<String, String> _metaData;
    /**
     * Must equal the name SessionExecutor gives its threads. Otherwise startUserSession never sees
     * itself as on the session thread.
     */
    protected static final String SESSION_M_SESSION_THREAD = "ObveFen SMPCore Thread";

    /**
     * Private so instances come only from getInstance. The HTTP client is created eagerly here.
     */
    private SMPCore() {
        Log.d(TAG, "Instantiated SMPCore object.");
        httpClient = new HttpClientImpl();
    }

    public void setApplicationContext(Context appContext) {
        _context = appContext;
    }

    public void setCustomLocale(Locale customLocale){
        this.customLocale = customLocale;
    }

    public Locale getCustomLocale(){
        return customLocale;
    }

    public static void start(AuthenticationProvider provider,
            String configFileNameUnvalidated,
            Application applicationExtension,
            StartupListener onStarted) {
        SMPStartup.getInstance().start(provider, configFileNameUnvalidated, applicationExtension, onStarted);
    }

    public static void startUserSession(@NonNull final OnUserSessionStarted listener) {
        // When called off the session thread, the method posts itself to the session executor and
        // returns. The re-run passes this check because executor threads carry the session thread
        // name. The listener runs on whatever thread RequestProcessor uses for its callbacks.
        if (!Thread.currentThread().getName().startsWith(SESSION_M_SESSION_THREAD)) {
            // Switch to thread
            SessionExecutor.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    SMPCore.startUserSession(listener);
                }
            });
            return;
        }


        // Body shape is {"session": {"device": {...}}}.
        Map requestBodyMapInner = new HashMap();

        requestBodyMapInner.put("device", DeviceInfo.getDeviceInfo());
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("session", requestBodyMapInner);

        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(HttpClient.Method.POST,
            ":host/api/v2/apps/:appid/session.json");

        requestBuilder.body(requestBodyMap);

        RequestProcessor.get().makeSingleRequest(Session_Kinds.POST_DEVICE, requestBuilder.build(),
            3, 30L, new RequestProcessor.CallbackFromRequestProcess() {
                @Override
                public void onRequestFailed(ObveFenError maybeError, BaseManager.SingleCallbackPerMethodFromManager scpm) {
                    listener.userSessionStarted(maybeError);
                }

                @Override
                public void onComplete(HttpRequest req, HttpResponse resp) {
                    Map dataResponseMap;
                    try {
                        // Malformed JSON throws JsonParseException, and Gson returns null for
                        // empty content. Both cases end in a malformed_json error that includes
                        // the raw content.
                        dataResponseMap = _gson.fromJson(resp.getContent(), Map.class);
                    } catch (JsonParseException e) {
                        dataResponseMap = null;
                    }
                    if (dataResponseMap == null) {
                        listener.userSessionStarted(new ObveFenError("malformed_json",
                            String.format(Locale.getDefault(), "Malformed Json returned: [%s]", resp.getContent())));
                    } else {
                        ResultStatus statusResult = new ResultStatus(dataResponseMap);
                        // On success the whole parsed map becomes the session data. The
                        // controllers' user id comes from resp.getBodyMap, not from the map just
                        // parsed.
                        if (statusResult.checkStatus()) {
                            getInstance()._sessionData = dataResponseMap;
                            BaseController.setUserForControllers((String) resp.getBodyMap().get("user_id"));
                            listener.userSessionStarted(null);
                        } else {
                            // On a failed status, the controllers' user is cleared first, then the
                            // listener gets the server's code and message.
                            BaseController.BaseErrors single = new BaseController.BaseErrors(statusResult);
                            BaseController.clearUserForControllers();
                            listener.userSessionStarted(new ObveFenError(single.getCode(), single.getMessage()));
                        }
                    }
                }
            });
    }

    public static void stop(ShutdownListener onShutdown) {
        SMPStartup.getInstance().stop(onShutdown);
    }

    /**
     * A null callback is allowed; the wrapper still installs the provider.
     */
    public static void setAuthenticationProvider(final AuthenticationProvider provider, final AuthenticationProvider.OnAuthenticationProviderSet callback) {
        UserAuthenticationProviderWrapper.instance().setAuthenticationProvider(
                provider,
                new UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper() {
                    @Override
                    public void onUpdated(ObveFenError maybeError) {
                        if (callback != null) {
                            callback.onUpdated(maybeError);
                        }
                    }
                }
        );
    }

    public static AuthenticationProvider getAuthenticationProvider() {
        return UserAuthenticationProviderWrapper.instance().getAuthenticationProvider();
    }

    /**
     * Recreates a client only when none exists and the context is set. After setHttpClient(null),
     * tracking sends nothing until a context is present.
     */
    private synchronized HttpClient getHttpClient() {
        if (httpClient == null && _context != null) {
            httpClient = new HttpClientImpl();
        }
        return httpClient;
    }

    public synchronized void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * With true, a log entry is written when the caller is not on the session thread. With false,
     * one is written when it is. The Throwable records the caller's stack.
     */
    private void checkSessionThread(boolean isThreadCheckOK) {
        String threadName = Thread.currentThread().getName();
        if (isThreadCheckOK != threadName.startsWith(SESSION_M_SESSION_THREAD)) {
            Log.e(TAG, String.format("Wrong thread: Expected: [%s] Found: [%s]", SESSION_M_SESSION_THREAD, threadName), new Throwable());
        }
    }

    public void trackMessage(String[] urls) {
        // A null array is logged and ignored. A non-null array is passed to makeGETRequest as it
        // is.
        if (urls == null) {
            Log.d(TAG, "Empty urls for tracking! Ignored.");
            return;
        }
        HttpClient httpClient = getHttpClient();
        if (httpClient != null) {
            httpClient.makeGETRequest(urls);
        }
        if (Log.isDebugLoggable(TAG)) {
            Log.d(TAG, String.format("Push notification tracking request sent! %s", Arrays.toString(urls)));
        }
    }

    public String getSDKVersion() {
        return "3.0.0";
    }

    /**
     * Tag that RequestProcessor receives for the session POST.
     */
    public enum Session_Kinds implements RequestProcessor.KINDS {
        POST_DEVICE
    }
}
