package com.obvefen.place.core.data;

import com.obvefen.core.util.Util;

import java.util.Map;

/**
 * @exclude
 */
public class CheckinEvent {

    private String place_id;
    private String venue_id;
    private String creative_id;
    private String state;
    private int distance;
    private String can_check_in_again_at;

    /**
     * Each key read here is removed from the caller's map. A missing distance becomes 0, and state
     * and can_check_in_again_at stay null when absent.
     */
    private CheckinEvent(final Map data) {
        // Note we pull the values out of the map as we use them. This way we know what we actually do with
        //  what, and when we don't use something it will just never appear in extras.
        place_id = Util.makeID(data.remove("place_id"));
        venue_id = Util.makeID(data.remove("venue_id")); // not used right now, just here for reference
        creative_id = Util.makeID(data.remove("creative_id")); // not used right now, just here for reference
        state = (String) data.remove("state");
        distance = Util.intValue(data.remove("distance"), 0);
        can_check_in_again_at = (String) data.remove("can_check_in_again_at");
    }

    public String getID() {
        return place_id;
    }

    public String getState() {
        return state;
    }

    public String getCanCheckinAgainAt() {
        return can_check_in_again_at;
    }

    /**
     * A null map gives null rather than an empty event.
     */
    public static CheckinEvent make(final Map data) {
        return (data == null) ? null : new CheckinEvent(data);
    }

}
