/*
 * Callback interface through which the geofence code reports errors, triggered events, updated
 * event lists, and service start and stop to the app.
 */
package com.obvefen.geofence.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.geofence.api.data.GeofenceEvent;
import com.obvefen.geofence.api.data.TriggeredEvent;

import java.util.List;

public interface GeofenceListener {
    void onError(ObveFenError exception);

    void onGeofenceEventTriggered(TriggeredEvent geofenceEvent);

    void onGeofenceEventsUpdated(List<GeofenceEvent> geofenceEventsList);

    void onGeofenceServiceStarted();

    void onGeofenceServiceStopped();
}
