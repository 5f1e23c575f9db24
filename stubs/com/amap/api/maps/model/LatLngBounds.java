// Stand-in for AMap's LatLngBounds (the AMap map SDK is not served here): the box holding the
// points given to its Builder; the stand-in map draws nothing, so it keeps none.
package com.amap.api.maps.model;

public final class LatLngBounds {

    LatLngBounds() {
    }

    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
