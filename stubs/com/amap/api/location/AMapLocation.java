// Stand-in for AMap's AMapLocation (the AMap location SDK is not served here): a position fix with
// its city (no address); error code 0 means a good fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Always null, unlike AMap's, which can give an address.
     */
    public String getAddress() {
        return null;
    }
}
