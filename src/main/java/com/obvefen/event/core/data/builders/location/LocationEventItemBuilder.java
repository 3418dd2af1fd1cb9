/*
 * Collects the attributes of one location event item and builds a
 * CoreLocationEvent.CoreLocationEventItem from them. A device location is required, and without it
 * build returns null. When a geofence is also set, build turns both points into android Location
 * objects and stores the straight-line distance between them, in meters, as the distance
 * attribute. Each constructor sets only one of the two points, so the other must be supplied
 * through location or geofenceLocation.
 */
package com.obvefen.event.core.data.builders.location;

import android.location.Location;

import com.obvefen.event.api.data.builders.base.EventItemBuilder;
import com.obvefen.event.core.data.events.location.LocationEventItem;
import com.obvefen.event.core.data.request.CoreLocationEvent;

import java.util.Map;

public class LocationEventItemBuilder extends EventItemBuilder {

	public LocationEventItemBuilder(LocationEventItem.GeofenceLocation geo) {
		setAttribute("geofence", geo);
	}

	public LocationEventItemBuilder(LocationEventItem.DeviceLocation location) {
		setAttribute("location", location);
	}

	public LocationEventItemBuilder location(LocationEventItem.DeviceLocation location) {
		setAttribute("location", location);
		return this;
	}

	@Override
	public LocationEventItem build() {
		if(null == getAttribute("location")) {
			return null;
		}
		if (null != getAttribute("geofence")) {
			Location geofence = new Location("");
			LocationEventItem.GeofenceLocation locationFromDevice = ((LocationEventItem.GeofenceLocation)_attributes.get("geofence"));
			geofence.setLatitude(locationFromDevice.getLatitude());
			geofence.setLongitude(locationFromDevice.getLongitude());
			Location deviceLocation = new Location("");
			LocationEventItem.DeviceLocation locationFromServer = ((LocationEventItem.DeviceLocation)_attributes.get("location"));
			deviceLocation.setLatitude(locationFromServer.getLatitude());
			deviceLocation.setLongitude(locationFromServer.getLongitude());
			// Example: a geofence at 0,0 and a device at 0,0.001 give a distance of about 111
			// meters.
			float distance = geofence.distanceTo(deviceLocation);
			setAttribute("distance", distance);
		}
		return new CoreLocationEvent.CoreLocationEventItem(this);
	}

	public LocationEventItemBuilder eventName(String evtString) {
		setAttribute("event", evtString);
		return this;
	}

	public LocationEventItemBuilder data(Map data) {
		setAttribute("data", data);
		return this;
	}

	public LocationEventItemBuilder geofenceLocation(LocationEventItem.GeofenceLocation location) {
		setAttribute("geofence", location);
		return this;
	}
}
