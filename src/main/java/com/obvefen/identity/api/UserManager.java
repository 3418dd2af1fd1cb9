package com.obvefen.identity.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.identity.api.data.SMPUser;
import com.obvefen.identity.api.data.SMPUserUpdate;
import com.obvefen.identity.core.UserController;

import java.util.Set;

/**
 * Fetches and updates the signed-in user. Results reach the listener given to each call, on the
 * main thread; a failure without one goes to the listener set with setListener.
 */
public class UserManager extends BaseManager implements UserController.FromUserProfileController {

    private static UserManager instance;
    private final UserController _userController;

    public interface OnUserFetchedListener extends BaseManager.SingleCallbackPerMethodFromManager {
        /**
         * @param user          the user, null on failure
         * @param changedFields the names of the fields that changed since the last fetch
         * @param error         the failure, null on success
         */
        void onFetched(SMPUser user, Set<String> changedFields, ObveFenError error);
    }

    public interface OnUserUpdatedListener extends BaseManager.SingleCallbackPerMethodFromManager {
        void onUpdated(SMPUser user, Set<String> changedFields, ObveFenError error);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        _userController = new UserController(this);
    }

    public ObveFenError fetchUser(OnUserFetchedListener listener) {
        return _userController.fetchUser(listener);
    }

    public ObveFenError updateUser(SMPUserUpdate user, OnUserUpdatedListener listener) {
        return _userController.updateUser(user, listener);
    }

    /** The user last fetched, or null when no user is signed in. */
    public SMPUser getCurrentUser() {
        return _userController.getCurrentUser();
    }

    @Override
    public void onUserFetched(final SMPUser user, final Set<String> changedFields, final SingleCallbackPerMethodFromManager callback) {
        if (callback instanceof OnUserFetchedListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((OnUserFetchedListener) callback).onFetched(user, changedFields, null);
                }
            });
        }
    }

    @Override
    public void onUserUpdated(final SMPUser user, final Set<String> changedFields, final SingleCallbackPerMethodFromManager callback) {
        if (callback instanceof OnUserUpdatedListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((OnUserUpdatedListener) callback).onUpdated(user, changedFields, null);
                }
            });
        }
    }

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof OnUserFetchedListener) {
                    ((OnUserFetchedListener) callback).onFetched(null, null, error);
                } else if (callback instanceof OnUserUpdatedListener) {
                    ((OnUserUpdatedListener) callback).onUpdated(null, null, error);
                } else if (getListener() != null) {
                    getListener().onFailure(error);
                }
            }
        });
    }
}
