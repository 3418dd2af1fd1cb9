/*
 * EventBuilder subtype bound to itself so chained calls keep this type; the caller supplies the
 * event name, and build hands this builder to CoreActivityEvent.
 */
package com.obvefen.event.api.data.builders.activity;

import com.obvefen.event.api.data.builders.base.EventBuilder;
import com.obvefen.event.api.data.events.activity.ActivityEvent;
import com.obvefen.event.core.data.request.CoreActivityEvent;

public class ActivityEventBuilder extends EventBuilder<ActivityEventBuilder> {

    public ActivityEventBuilder(String eventName) {
        super(eventName);
    }

    @Override
    public ActivityEvent build() {
        return new CoreActivityEvent(this);
    }
}
