/*
 * Holds one fixed location with a radius and accuracy, and renders it as URL query parameters.
 */
package com.obvefen.place.core.data;

import java.util.Locale;

public class Coordinates {

    private double latitude;
    private double longitude;
    private int radius;
    private float accuracy;

    public Coordinates(double latitude, double longitude, int radius, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.accuracy = accuracy;
    }

    /**
     * Latitude and longitude get seven decimals, accuracy two and radius a whole number; Locale.US
     * keeps the decimal separator a dot. Example: 1.5, 2.25, 100, 3.0f gives
     * location[latitude]=1.5000000&location[longitude]=2.2500000&location[radius]=100&location[accuracy]=3.00.
     */
    public String toParams() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(Locale.US, "location[latitude]=%.7f&", latitude));
        builder.append(String.format(Locale.US, "location[longitude]=%.7f&", longitude));
        builder.append("location[radius]=" + radius + "&");
        builder.append(String.format(Locale.US, "location[accuracy]=%.2f", accuracy));
        return builder.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
