// Stand-in for AMap's CameraUpdate (the AMap map SDK is not served here): a camera move made by
// CameraUpdateFactory; the stand-in map draws nothing, so the move carries nothing.
package com.amap.api.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
