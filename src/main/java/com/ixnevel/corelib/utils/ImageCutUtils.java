/*
 * Decodes an image from a content Uri in two passes. The first decode reads only the pixel size.
 * From that, a power-of-two sample size is chosen, and a second stream decodes the scaled bitmap.
 * Each pass opens its own stream because the first decode consumes its stream.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picked or shot photo, scaled down so its longer side is at most 1280 px.
 */
public class ImageCutUtils {
    private static final int MAX_SIDE = 1280;

    /** null when the picture cannot be read. */
    public static Bitmap getPicturesBitmap(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            // Doubles the sample until the longer side, divided by it, is at most 1280. For
            // 4000x3000 the checks are 4000, 2000 and 1000, so the sample is 4. For 2561 wide,
            // integer division gives 1280 at sample 2, which stops the loop.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // openInputStream throws FileNotFoundException, an IOException, for a Uri it cannot
            // open, and SecurityException without read permission; both cases end here.
            return null;
        }
    }
}
