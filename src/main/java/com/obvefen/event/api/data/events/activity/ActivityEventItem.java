/*
 * Marker subtype of EventItem declaring no members of its own.
 */
package com.obvefen.event.api.data.events.activity;

import com.obvefen.event.api.data.events.base.EventItem;

public interface ActivityEventItem extends EventItem {
}
