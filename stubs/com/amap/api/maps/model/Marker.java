// Stand-in for AMap's Marker (the AMap map SDK is not served here): a marker on an AMap; remove()
// takes it off that map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    /** Made by AMap.addMarkers; owner is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void remove() {
        owner.remove(this);
    }
}
