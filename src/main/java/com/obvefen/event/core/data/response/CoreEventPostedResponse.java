/*
 * Parses the server's reply to a posted event. The base constructor first removes
 * "available_points" and builds the behaviors. This class then reads notifications, the user and
 * deltas, and replaces extras with a read-only view of the pruned map. The user parser removes its
 * known keys from the nested map it is given, so that map is changed. The static factories return
 * null for a null input map.
 */
package com.obvefen.event.core.data.response;

import com.obvefen.core.api.common.data.notification.Notification;
import com.obvefen.core.core.common.data.notification.CoreNotification;
import com.obvefen.core.util.Util;
import com.obvefen.event.api.data.EventPostedResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Event Posted Response
 */
public class CoreEventPostedResponse extends CoreEventsResponse
        implements EventPostedResponse {

    public static EventPostedResponse make(Map map) {
        return (map == null) ? null : new CoreEventPostedResponse(map);
    }

    private CoreEventPostedResponse(Map map) {
        super(map);
        // Notifications, user and deltas are read with get, not remove, so their keys stay in the
        // map that is passed to Util.prune just below.
        notifications = CoreNotification.makeList((List) map.get("notifications"));
        user = CoreUser.make((Map) map.get("user"));
        deltas = (Map) map.get("deltas");
        // Replaces the extras that the base constructor built from the same map.
        extras = Collections.unmodifiableMap(Util.prune(map));
    }

    // members

    private List<Notification> notifications;

    /* (non-Javadoc)
     * @see com.obvefen.event.api.data.EventPostedResponse#getNotifications()
     */
    @Override
    public List<Notification> getNotifications() {
        return notifications;
    }

    private final Map deltas;

    /* (non-Javadoc)
     * @see com.obvefen.event.api.data.EventPostedResponse#getDeltas()
     */
    @Override
    public Map getDeltas() {
        return deltas;
    }

    private final User user;

    /* (non-Javadoc)
     * @see com.obvefen.event.api.data.EventPostedResponse#getUser()
     */
    @Override
    public User getUser() {
        return user;
    }

    // User

    /**
     * User info stored within this response
     */
    public static class CoreUser implements User {

        /**
         * Null in, null out, so a response without a "user" entry gets a null user.
         */
        static CoreUser make(Map map) {
            return (map == null) ? null : new CoreUser(map);
        }

        CoreUser(Map map) {
            // Removes keys from the caller's nested map, and 0 is passed as the default for
            // missing points.
            availablePoints = Util.intValue(map.remove("available_points"), 0);
            // The cast throws ClassCastException if "tier" holds a non-String.
            tier = (String) map.remove("tier");
            // Built after both removals, so it holds only the user fields that are not points or
            // tier.
            extras = Collections.unmodifiableMap(Util.prune(map));
        }

        private final int availablePoints;

        /* (non-Javadoc)
         * @see com.obvefen.event.api.data.EventPostedResponse.User#getAvailablePoints()
         */
        @Override
        public int getAvailablePoints() {
            return availablePoints;
        }

        private final String tier;

        /* (non-Javadoc)
         * @see com.obvefen.event.api.data.EventPostedResponse.User#getTier()
         */
        @Override
        public String getTier() {
            return tier;
        }

        private final Map extras;

        /* (non-Javadoc)
         * @see com.obvefen.event.api.data.EventPostedResponse.User#getExtras()
         */
        @Override
        public Map getExtras() {
            return extras;
        }

    }

}
