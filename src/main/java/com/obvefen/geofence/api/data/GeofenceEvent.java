/*
 * Holds one geofence definition read from a positional JSON array ordered as latitude, longitude,
 * radius, trigger code, delay and a metadata object. Each instance gets a fresh random UUID as its
 * id, so two events built from the same array still differ. The trigger code is stored as an int
 * and mapped to TriggerType only when read; distance is the only field with a setter.
 */
package com.obvefen.geofence.api.data;

import android.location.Location;

import com.obvefen.core.util.JSONObject;

import java.util.UUID;

import org.json.JSONArray;

public class GeofenceEvent {
    public enum TriggerType {
        EXIT,
        ENTER,
        DWELL
    }

    private String id;
    private String name;
    private double latitude;
    private double longitude;
    private double radius;
    // Exit, enter, dwell
    private int trigger_type;
    private int delay;
    private JSONObject metaData;
    private float distance;

    public GeofenceEvent(String name, JSONArray geoData, float distance) {
        this.id = UUID.randomUUID().toString();
        this.trigger_type = 1;
        this.name = name;
        // Missing or non-numeric coordinates and radius become NaN through optDouble, and a
        // missing trigger code or delay becomes 0, which reads back as EXIT.
        this.latitude = geoData.optDouble(0);
        this.longitude = geoData.optDouble(1);
        this.radius = geoData.optDouble(2);
        this.trigger_type = geoData.optInt(3);
        this.delay = geoData.optInt(4);
        org.json.JSONObject metaObject = geoData.optJSONObject(5);
        // When element 5 is absent or not an object, metadata is built from the text of an empty
        // object.
        this.metaData = JSONObject.create(metaObject != null ? metaObject.toString() : "{}");
        this.distance = distance;
    }

    public String getID() {
        return id;
    }

    public String getEventName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    public TriggerType getTriggerType() {
        // Any code outside 0 to 2, such as 7 or -1, falls back to ENTER.
        switch (trigger_type) {
            case 0:
                return TriggerType.EXIT;
            case 1:
                return TriggerType.ENTER;
            case 2:
                return TriggerType.DWELL;
        }
        return TriggerType.ENTER;
    }

    public int getDelay() {
        return delay;
    }

    public JSONObject getMetaData() {
        return metaData;
    }

    public float getDistance() {
        return distance;
    }

    public Location getLocation() {
        // Only latitude and longitude are set, under an empty provider name, so the radius is not
        // carried by the returned point.
        Location center = new Location("");
        center.setLatitude(latitude);
        center.setLongitude(longitude);
        return center;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

}
