package com.obvefen.place.api.data;

import java.util.Map;

/**
 * An interface describing the metadata received from a place check-in.
 */
public interface CheckinResult {

    /**
     * Get the ID of the check-in result.
     *
     * @return The ID of the check-in result
     */
    String getID();

    /**
     * Kept as a String, so callers parse it themselves.
     */
    String getCanCheckinAgainAt();

    String getState();

    /**
     * Gets the message from the endpoint in the checkin result
     * @return The message map of the checkin result
     */
    Map getMessage();
}
