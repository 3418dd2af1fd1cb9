/*
 * Fluent builder for location events; build passes this builder to a new CoreLocationEvent and
 * returns it as a LocationEvent.
 */
package com.obvefen.event.core.data.builders.location;

import com.obvefen.event.api.data.builders.base.EventBuilder;
import com.obvefen.event.core.data.events.location.LocationEvent;
import com.obvefen.event.core.data.request.CoreLocationEvent;

import java.util.Map;

public class LocationEventBuilder extends EventBuilder<LocationEventBuilder> {
	private Map _data;
	private double _distance;

	public LocationEventBuilder(String eventName) {
		super(eventName);
	}

	@Override
	public LocationEvent build() {
		return new CoreLocationEvent(this);
	}
}
