package com.obvefen.core.api;

/**
 * Listener for the success/error of ObveFen initialization
 */
public interface StartupListener {
    /**
     * Called when the ObveFen SDK has been initialized and is ready for use.
     *
     * @param error A {@link com.obvefen.core.api.ObveFenError} if an error occurred. If this
     *              argument is null, the service was started successfully.
     */
    public void onStarted( ObveFenError error );
}
