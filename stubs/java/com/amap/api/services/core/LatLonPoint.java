/*
 * Stand-in for com.amap.api.services.core.LatLonPoint of the AMap search SDK (the served SDK needs
 * the map company's servers). Own code, written from the app's callers.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
