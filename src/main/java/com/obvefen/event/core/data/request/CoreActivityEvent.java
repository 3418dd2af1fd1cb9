package com.obvefen.event.core.data.request;

import com.obvefen.event.api.data.builders.activity.ActivityEventBuilder;
import com.obvefen.event.api.data.events.activity.ActivityEvent;

/**
 * Activity event. Its fields and item timestamps are all set by the CoreEvent constructor.
 */
public class CoreActivityEvent extends CoreEvent implements ActivityEvent {
    /**
     * @param builder activity event must be derived from activity builder
     */
    public CoreActivityEvent(ActivityEventBuilder builder) {
        super(builder);
    }

}
