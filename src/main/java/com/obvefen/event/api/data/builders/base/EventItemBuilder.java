/*
 * Base item builder holding a protected string-keyed attribute map that subclasses fill; build
 * passes the builder to CoreEvent.CoreEventItem.
 */
package com.obvefen.event.api.data.builders.base;

import com.obvefen.event.api.data.events.base.EventItem;
import com.obvefen.event.core.data.request.CoreEvent;

import java.util.HashMap;
import java.util.Map;

public class EventItemBuilder<T extends EventItemBuilder> {

    protected Map<String, Object> _attributes = new HashMap<>();

    /**
     * The caller picks the result type through an unchecked cast, so a mismatched target fails
     * with ClassCastException at the call site.
     */
    public <S extends EventItem> S build() {
        return (S) new CoreEvent.CoreEventItem(this);
    }

    public EventItemBuilder setAttribute(String key, Object object) {
        _attributes.put(key, object);
        return this;
    }

    protected Object getAttribute(String key) {
        return _attributes.get(key);
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }
}
