// Stand-in for AMap's UiSettings (the AMap map SDK is not served here): which map controls show;
// the stand-in map draws none.
package com.amap.api.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
