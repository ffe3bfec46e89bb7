/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult of the AMap search SDK: the result of
 * a search for the address of a point. Own code, written from the app's callers.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress regeocodeAddress;

    public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
