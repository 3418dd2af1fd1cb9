/*
 * Pairs a geofence definition with the location where it fired; the geofence service builds one
 * per matched triggering geofence and passes it to the controller.
 */
package com.obvefen.geofence.api.data;

import android.location.Location;

public class TriggeredEvent {
    private GeofenceEvent geofenceEvent;
    private Location triggeredLocation;

    public TriggeredEvent(Location location, GeofenceEvent geofenceEvent) {
        this.triggeredLocation = location;
        this.geofenceEvent = geofenceEvent;
    }

    public Location getTriggeredLocation() {
        return triggeredLocation;
    }

    public GeofenceEvent getGeofenceEvent() {
        return geofenceEvent;
    }
}
