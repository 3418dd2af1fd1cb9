/*
 * Turns notification maps from a server response into immutable Notification objects. makeList
 * walks a list of maps and builds each one through make, which turns a null element into a null
 * entry. The constructor removes the known keys, turns a map-valued data field into a nested
 * CoreAction and keeps the remaining keys as read-only extras. CoreAction follows the same pattern
 * for the action's own fields.
 */
package com.obvefen.core.core.common.data.notification;

import com.obvefen.core.api.common.data.notification.Notification;
import com.obvefen.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Used for un-serialization of the {@link Notification} received in the server's response.
 */
public class CoreNotification implements Notification {

    private final String id;
    private final String type;
    private final String campaignID;
    private final String behaviorName;
    private final Notification.Action action;
    private final Object data;
    private final Map<String, Object> extras;

    /**
     * Constructs a {@link Notification} from a JSON map.
     */
    private CoreNotification(final Map notification) {
        // Keys are removed as they are read, which changes the caller's map and leaves only
        // unknown keys for extras.
        id = Util.makeID(notification.remove("id"));
        type = (String) notification.remove("type");
        campaignID = Util.makeID(notification.remove("campaign_id"));
        behaviorName = (String) notification.remove("behavior_name");

        final Object d = notification.remove("data");
        // A map-valued data field is parsed into an Action and data stays null; any other value,
        // including null, is kept as raw data with no action, so at most one of getAction and
        // getData returns non-null.
        if (d instanceof Map) {
            action = CoreAction.make((Map) d);
            data = null;
        } else {
            action = null;
            data = d;
        }

        extras = Collections.unmodifiableMap(Util.prune(notification));
    }

    /**
     * Get a list of notifications from a <tt>List</tt>.
     */
    static public List<Notification> makeList(final List notifications) {
        final List<Notification> tmp = new ArrayList<>();
        // Each element is cast to Map; a null element becomes a null entry in the returned list,
        // and a non-map element fails the cast.
        for (final Map notification : (List<Map>) notifications) {
            tmp.add(make(notification));
        }

        return tmp;
    }

    /**
     * Get a {@link Notification} from a <tt>Map</tt>.
     */
    static private Notification make(final Map input) {
        return input == null ? null : new CoreNotification(input);
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getCampaignID() {
        return campaignID;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public String getBehaviorName() {
        return behaviorName;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Represents the structures returned by the server.
     */
    static private class CoreAction implements Action {

        private final String actionType;
        private final String url;
        private final String message;
        private final Object payload;
        private final Map extras;

        CoreAction(final Map act) {
            this.actionType = (String) act.remove("action_type");
            this.url = (String) act.remove("url");
            this.message = (String) act.remove("message");
            this.payload = act.remove("payload");

            // Keys other than the four read above remain as the action's extras.
            this.extras = Collections.unmodifiableMap(Util.prune(act));
        }


        static Action make(final Map notification) {
            return notification == null ? null : new CoreAction(notification);
        }


        @Override
        public String getActionType() {
            return actionType;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public Object getPayload() {
            return payload;
        }

        @Override
        public Map getExtras() {
            return extras;
        }


    }
}
