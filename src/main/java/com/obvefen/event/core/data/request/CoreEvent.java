/*
 * Builds an event from an EventBuilder by taking its name, campaign ID, permalink, attribute map
 * and item list once, at construction. It then stamps every item with the event's time. getTime
 * prefers a "time" attribute over the creation clock. keepAround and makeItemsList turn the event
 * into plain maps for sending, and each item supplies its own map through toMap.
 */
package com.obvefen.event.core.data.request;

import com.obvefen.event.api.data.builders.base.EventBuilder;
import com.obvefen.event.api.data.builders.base.EventItemBuilder;
import com.obvefen.event.api.data.events.base.Event;
import com.obvefen.event.api.data.events.base.EventItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CoreEvent implements Event {

    private final long currentTimestamp;
    private String _eventName;
    private final String _campaignID;
    private final String _permalink;
    /**
     * Package-private so subclasses in this package can read the shared event attributes directly.
     */
    final Map<String, Object> _additional;
    private final List<EventItem> _items;

    /**
     * @param builder event must be derived from event builder
     */
    public CoreEvent(EventBuilder builder) {
        // Taken before the items are synced, so it is the fallback time they get when no "time"
        // attribute is set.
        currentTimestamp = System.currentTimeMillis();
        _eventName = builder.getEventName();
        _campaignID = builder.getCampaignID();
        _permalink = builder.getPermalink();
        _additional = builder.getAttributes();
        _items = builder.getItems();
        // Every builder item must be a CoreEventItem, or the cast throws ClassCastException. A
        // null item list throws NullPointerException.
        for (EventItem item: getItems()) {
            syncEventItem((CoreEventItem)item);
        }
    }
    private void syncEventItem(CoreEventItem eventItem) {
        eventItem.timestamp = getTime();
    }

    @Override
    public long getTime() {
        // A "time" attribute must be stored as a Long. For example, an Integer value of 5 would
        // throw ClassCastException on the cast.
        return _additional.get("time") == null ? currentTimestamp
                : (Long) _additional.get("time");
    }

    @Override
    public String getEventName() {
        return _eventName;
    }

    @Override
    public String getCampaignID() {
        return _campaignID;
    }

    @Override
    public String getPermalink() {
        return _permalink;
    }

    @Override
    public List<EventItem> getItems() {
        return _items;
    }

    @Override
    public Map<String, Object> keepAround() {
        // A fresh map on each call, and a key is left out entirely when its value is null.
        Map<String, Object> keeps = new HashMap<String, Object>();
        if (this._campaignID != null) {
            keeps.put("campaignID", this._campaignID);
        }
        if (this._permalink != null) {
            keeps.put("permalink", this._permalink);
        }
        return keeps;
    }

    @Override
    public List<Map> makeItemsList() {
        // One map per item, in item order, each built by that item's toMap.
        List<Map> itemsList = new LinkedList<Map>();
        for (EventItem item: _items) {
            itemsList.add(item.toMap());
        }
        return itemsList;
    }

    /**
     * Item whose timestamp is set by the owning CoreEvent constructor and stays 0 until then.
     */
    public static class CoreEventItem implements EventItem {
        final Map<String, Object> additional;
        long timestamp;
        public CoreEventItem(EventItemBuilder builder) {
            additional = builder.getAttributes();
        }

        @Override
        public Map toMap() {
            Map eventItem = new HashMap();
            // The timestamp is put first, so an attribute also named "timestamp" overwrites it in
            // the result.
            eventItem.put("timestamp", this.timestamp);
            if (additional != null) {
                eventItem.putAll(additional);
            }
            return eventItem;
        }

        @Override
        public long getTime() {
            return timestamp;
        }
    }

}
