package com.obvefen.core.api.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.base.BaseController;

import java.lang.ref.WeakReference;

/**
 * The {@link BaseManager} class defines the base API of managers in
 * {@code com.obvefen.core.api} package.
 */
public abstract class BaseManager
    implements BaseController.CallbackFromController
{
    /**
     * The callback interface that methods invoke
     * to notify developer of the result of a request.
     * <br>
     * Each method defines another subclass of {@link CallbackFromManager}.
     */
    public interface CallbackFromManager {
        /**
         * A method invokes this method to notify developer of a request failure.
         * @param e an exception.
         */
        public void onFailure(ObveFenError e);
        
    }
    /**
     * A marker interface identifying that an interface is to be implemented
     * per method.<br>
     * Per-method protocol is designed to improve parallelism and
     * asynchronous processing of requests in mobile applications.
     */
    public interface SingleCallbackPerMethodFromManager {
    }
    
    /**
     * A listener that invokes developer's listener.
     * @see #setListener(CallbackFromManager)
     */
    protected WeakReference<CallbackFromManager> _developerListener;
    /** A utility of serializing POJOs and deserializing JSON strings. */
    protected static Gson _gson = new Gson();
    
    /**
     * A main (UI) thread handler that any manager can use to serialize 
     * the execution of a given runnable within main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sets developer's listener to receive exceptions if any.
     * 
     * @see {@link CallbackFromManager}
     * @param l developer's listener. 
     */
    public void setListener(CallbackFromManager l)
    {
        // The listener is held weakly, so this manager never keeps it alive. A null argument
        // clears the listener instead of wrapping null.
        _developerListener = l != null ? new WeakReference<CallbackFromManager>(l) : null;
    }
    
    /**
     * Gets developer's listener.
     * This method is intended for internal use only.
     * 
     * @return {@link CallbackFromManager} developer's listener. 
     * 
     * @see #setListener(CallbackFromManager)
     */
    public CallbackFromManager getListener()
    {
        // Returns null both when no listener was set and when the listener has been
        // garbage-collected, so callers must check the result.
        return _developerListener != null ? _developerListener.get() : null;
    }

}
