/*
 * Fetches and updates the signed-in user's profile, keeps the latest SMPUser in memory, and
 * mirrors its id, names and email into the UserInfo preferences pool. fetchUser and updateUser
 * send GET and PUT requests through the inherited HTTP helpers. onComplete parses each reply,
 * merges the returned user into _currentUser, stores the base fields, and reports the changed
 * field names to the FromUserProfileController listener. authenticateUser records the user id and
 * starts a fetch on the session executor; deauthenticateUser clears the cache and the stored info.
 */
package com.obvefen.identity.core;

import android.support.annotation.Nullable;

import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.SessionExecutor;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.identity.api.UserManager;
import com.obvefen.identity.api.data.SMPUser;
import com.obvefen.identity.api.data.SMPUserUpdate;
import com.obvefen.identity.core.data.CoreSMPUser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UserController extends BaseController {

    private static final String TAG = "ObveFen.UserCtrlr";
    /**
     * Every constructor call overwrites this, so it refers to the last UserController built; it
     * stays null until one is built.
     */
    private static UserController instance;
    private SMPUser _currentUser;

    public UserController(CallbackFromController callbackFromController) {
        super(callbackFromController);
        instance = this;
    }

    @Nullable
    public static UserController getInstance() {
        return instance;
    }

    @Override
    public void deauthenticateUser() {
        // With the cache cleared, the next successful reply is adopted whole by
        // updateCurrentUserFromResponse instead of being merged.
        _currentUser = null;
        _lastRefreshedTime = 0;
        SMPreferences.use(SMPreferences.Pools.UserInfo).remove("com.obvefen.user.info");
    }

    @Override
    public void authenticateUser(final String userId) {
        // The stored map starts with only user_id. Names and email are added once a fetch
        // succeeds.
        SMPreferences.use(SMPreferences.Pools.UserInfo).setMap("com.obvefen.user.info", new HashMap<String, String>() {
            {
                put("user_id", userId);
            }
        });
        // The fetch runs on the shared session executor, so authenticateUser returns at once.
        SessionExecutor.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                fetchUser(new UserManager.OnUserFetchedListener() {
                    @Override
                    public void onFetched(SMPUser user, Set<String> changedFields, ObveFenError error) {
                        // controller already called thru fetchUser, just update; a failed fetch has no user
                        if (user != null) storeBaseUserInfo(user);
                    }
                });
            }
        });
    }

    /**
     * Always returns null. The fetched user reaches the listener from onComplete, and the given
     * callback travels with the request.
     */
    public ObveFenError fetchUser(UserManager.OnUserFetchedListener callback) {
        getHttp(User_Kinds.FETCH_USER, new HttpRequestBuilder(HttpClient.Method.GET, baseURL(User_Kinds.FETCH_USER)).callKind(User_Kinds.FETCH_USER).callback(callback).build());
        return null;
    }

    public ObveFenError updateUser(SMPUserUpdate userRequest, UserManager.OnUserUpdatedListener callback) {
        // A null request is rejected before anything is sent; any other request becomes the PUT
        // body.
        if (userRequest == null) {
            ObveFenError invalidUserError = new ObveFenError(ObveFenError.Type.ValidationError, "user_update_no_request", "Failed! Please make sure to provide valid userRequest. ");
            Log.e(TAG, invalidUserError.getMessage());
            return invalidUserError;
        }
        putHttp(User_Kinds.UPDATE_USER, new HttpRequestBuilder(HttpClient.Method.PUT, baseURL(User_Kinds.UPDATE_USER)).body(userRequest).callKind(User_Kinds.UPDATE_USER).callback(callback).build());
        return null;
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        User_Kinds kind = (User_Kinds) request.getCallKind();
        // Without a live listener, the reply is dropped and _currentUser is not updated.
        FromUserProfileController controller = _managerListener != null && _managerListener.get() != null ? (FromUserProfileController) _managerListener.get() : null;
        if (controller == null) {
            return;
        }
        try {
            // Empty content gives null here and is reported as malformed_json. Unparsable JSON, or
            // a user that is not a CoreSMPUser, throws and is caught below as
            // bad_response_exception.
            Map<String, Object> map = _gson.fromJson(response.getContent(), Map.class);
            if (map == null) {
                controller.onFailure(new ObveFenError(kind, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response), request.getCallback());
            } else {
                ResultStatus resultStatus = new ResultStatus(map);
                // Success for either kind takes the same steps: merge into _currentUser, store the
                // base fields, then notify. The merge must come first because storeBaseUserInfo
                // reads _currentUser, which is null before the first merge.
                if (resultStatus.checkStatus() && kind == User_Kinds.FETCH_USER) {
                    UserResult userResult = UserResult.make(map);
                    if (userResult != null) {
                        Set<String> changedFields = updateCurrentUserFromResponse(userResult);
                        storeBaseUserInfo(_currentUser);
                        controller.onUserFetched(_currentUser, changedFields, request.getCallback());
                    } else {
                        controller.onFailure(new ObveFenError(kind, "bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response), request.getCallback());
                    }
                } else if (resultStatus.checkStatus() && kind == User_Kinds.UPDATE_USER) {
                    UserResult userResult = UserResult.make(map);
                    if (userResult != null) {
                        Set<String> changedFields = updateCurrentUserFromResponse(userResult);
                        storeBaseUserInfo(_currentUser);
                        controller.onUserUpdated(_currentUser, changedFields, request.getCallback());
                    } else {
                        controller.onFailure(new ObveFenError(kind, "bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response), request.getCallback());
                    }
                } else {
                    // A failed status, or a kind other than the two above, is reported as a
                    // ServerError carrying the code and message from UserErrors.
                    UserErrors userErrors = new UserErrors(resultStatus.error, resultStatus.errors);
                    controller.onFailure(new ObveFenError(kind, ObveFenError.Type.ServerError, userErrors.getCode(), userErrors.getMessage(), response), request.getCallback());
                }
            }
        } catch (Exception e) {
            controller.onFailure(new ObveFenError(kind, "bad_response_exception", "User Response Failed", e), request.getCallback());
        }
    }

    /**
     * Merges into the stored map. A non-null field from the user replaces the stored value, and a
     * null one keeps it. For example, a stored first_name "Ann" and a user with no first name
     * leave "Ann" in place. The user passed in must not be null.
     */
    private void storeBaseUserInfo(SMPUser user) {
        Map<String, Object> userBase = (Map<String, Object>) SMPreferences.use(SMPreferences.Pools.UserInfo).getMap("com.obvefen.user.info");
        if (userBase == null) {
            userBase = new HashMap<>();
        }
        userBase.put("user_id", user.getID() != null ? user.getID() : userBase.get("user_id"));
        userBase.put("first_name", user.getFirstName() != null ? user.getFirstName() : userBase.get("first_name"));
        userBase.put("last_name", user.getLastName() != null ? user.getLastName() : userBase.get("last_name"));
        userBase.put("email", user.getEmail() != null ? user.getEmail() : userBase.get("email"));
        SMPreferences.use(SMPreferences.Pools.UserInfo).setMap("com.obvefen.user.info", userBase);
    }

    /**
     * The first reply becomes _currentUser, and updateUserWithDeltas(null) reports its fields.
     * Later replies keep the existing object and pass the new user's map to its
     * updateUserWithDeltas, whose returned set goes to the listener.
     */
    private Set<String> updateCurrentUserFromResponse(UserResult userResult) {
        Set<String> changedFields;
        if (_currentUser == null) {
            _currentUser = userResult.getUser();
            changedFields = ((CoreSMPUser) _currentUser).updateUserWithDeltas(null);
        } else {
            changedFields = ((CoreSMPUser)_currentUser).updateUserWithDeltas(((CoreSMPUser) userResult.getUser()).getUserMap());
        }
        return changedFields;
    }

    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromUserProfileController controller = _managerListener != null && _managerListener.get() != null ? (FromUserProfileController) _managerListener.get() : null;
        if (controller != null) {
            controller.onFailure(error, callback);
        }
    }

    /**
     * FETCH_USER adds user[user_profile]=true to the query, UPDATE_USER uses the bare /me path,
     * and any other kind gets an empty string.
     */
    public String baseURL(RequestProcessor.KINDS kind) {
        if (kind.equals(User_Kinds.FETCH_USER)) {
            return ":host/api/v1/apps/:appid/me?user[user_profile]=true";
        } else if (kind.equals(User_Kinds.UPDATE_USER)) {
            return ":host/api/v1/apps/:appid/me";
        }
        return "";
    }

    @Nullable
    public SMPUser getCurrentUser() {
        // Returns null whenever the authentication provider reports no authenticated user, even if
        // a user is cached. It is also null before the first successful reply.
        if (!ObveFen.getAuthenticationProvider().isAuthenticated()) {
            Log.d(TAG, "User is not authenticated! Please authenticate user before calling getCurrentUser(). ");
            return null;
        }
        return _currentUser;
    }

    private void setCurrentUser(SMPUser currentUser, BaseManager.SingleCallbackPerMethodFromManager callback) {
        _currentUser = currentUser;
        callUpdateUser(null, callback);
    }

    /**
     * Clears the cached user and tells the listener through onUserUpdated, passing null for the
     * user, the changed fields and the callback.
     */
    public void resetCurrentUser() {
        setCurrentUser(null, null);
    }

    private void callUpdateUser(Set<String> changedFields, BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromUserProfileController controller = _managerListener != null && _managerListener.get() != null ? (FromUserProfileController) _managerListener.get() : null;
        if (controller != null) {
            controller.onUserUpdated(_currentUser, changedFields, callback);
        }
    }

    public enum User_Kinds implements RequestProcessor.KINDS {
        FETCH_USER,
        UPDATE_USER
    }

    /**
     * Wraps the user parsed from the "user" entry of a reply.
     */
    private static class UserResult {
        private final SMPUser user;

        UserResult(Map<String, Object> from) {
            // remove takes the entry out of the passed map; if the entry is absent,
            // CoreSMPUser.make receives null.
            Map<String, Object> userMap = (Map<String, Object>) from.remove("user");
            user = CoreSMPUser.make(userMap);
        }

        public SMPUser getUser() {
            return user;
        }

        public static UserResult make(Map<String, Object> from) {
            // Returns null only when the map itself is null.
            return from == null ? null : new UserResult(from);
        }
    }

    public interface FromUserProfileController extends CallbackFromController {
        void onUserFetched(SMPUser user, Set<String> changedFields, BaseManager.SingleCallbackPerMethodFromManager callback);
        void onUserUpdated(SMPUser user, Set<String> changedFields, BaseManager.SingleCallbackPerMethodFromManager callback);
    }

    /**
     * The message lookup checks only errors.message and then errors.user.base, falling back to
     * "UNKNOWN issue". getCode falls back to "Unknown code".
     */
    private static class UserErrors {
        private final Map<String, Object> error;
        private final Map<String, Object> errors;

        UserErrors(Map<String, Object> error, Map<String, Object> errors) {
            this.error = error;
            this.errors = errors;
        }

        public String getCode() {
            return errors != null && errors.get("code") != null ? ((String) errors.get("code")) : "Unknown code";
        }

        public String getMessage() {
            if (errors != null) {
                if (errors.get("message") != null) {
                    return ((String) errors.get("message"));
                } else if (errors.get("user") != null && ((Map) errors.get("user")).get("base") != null) {
                    return ((String) ((Map) errors.get("user")).get("base"));
                }
            }

            return "UNKNOWN issue";
        }

        public Map<String, Object> getRaw() {
            return errors != null ? errors : error;
        }
    }
}
