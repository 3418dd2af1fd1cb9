/*
 * Gathers the pieces of an event before build() hands the builder itself to CoreEvent: a fixed
 * name, an ordered item list, campaign ID and permalink fields, and an open attribute map that
 * also holds the time. The type parameter lets each chained call return the subclass type, so
 * subclass setters and base setters mix in one chain. Getters return the live list and map, not
 * copies.
 */
package com.obvefen.event.api.data.builders.base;

import com.obvefen.event.api.data.events.base.Event;
import com.obvefen.event.api.data.events.base.EventItem;
import com.obvefen.event.core.data.request.CoreEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBuilder<T extends EventBuilder> {

    private   static final String               kTime = "time";

    private final List<EventItem>               _items;
    private       String                        _campaignID;
    private       String                        _permalink;
    private       Map<String, Object>           _attributes = new HashMap<>();
    private final String                        _eventName;

    public EventBuilder(String eventName) {
        _eventName = eventName;
        _items = new ArrayList<>();
    }

    public String getEventName() {
        return _eventName;
    }


    /**
     * Time goes into the attribute map as a boxed Long under "time", so a later setAttribute on
     * that key replaces it.
     */
    public T time(long time) {
        setAttribute(kTime, time);
        return (T) this;
    }

    /**
     * Campaign ID and permalink live in their own fields, so they never appear in getAttributes.
     */
    public T campaignID(String campaignID) {
        _campaignID = campaignID;
        return (T) this;
    }

    public T permalink(String permalink) {
        _permalink = permalink;
        return (T) this;
    }


    public String getCampaignID() {
        return _campaignID;
    }

    public String getPermalink() {
        return _permalink;
    }

    public Event build() {
        return new CoreEvent(this);
    }

    public T addItem(EventItem eventItem) {
        _items.add(eventItem);
        return (T) this;
    }

    /**
     * Items keep call order and duplicates stay; a null array throws NullPointerException from
     * Arrays.asList.
     */
    public T addItems(EventItem... eventItems) {
        _items.addAll(Arrays.asList(eventItems));
        return (T) this;
    }

    public T addItems(List<EventItem> items) {
        _items.addAll(items);
        return (T) this;
    }

    /**
     * The item is built at the moment of adding, and only the built item is kept, not the item
     * builder.
     */
    public T addItemBuilder(EventItemBuilder eventItem) {
        addItem(eventItem.build());
        return (T) this;
    }

    public T addItemBuilders(EventItemBuilder... eventItems) {
        for (EventItemBuilder eventItem : eventItems) {
            addItemBuilder(eventItem);
        }
        return (T) this;
    }

    public T addItemBuilders(List<EventItemBuilder> items) {
        for (EventItemBuilder eventItem : items) {
            addItemBuilder(eventItem);
        }
        return (T) this;
    }

    /**
     * Unboxes the stored value: if time was never set, the null from the map throws
     * NullPointerException, and a non-Long under "time" throws ClassCastException.
     */
    public long getTime() {
        return (Long) getAttribute(kTime);
    }

    public List<EventItem> getItems() {
        return _items;
    }


    public T setAttribute(String key, Object object) {
        _attributes.put(key, object);
        return (T) this;
    }

    protected Object getAttribute(String key) {
        return _attributes.get(key);
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }
}
