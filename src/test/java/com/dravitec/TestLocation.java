package com.dravitec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.dravitec.service.LocationService;
import com.dravitec.util.StoragePaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Where the device is: the position given to the AMap location stand-in, with the location permission
 * granted; the location service a screen starts reports it as Android would run that service.
 */
public final class TestLocation {

    private TestLocation() {
    }

    /**
     * Sets where the device is and grants both location permissions, so a screen's location
     * request can be answered. Call it before the screen asks.
     */
    public static void at(String city, double latitude, double longitude) {
        AMapLocation here = new AMapLocation("lbs");
        here.setCity(city);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        AMapLocationClient.setDevicePosition(here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the location service that the screen started; its fix reaches whoever asked last. */
    public static void fix(Activity screen) {
        Intent started = shadowOf(screen).getNextStartedService();
        // Any other services the screen started are skipped until the location service's intent
        // comes up.
        while (!LocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(screen).getNextStartedService();
        }
        // The service is created and started from the screen's own intent. Idling the main looper
        // then delivers what the service posted there.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No position, and no fix left in the app for the next test. */
    public static void clear() {
        AMapLocationClient.setDevicePosition(null);
        StoragePaths.setLocation(null);
    }
}
