// Stand-in for AMap's BitmapDescriptor (the AMap map SDK is not served here): the image of a
// marker or of the my-location dot; the stand-in map draws nothing, so it holds none.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
