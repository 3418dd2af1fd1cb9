package com.obvefen.event.api.data.events.activity;

import com.obvefen.event.api.data.events.base.Event;

/**
 * This is the contract to be implemented by an object modeling an activity event.
 */
public interface ActivityEvent extends Event {

}
