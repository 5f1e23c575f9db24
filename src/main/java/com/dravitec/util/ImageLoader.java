package com.dravitec.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Static image-loading facade over Glide.
 */
public class ImageLoader {

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
