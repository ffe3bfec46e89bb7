/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (the served SDK
 * needs the map company's servers). The app only creates one and implements its listener; it
 * starts no search. Own code, written from the app's callers.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

    public GeocodeSearch(Context context) {
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);

        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);
    }
}
