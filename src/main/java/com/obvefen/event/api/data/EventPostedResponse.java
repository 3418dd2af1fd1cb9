/*
 * Read-only contract that extends EventsResponse with a nested User (extras, available points,
 * tier), a notification list and a raw deltas map.
 */
package com.obvefen.event.api.data;

import com.obvefen.core.api.common.data.notification.Notification;

import java.util.List;
import java.util.Map;

public interface EventPostedResponse extends EventsResponse {

    public static interface User {

        public Map getExtras();

        public int getAvailablePoints();

        public String getTier();
    }

    public User getUser();

    public List<Notification> getNotifications();

    public Map getDeltas();

}
