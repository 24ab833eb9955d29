/*
 * Uses BitmapFactory twice on one Options object: a bounds-only decode gives the source size, the
 * sample size is worked out from it, and a second full decode returns the downsampled bitmap.
 */
package com.galvolia.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down to about the requested size, so a large photo does not fill
 * the memory.
 */
public class BitmapLoader {

    /**
     * Returns null when the file is missing or is no image.
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        // First pass reads only the bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed bounds decode leaves the sizes at -1 or 0.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Halve until the next halving would go below the requested size, e.g. 4000x3000 to
        // 300x300 gives a sample size of 8 (500x375).
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        // Both sides are checked, so the side nearer its request decides: in the 4000x3000 case,
        // 3000/16 = 187 would fall under 300.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
