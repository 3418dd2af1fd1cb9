package com.obvefen.place.api.data;

/**
 * An interface describing a single place.
 */
public interface Place {

    /**
     * Value returned by getCheckinStatus. The suffix after ALREADYCHECKEDIN_ or BLOCKED_ says
     * whether checking in can happen here later. TOOFAR means the server has not been asked.
     */
    enum CheckinStatus {
        // The endpoint recommends showing the checkin button
        CHECKABLE,
        // Indicates that the user has already checked in to this Place, and they may do so again
        ALREADYCHECKEDIN_CHECKABLE,
        // Indicates that the user has already checked in to this or another place, and they may not do so again yet
        ALREADYCHECKEDIN_TOOFAR,
        // Indicates that the user may not check in right now, but may do so later
        BLOCKED_CHECKABLE,
        // Indicates that the user cannot check in until they go to this place
        BLOCKED_TOOFAR,
        // Indicates that the user may not check in right now or later
        BLOCKED_LIMITHIT,
        // Indicates that the user cannot check in until they go to this place, and check-in status
        // has not been checked with the server
        TOOFAR,
        // Indicates that there was a problem with this place and it cannot be properly managed or checked in
        NOT_CHECKABLE
    }

    double getLat();

    double getLng();

    String getID();

    String getName();

    String getState();

    int getDistance();

    String getIcon();

    String getDistanceLabel();

    String getCity();

    String getAddress();

    String getFullAddress();

    boolean isPromoted();

    int getPoints();

    long getUnlockTime();

    int getAcceptedDistance();

    /**
     * PlacesManager.checkIn points callers here to read check-in status on demand rather than
     * waiting for the callback.
     */
    CheckinStatus getCheckinStatus();
}
