package com.obvefen.event.api.data.events.base;

import java.util.List;
import java.util.Map;

/**
 * This is the contract to be implemented by an object modeling an event.
 */
public  interface Event {

    String getEventName();

    /**
     * Builders keep this value as the "time" attribute. See EventBuilder.time.
     */
    long getTime();

    List<EventItem> getItems();

    String getCampaignID();

    String getPermalink();

    Map<String, Object> keepAround();

    List<Map> makeItemsList();
}
