// Stand-in for AMap's LocationSource (the AMap map SDK is not served here): the app's location
// provider for the map's my-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
