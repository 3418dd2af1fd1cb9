package com.obvefen.event.api.data.events.base;

import java.util.Map;

/**
 * kEvent_Time is the same "time" key that EventBuilder uses for the event time.
 */
public interface EventItem {

     // The time at which this event occurred.
    String kEvent_Time = "time";

    long getTime();

    Map toMap();
}
