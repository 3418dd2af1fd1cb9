/*
 * Contract for a location event item, plus two small value holders for a geofence and a device
 * position. CoreLocationEventItem uses two of the string constants as keys to fetch those holders
 * from its attribute map.
 */
package com.obvefen.event.core.data.events.location;

import android.location.Location;

import com.obvefen.event.api.data.events.base.EventItem;

public interface LocationEventItem extends EventItem {
    public static final String kLocationEvent_Distance                   = "distance";
    public static final String kLocationEvent_EventName                 = "event";
    public static final String kLocationEvent_Data                      = "data";
    /**
     * Key under which CoreLocationEventItem looks up a GeofenceLocation in its attribute map.
     */
    public static final String kLocationEvent_GeoLocation               = "geofence";
    /**
     * Key under which CoreLocationEventItem looks up a DeviceLocation in its attribute map.
     */
    public static final String kLocationEvent_DeviceLocation            = "location";

    public GeofenceLocation getGeofenceEvent();

    public DeviceLocation getLocation();

    /**
     * Geofence point whose latitude and longitude are read out of the Location once, at
     * construction.
     */
    public static class GeofenceLocation {
        private final double latitude;
        private final double longitude;
        private final double radius;
        private final int delay;
        private final String trigger_type;
        /**
         * The location must be non-null, since it is dereferenced here. Radius, delay and trigger
         * type are kept exactly as passed, with no range checks.
         */
        public GeofenceLocation(Location location, double radius, int delay, String trigger_type){
            this.trigger_type = trigger_type;
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.radius = radius;
            this.delay = delay;
        }
        public double getLatitude() {
            return latitude;
        }
        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Immutable device position, with the accuracy kept beside the coordinates.
     */
    public static class DeviceLocation {
        private final double latitude;
        private final double longitude;
        private final float accuracy;
        public DeviceLocation(double latitude, double longitude, float accuracy){
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
        }
        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
