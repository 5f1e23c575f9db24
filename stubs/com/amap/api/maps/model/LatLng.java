// Stand-in for AMap's LatLng (the AMap map SDK is not served here): a latitude/longitude pair in
// degrees.
package com.amap.api.maps.model;

/**
 * Unlike AMap's LatLng, this has no equals, so two points with the same degrees still compare
 * unequal.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
