package com.obvefen.core.api;

/**
 * Listener for the success/error of shutting down the ObveFen SDK.
 */
public interface ShutdownListener {
    /**
     * Called when the ObveFen SDK has been shutdown.
     *
     * @param error A {@link com.obvefen.core.api.ObveFenError} if an error occurred. If this
     *              argument is null, the service was shutdown successfully.
     */
    public void onShutdown( ObveFenError error );
}
