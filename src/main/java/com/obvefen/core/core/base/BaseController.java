package com.obvefen.core.core.base;

import com.google.gson.Gson;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.processor.RequestProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of every module controller. A controller talks to the server through the shared
 * {@link RequestProcessor}, which calls it back by its class, and reports to its manager through
 * {@link CallbackFromController}. Every live controller is told when the user changes.
 */
public abstract class BaseController<T extends BaseController.CallbackFromController>
        implements RequestProcessor.CallbackFromRequestProcess {

    /** How long a fetched list is served from the cache before it is fetched again. */
    public static final long DEFAULT_USE_CACHED_LIST_INTERVAL = 5 * 60 * 1000;

    protected static final Gson _gson = new Gson();

    /** Every controller built so far, held weakly so that a dropped controller can go. */
    private static final List<WeakReference<BaseController>> _controllers = new ArrayList<>();

    /** The manager (or parent) that hears the results. */
    protected final Ref<T> _managerListener;

    /** When the cached data of this controller was last fetched (ms); 0 means never. */
    protected long _lastRefreshedTime;

    /**
     * Implemented by the managers; each controller extends it with its own result methods.
     */
    public interface CallbackFromController {
        void onFailure(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback);
    }

    /**
     * A weak reference whose get() keeps the listener's type, also for subclasses that use
     * BaseController raw.
     */
    public static class Ref<L extends CallbackFromController> extends WeakReference<L> {
        Ref(L listener) {
            super(listener);
        }

        @Override
        public L get() {
            return super.get();
        }
    }

    @SuppressWarnings("unchecked")
    public BaseController(CallbackFromController listener) {
        _managerListener = new Ref<>((T) listener);
        RequestProcessor.get().registerController(getClass(), this);
        synchronized (_controllers) {
            _controllers.add(new WeakReference<BaseController>(this));
        }
    }

    /** A user session started for this user: the controller may load the user's data. */
    public abstract void authenticateUser(String userID);

    /** The user is gone: the controller drops whatever it holds of that user. */
    public abstract void deauthenticateUser();

    protected void getHttp(RequestProcessor.KINDS kind, HttpRequest request) {
        RequestProcessor.get().getHttp(kind, getClass(), request);
    }

    protected void postHttp(RequestProcessor.KINDS kind, HttpRequest request) {
        RequestProcessor.get().postHttp(kind, getClass(), request);
    }

    protected void putHttp(RequestProcessor.KINDS kind, HttpRequest request) {
        RequestProcessor.get().putHttp(kind, getClass(), request);
    }

    protected void deleteHttp(RequestProcessor.KINDS kind, HttpRequest request) {
        RequestProcessor.get().deleteHttp(kind, getClass(), request);
    }

    public static void setUserForControllers(String userID) {
        for (BaseController controller : liveControllers()) {
            controller.authenticateUser(userID);
        }
    }

    public static void clearUserForControllers() {
        for (BaseController controller : liveControllers()) {
            controller.deauthenticateUser();
        }
    }

    /** A copy, so that a controller built while the user changes does not upset the loop. */
    private static List<BaseController> liveControllers() {
        List<BaseController> live = new ArrayList<>();
        synchronized (_controllers) {
            for (Iterator<WeakReference<BaseController>> it = _controllers.iterator(); it.hasNext(); ) {
                BaseController controller = it.next().get();
                if (controller == null) {
                    it.remove();
                } else {
                    live.add(controller);
                }
            }
        }
        return live;
    }

    /**
     * The server's failure of a response: {"errors": {"code": .., "message": ..}} (or the same
     * under "error"). Subclasses build a better message from module-specific entries.
     */
    public static class BaseErrors {
        protected final Map<String, Object> error;
        protected final Map<String, Object> errors;

        public BaseErrors(ResultStatus status) {
            this(status.error, status.errors);
        }

        public BaseErrors(Map<String, Object> error, Map<String, Object> errors) {
            this.error = error;
            this.errors = errors;
        }

        /** errors.code, else error.code; null when the server gave none. */
        public String getCode() {
            return entry("code");
        }

        /** errors.message, else error.message; null when the server gave none. */
        public String getMessage() {
            return entry("message");
        }

        public Map<String, Object> getRaw() {
            return errors != null ? errors : error;
        }

        private String entry(String key) {
            Object value = errors != null ? errors.get(key) : null;
            if (value == null && error != null) {
                value = error.get(key);
            }
            return value != null ? String.valueOf(value) : null;
        }
    }
}
