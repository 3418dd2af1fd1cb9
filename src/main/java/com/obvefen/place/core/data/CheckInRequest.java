/*
 * Holds the check-in event read from a place when constructed.
 */
package com.obvefen.place.core.data;

/**
 * @exclude
 */
public class CheckInRequest {

    private CheckinEvent check_in;

    public CheckInRequest(final CorePlace place) {
        check_in = place.getCheckIn();
    }
}
