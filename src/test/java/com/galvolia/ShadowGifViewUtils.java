/*
 * Robolectric shadow that replaces GifViewUtils.setResource wherever it is registered;
 * isInAndroidSdk is false because the class comes from a library, not the SDK.
 */
package com.galvolia;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device in tests: GifImageView would turn its src into a GifDrawable, whose native
 * library is built for Android only. Returning false makes the view show its src as a plain image.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
