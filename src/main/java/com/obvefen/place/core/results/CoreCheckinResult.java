/*
 * Builds a check-in result from a parsed response map. The nested check_in and user maps become
 * typed objects, the notification's template action becomes a small map, and the rest is kept
 * read-only as extras. The ID, state and retry-time getters delegate to the check-in event and
 * return null when the response had none. Instances come only from make, which returns null for a
 * null map.
 */
package com.obvefen.place.core.results;

import com.obvefen.core.util.Util;
import com.obvefen.place.api.data.CheckinResult;
import com.obvefen.place.core.data.CheckinEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @exclude
 */
public class CoreCheckinResult implements CheckinResult {

    private CheckinEvent check_in;

    private User user;

    private Map message;

    // Any fields we get from the service which we do not explicitly follow will be stored here.
    private final Map extras;

    private CoreCheckinResult(final Map data) {
        check_in = CheckinEvent.make((Map) data.get("check_in"));
        user = User.make((Map) data.get("user"));
        message = parseNotificationMessage((Map) data.get("notification"));
        extras = Collections.unmodifiableMap(Util.prune(data));
    }

    /**
     * Walks notification, then template, then action; a missing level at any step yields null
     * rather than an empty map. The result has the keys actionType and actionURL, either of which
     * maps to null when the action lacks a type or url, and a non-string value throws
     * ClassCastException.
     */
    private Map parseNotificationMessage(Map notification) {
        if (notification == null) return null;
        Map template = (Map) notification.get("template");
        if (template == null) return null;
        Map action = (Map) template.get("action");
        if (action == null) return null;

        Map msg = new HashMap();
        msg.put("actionType", (String) action.get("type"));
        msg.put("actionURL", (String) action.get("url"));

        return msg;
    }

    @Override
    public String getID() {

        if (check_in != null) {
            return check_in.getID();
        }

        return null;
    }

    @Override
    public String getState() {

        if (check_in != null) {
            return check_in.getState();
        }

        return null;
    }

    @Override
    public String getCanCheckinAgainAt() {

        if (check_in != null) {
            return check_in.getCanCheckinAgainAt();
        }

        return null;
    }

    @Override
    public Map getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public static CoreCheckinResult make(final Map data) {
        return (data == null) ? null : new CoreCheckinResult(data);
    }

    public static class User {

        private String id;
        private int available_points;
        private int test_points;

        /**
         * Removes the id and point counts from the map as it reads them; an absent count defaults
         * to 0.
         */
        User(final Map data) {
            id = Util.makeID(data.remove("id"));
            available_points = Util.intValue(data.remove("available_points"), 0);
            test_points = Util.intValue(data.remove("test_points"), 0);

        }

        static User make(final Map data) {
            return (data == null) ? null : new User(data);
        }

        public String getId() {
            return id;
        }

        public int getAvailablePoints() {
            return available_points;
        }

        public int getTestPoints() {
            return test_points;
        }
    }
}
