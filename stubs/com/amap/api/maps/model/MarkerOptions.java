// Stand-in for AMap's MarkerOptions (the AMap map SDK is not served here): position and snippet
// of a marker to add (the stand-in map draws no icon).
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }
}
