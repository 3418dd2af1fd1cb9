package com.obvefen.core.core.generic;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;

import java.util.Locale;
import java.util.Map;

/**
 * Generic Request Controller
 *
 * The "generic requests" the processor accepts are for generic requests to do any sample
 * server call, being sent through the request processor.
 */
public class GenericRequestController extends BaseController {
    /**
     * Something higher up in the SDK turned into this.
     */
    public interface FromGenericRequestController extends CallbackFromController {
        /**
         * The server responded to a generic request with data.
         * @param request The request.
         * @param response The server response.
         */
        void onComplete(HttpRequest request, HttpResponse response);
    }

    /**
     * Constructor.
     * @param callback If we're a child controller, the parent.
     */
    public GenericRequestController(CallbackFromController callback) {
        super(callback);
    }

    /**
     * Send a generic HTTP request to the server.
     * @param request The request.
     * @param callback Callback user provides.
     * @return Error if there was a problem formatting the server request.
     */
    public ObveFenError sendRequest(final HttpRequestBuilder request, final BaseManager.SingleCallbackPerMethodFromManager callback) {
        final HttpRequest httpRequest;
        // Validation errors are returned to the caller rather than sent to a callback, and nothing
        // is queued.
        if (request == null) {
            return new ObveFenError(ObveFenError.Type.ValidationError,
                    "generic_no_request",
                    "Request is null!");
        } else {
            httpRequest = request.build();
            // Validation runs on the built request, so builder defaults are already applied.
            if (!httpRequest.validate()) {
                return new ObveFenError(ObveFenError.Type.ValidationError,
                        "generic_no_request",
                        String.format("Request is invalid: %s", httpRequest.toString()));
            }
        }

        // Only GET, POST, PUT and DELETE are queued. Any other method returns
        // "invalid_http_method" without sending anything.
        switch (httpRequest.getMethod()) {
            case GET:
                RequestProcessor.get().getHttp(httpRequest.getCallKind(), getClass(), httpRequest);
                break;
            case POST:
                RequestProcessor.get().postHttp(httpRequest.getCallKind(), getClass(), httpRequest);
                break;
            case PUT:
                RequestProcessor.get().putHttp(httpRequest.getCallKind(), getClass(), httpRequest);
                break;
            case DELETE:
                RequestProcessor.get().deleteHttp(httpRequest.getCallKind(), getClass(), httpRequest);
                break;
            default:
                return new ObveFenError(ObveFenError.Type.ValidationError,
                        "invalid_http_method",
                        String.format("Request is invalid: %s", httpRequest.toString()));
        }
        return null;
    }

    /**
     * Return from server for a generic request.
     *
     * @param request The original request.
     * @param response The server's answer
     */
    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        // The listener is held by reference and may be cleared. If it is gone, the response is
        // dropped without notice.
        FromGenericRequestController cbc = _managerListener != null && _managerListener.get() != null ?
                (FromGenericRequestController) _managerListener.get() : null;
        if (cbc == null) {
            return; // Have nowhere to report, log?
        }

        try {
            // The body must parse as a JSON map. Content that parses to null, such as an empty
            // body, is reported as "malformed_json" together with the response.
            if (_gson.fromJson(response.getContent(), Map.class) == null) {
                cbc.onFailure(new ObveFenError("malformed_json",
                        String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()),
                        response), request.getCallback());
            } else {
                cbc.onComplete(request, response);
            }
        } catch (Exception e) {
            cbc.onFailure(new ObveFenError(ObveFenError.Type.ServerError,
                    "bad_response_exception",
                    "User Response Failed", request.getCallKind(), e, response), request.getCallback());
        }
    }

    /**
     * Got a failure of some type from the request processor.
     * @param e Error what happened.
     * @param cb Call back, CallKind to (possibly) retry.
     */
    @Override
    public void onRequestFailed(ObveFenError e, BaseManager.SingleCallbackPerMethodFromManager cb) {
        FromGenericRequestController cbc = _managerListener != null && _managerListener.get() != null ?
                (FromGenericRequestController) _managerListener.get() : null;
        // Failures are dropped when no listener is set.
        if (cbc != null) {
            cbc.onFailure(e, cb);
        }
    }

    @Override
    public void authenticateUser(String userID) {}

    @Override
    public void deauthenticateUser() {}

    /**
     * Return the current base URL.
     * @return The current base URL.
     */
    public String baseURL(Map config) { return (String)config.get("base.url"); }
}
