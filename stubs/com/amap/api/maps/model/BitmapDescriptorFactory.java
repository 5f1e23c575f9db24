// Stand-in for AMap's BitmapDescriptorFactory (the AMap map SDK is not served here): makes marker
// images from a bitmap or a view; the stand-in map draws nothing, so they hold none.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
