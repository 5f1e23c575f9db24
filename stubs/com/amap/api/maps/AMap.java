// Stand-in for AMap's AMap (the AMap map SDK is not served here): a map that draws nothing but
// holds its markers, which the user taps with tap(), and the listeners set on it; with the
// my-location layer on it asks the LocationSource for fixes.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    /** The my-location layer; it draws nothing. */
    private final LocationSource.OnLocationChangedListener locationLayer = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignored; the camera keeps no position here.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** moveToCenter is not followed: the stand-in has no screen to fit the markers into. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        return added;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationLayer);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /** MapView.onResume: the location layer asks for fixes again. */
    void resume() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(locationLayer);
        }
    }

    /** The user taps the map at this point: the marker placed there, if any, is clicked. */
    public void tap(LatLng point) {
        // Only a marker at exactly equal coordinates is hit, not a nearby one as on a real map;
        // the first such marker wins.
        for (Marker marker : markers) {
            if (marker.getPosition().latitude == point.latitude && marker.getPosition().longitude == point.longitude) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
    }
}
