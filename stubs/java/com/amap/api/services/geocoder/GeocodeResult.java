/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK: the result of
 * an address search. Own code, written from the app's callers.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
