/*
 * Fetches the app's configuration document from the server and hands the parsed map, or an error,
 * to a callback. getRemoteConfig sends one GET through RequestProcessor. A transport failure goes
 * straight to the handler, while a completed response goes to handleRemoteResponse. That method
 * parses the body and checks its status before passing the map on. Every outcome of
 * handleRemoteResponse with a handler passes exactly one of map and error.
 */
package com.obvefen.core.core.config;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;

import java.util.Locale;
import java.util.Map;

/**
 * To process "Get Config" call - to get configuration params that we get from configuration.json endpoint
 */
public class RemoteConfig {

    private final static Gson _gson = new Gson();

    interface HandleReceivedRemoteConfigFromRemoteConfig {
        void processConfig(Map configMap, ObveFenError error);
    }

    public enum Config_Kinds implements RequestProcessor.KINDS{
        Get_Config
    }

    /**
     * To process "Get Config" call and get response to handler
     * @param handler interface
     */
    static void getRemoteConfig(final HandleReceivedRemoteConfigFromRemoteConfig handler) {

        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(HttpClient.Method.GET,
                "" + ":host/v2/apps/:appid/configuration.json");
        Log.d("ObveFen.SMPConfig", "Original: " + requestBuilder.build().getOriginalURL() + "URI: " + requestBuilder.build().getUri());

        // A null handler is tolerated: a failure is then dropped, and a completed response is only
        // logged by handleRemoteResponse.
        RequestProcessor.get().makeSingleRequest(Config_Kinds.Get_Config, requestBuilder.build(),1,30L, new RequestProcessor.CallbackFromRequestProcess() {
            @Override
            public void onRequestFailed(ObveFenError errorCouldNotComplete, BaseManager.SingleCallbackPerMethodFromManager callback) {
                if (handler != null) {
                    handler.processConfig(null, errorCouldNotComplete);
                }
            }

            @Override
            public void onComplete(HttpRequest request, HttpResponse httpResponse) {
                handleRemoteResponse(request, httpResponse, handler);
            }
        });
    }

    /**
     * To process the response
     * @param request that we send
     * @param httpResponse that we get
     * @param handler that we need to process a response to
     */
    private static void handleRemoteResponse(HttpRequest request, HttpResponse httpResponse, @NonNull HandleReceivedRemoteConfigFromRemoteConfig handler) {
        // The cast holds because the only request sent from here is tagged
        // Config_Kinds.Get_Config.
        Config_Kinds kind = (Config_Kinds)request.getCallKind();

        // Despite the @NonNull annotation, getRemoteConfig can pass a null handler through, so the
        // response is only logged.
        if (handler == null) {
            Log.e(SMPConfig.TAG, "Needs a handler!");
            return;
        }

        try {
            final Map map = _gson.fromJson(httpResponse.getContent(), Map.class);
            // Gson gives null for null or empty content, which is reported as malformed_json with
            // the raw content in the message.
            if (map == null){
                handler.processConfig(null, new ObveFenError(kind, "malformed_json",
                        String.format(Locale.getDefault(), "Malformed Json returned: [%s]", httpResponse.getContent()),
                        httpResponse));
                return;
            }

            final ResultStatus status = new ResultStatus(map);

            // A body whose status check fails becomes a ServerError carrying the code and message
            // taken out by BaseErrors.
            if (status.checkStatus()) {
                handler.processConfig(map, null);
            } else {
                final BaseController.BaseErrors error = new BaseController.BaseErrors(status);

                handler.processConfig(null, new ObveFenError(kind, ObveFenError.Type.ServerError, error.getCode(), error.getMessage(), httpResponse));
            }
        } catch (Exception e) {
            // This catches exceptions from parsing and from the handler calls above alike, so a
            // handler that throws while processing a map is called again with this error.
            handler.processConfig(null, new ObveFenError(kind, ObveFenError.Type.Unknown, "bad_response_exception", "Event Response Failed", e));
        }
    }
}
