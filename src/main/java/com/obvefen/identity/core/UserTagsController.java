/*
 * Fetches and replaces the current user's tags over HTTP and turns each reply into a callback on
 * the manager listener. Both request methods tag the request with a User_Kinds value, attach the
 * caller's listener and return null at once. onComplete parses the reply, checks its status and
 * uses the kind to pick onUserTagsFetched, onUserTagsUpdated or onFailure, passing the listener
 * back each time. Transport failures go through onRequestFailed straight to onFailure.
 */
package com.obvefen.identity.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.identity.api.tag.UserTagsManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserTagsController extends BaseController<UserTagsController.FromUserTagsController> {
    private static final String TAG = "ObveFen.UserTagsCtrlr";


   public UserTagsController(CallbackFromController listener) {
        super(listener);
    }


    /**
     * The listener rides along as the request callback so onComplete can hand it back through
     * request.getCallback(). The null return means only that nothing failed before the request was
     * handed to getHttp.
     */
    public ObveFenError fetchUserTags(UserTagsManager.OnUserTagsFetchedListener listener) {
        getHttp(User_Kinds.FETCH_TAGS,
                new HttpRequestBuilder(HttpClient.Method.GET, baseURL())
                        .callKind(User_Kinds.FETCH_TAGS)
                        .callback(listener)
                        .build());
        return null;
    }


    /**
     * The body is chosen by ttl: ttl 3600 sends the tags plus ttl 3600, while ttl 0 or -5 sends a
     * body holding only the tags, so no ttl is sent at all.
     */
    public ObveFenError updateUserTags(List<String> tags, long ttl, UserTagsManager.OnUserTagsUpdatedListener listener) {
        if (ttl > 0) {
            UpdateUserTagsRequestWithTTL updateUserTagsRequestWithTTL = new UpdateUserTagsRequestWithTTL(tags, ttl);

            postHttp(User_Kinds.UPDATE_TAGS,
                    new HttpRequestBuilder(HttpClient.Method.POST, baseURL())
                            .body(updateUserTagsRequestWithTTL)
                            .callKind(User_Kinds.UPDATE_TAGS)
                            .callback(listener)
                            .build());
        } else {
            UpdateUserTagsRequest updateUserTagsRequest = new UpdateUserTagsRequest(tags);

            postHttp(User_Kinds.UPDATE_TAGS,
                    new HttpRequestBuilder(HttpClient.Method.POST, baseURL())
                            .body(updateUserTagsRequest)
                            .callKind(User_Kinds.UPDATE_TAGS)
                            .callback(listener)
                            .build());
        }
        return null;
    }

    /**
     * Requests reaching this method must carry a User_Kinds call kind, because the cast sits
     * before the try block and its catch does not cover it.
     */
    @Override
    public void onComplete(final HttpRequest request, final HttpResponse response) {
        // Determine the call kind
        final User_Kinds procKind = (User_Kinds)request.getCallKind();
        // With no live manager listener the reply is dropped and no callback of any kind fires.
        final FromUserTagsController listener = (_managerListener == null || _managerListener.get() == null) ? null : _managerListener.get();
        if (listener == null) {
            return;
        }
        // here, that request finished and the json is ready
        try {
            // Gson returns null for an empty body, and that case is reported as malformed_json
            // with the raw content in the message.
            @SuppressWarnings("unchecked")
            final Map<String, Object> result = _gson.fromJson(response.getContent(), Map.class);
            if (result == null) {
                listener.onFailure(new ObveFenError("malformed_json",
                        String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response),
                                                        request.getCallback());
                return;
            }

            final ResultStatus resultStatus = new ResultStatus(result);

            // remove takes "tags" out of the parsed map; if the server sends tags as anything
            // other than a JSON object, the cast throws and the catch reports
            // bad_response_exception.
            if (resultStatus.checkStatus() && procKind == User_Kinds.FETCH_TAGS) {
                @SuppressWarnings("unchecked")
                final Map<String, Object> tags = (Map<String, Object>) result.remove("tags");

                // An empty tags object counts as failure, so a successful reply carrying {}
                // reaches onFailure rather than onUserTagsFetched.
                if (tags == null || tags.size() == 0) {
                    listener.onFailure(new ObveFenError("bad_response_exception",
                            String.format("Didn't get a Result: %s", response.getContent()), response),
                                            request.getCallback());
                } else {
                    // If this callback throws, the catch below also calls onFailure, so one
                    // request can produce both callbacks.
                    listener.onUserTagsFetched(tags, request.getCallback());
                }
            } else if (resultStatus.checkStatus() && procKind == User_Kinds.UPDATE_TAGS) {
                @SuppressWarnings("unchecked")
                final Map<String, Object> tags = (Map<String, Object>) result.remove("tags");

                if (tags == null || tags.size() == 0) {
                    listener.onFailure(new ObveFenError("bad_response_exception",
                            String.format("Didn't get a Result: %s", response.getContent()), response),
                                            request.getCallback());
                } else {
                    listener.onUserTagsUpdated(tags, request.getCallback());
                }
            }   else {
                // Reached when checkStatus is false, and also when the call kind is null, since
                // neither branch above matches it.
                final UserErrors errors = new UserErrors(resultStatus.error, resultStatus.errors);
                listener.onFailure(new ObveFenError(ObveFenError.Type.ServerError, errors.getCode(), errors.getMessage(), response),
                                        request.getCallback());
            }
        }   catch(Exception e) {
            // if it blows up, report it back
            listener.onFailure(new ObveFenError("bad_response_exception",
                    "User Response Failed", e), request.getCallback());
        }
    }

    /**
     * Forwards the error and the original callback unchanged; nothing happens if the manager
     * listener is gone.
     */
    @Override
    public void onRequestFailed(final ObveFenError error, final BaseManager.SingleCallbackPerMethodFromManager callback) {
        final FromUserTagsController listener = (_managerListener == null || _managerListener.get() == null) ? null : _managerListener.get();
        // this needs to pass back to the user directly.
        if (listener != null) listener.onFailure(error, callback);
    }

    /*
     * Our various small calls needed for the Request objects.
     */
    public enum User_Kinds implements RequestProcessor.KINDS {
        FETCH_TAGS,
        UPDATE_TAGS
    }

    public interface FromUserTagsController extends CallbackFromController {
        void onUserTagsFetched(Map<String, Object> tags, final BaseManager.SingleCallbackPerMethodFromManager callback);
        void onUserTagsUpdated(Map<String, Object> tags, final BaseManager.SingleCallbackPerMethodFromManager callback);
    }

    private static class UserErrors {
        private final Map<String, Object> error, errors;
        UserErrors(final Map<String, Object> error, final Map<String, Object> errors) {
            this.error  = error;
            this.errors = errors;
        }
        public String getCode() {
            // For errors {"code":"not_found"} this returns "not_found"; a missing map or key gives
            // "Unknown code", and a non-string code throws, which onComplete's catch then reports.
            return ((errors != null) && (errors.get("code") != null)) ? (String)errors.get("code") : "Unknown code";
        }
        /**
         * A top-level message wins; otherwise user.base is used, so {"user":{"base":"Name taken"}}
         * yields "Name taken".
         */
        public String getMessage() {
            // singleton, or multi?
            if (errors != null) {
                if (errors.get("message") != null) return (String)errors.get("message");
                if ((errors.get("user") != null) && (((Map<String, String>)errors.get("user")).get("base") != null)) {
                    return ((Map<String, String>)errors.get("user")).get("base");
                }
            }
            return "UNKNOWN issue";
        }
        /**
         * Falls back to the singular error map when errors is null.
         */
        public Map<String, Object> getRaw() {
            return (errors != null) ? errors : error;
        }
    }

    /**
     * Returns the user tags base URL.
     *
     * @return base URL
     */
    public String baseURL() {
        // Fetch and update share this URL and differ only by HTTP method; the :host and :appid
        // segments are left as written here.
        return ":host/api/v1/apps/:appid/tags";
    }

    @Override
    public void authenticateUser(String identifier) {

    }

    @Override
    public void deauthenticateUser() {

    }

    private class UpdateUserTagsRequest {
        private List<String> tags;

        private UpdateUserTagsRequest(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Used only when ttl is positive; the value passes through unchanged.
     */
    private class UpdateUserTagsRequestWithTTL {
        private List<String> tags;
        private long ttl;

        private UpdateUserTagsRequestWithTTL(List<String> tags, long ttl) {
            this.tags = tags;
            this.ttl = ttl;
        }
    }
}
