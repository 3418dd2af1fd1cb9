/*
 * Marker type that adds no members to the base Event contract; it only tags an event as
 * location-based.
 */
package com.obvefen.event.core.data.events.location;

import com.obvefen.event.api.data.events.base.Event;

public interface LocationEvent extends Event {
}
