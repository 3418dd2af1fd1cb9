package com.obvefen.core.api.generic;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.core.generic.GenericRequestController;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;

/**
 * Generic Request Manager.
 * Allows execution of HTTP requests.
 * Part of low-level access API.
 */
public class GenericRequestManager
    extends BaseManager
    implements GenericRequestController.FromGenericRequestController
{	
    private static final String TAG = "ObveFen.GenReq";

	/**
	 * OnRequestCompleteListener interface is used to implement callback for single method invocation.
	 *
	 */
	public interface OnRequestCompleteListener
	    extends SingleCallbackPerMethodFromManager
	{
	    /**
	     * A {@link GenericRequestManager} invokes this method to
	     * pass in the result of a method/request invoked by developer.
	     * 
	     * @param request the {@link HttpRequest}.
	     * @param response the {@link HttpResponse}.
	     * @param error an error.
	     */
	    void onCompletion(HttpRequest request, HttpResponse response, ObveFenError error);
	}
	/** 
	 * {@link GenericRequestManager} singleton instance object.
	 */
	private static GenericRequestManager _instance;

	/** 
     * {@link GenericRequestController} controller object.
     */
	private final GenericRequestController _controller;

	/**
	 * Private constructor.
	 */
	private GenericRequestManager()
	{
		// The controller gets this manager as its callback target, so its results arrive through
		// onComplete and onFailure.
		_controller = new GenericRequestController(this);
	}


	/**
	 * Sends request on the background thread.
	 *
	 * This method is used to execute SDK-defined or developer-defined request.
	 * <br>
	 * 
	 * @param request Request to be executed on the background thread.
	 * @return ObveFenError instance if sending is failed; {@code null}, otherwise.
	 */
	public ObveFenError sendRequest(HttpRequestBuilder request)
	{
		// No per-call callback is given, so results go only to the listener set with setListener.
		return _controller.sendRequest(request, null);
	}

	/**
	 * Sends request on the background thread.
	 *
     * This method is used to execute SDK-defined or developer-defined request.
     * The result of the execution is reported to developer via invocation of
     * {@link OnRequestCompleteListener} callback.
	 * <br>
	 * 
	 * @param request Request to be executed on the background thread.
	 * @param callback listener that is passed to {@link GenericRequestManager} to receive the result of method invocation.
	 * @return ObveFenError instance if sending is failed; {@code null} otherwise.
	 */
	public ObveFenError sendRequest(HttpRequestBuilder request, OnRequestCompleteListener callback)
	{
	    // The callback is stored on the builder so the built request carries it, and onComplete
	    // reads it back with request.getCallback().
	    request.callback(callback);
		return _controller.sendRequest(request, callback);
	}

	/***
	 * Returns {@link GenericRequestManager} instance object.
	 * @return The {@link GenericRequestManager} singleton instance object.
	 */
	public static synchronized GenericRequestManager getInstance()
	{		
		// The instance, and with it the controller, is created on the first call.
		if (_instance == null)
		{
		    _instance = new GenericRequestManager();            
		}

		return _instance;
	}

	/**
	 * Callback that indicates completion of the previous request.
	 * @param request the completed request.
	 * @param response the response to the request.
	 */
	@Override
	public void onComplete(final HttpRequest request, final HttpResponse response)
	{   
	    // Posting to the main-looper handler makes developer callbacks run on the UI thread,
	    // whatever thread the controller reports from.
	    handler.post(new Runnable() {
            @Override
            public void run() {
                // A per-request callback takes precedence, and the global listener is notified
                // only when the request has none. Any callback found here is cast to
                // OnRequestCompleteListener.
                if(request.getCallback() !=null ) {
                    ((OnRequestCompleteListener)request.getCallback()).onCompletion(request, response, null);
                } else {
                    // The weak reference may already be cleared. The stored listener must
                    // implement GenericRequestListener, or the cast throws.
                    if(_developerListener != null && _developerListener.get() != null) {
                        ((GenericRequestListener)_developerListener.get()).onComplete(request, response);
                    }
                }
            }
        });
	}
    /**
     * Callback that indicates completion of the previous request with failure.
     * @param error {@link ObveFenError} instance.
     * @param callback control data associated with the callback.
     */
    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback)
    {
        // Failures are also delivered on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null callback of another type is dropped and does not fall back to the
                // global listener. Request and response are passed as null on failure.
                if (callback != null) {
                    if(callback instanceof OnRequestCompleteListener) {
                        ((OnRequestCompleteListener)callback).onCompletion(null, null, error);
                    }
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((GenericRequestListener)_developerListener.get()).onFailure(error);
                    }
                }
            }
        });
    }
}
