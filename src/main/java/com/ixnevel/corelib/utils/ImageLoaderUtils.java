/*
 * Forwards image loads for a drawee view to the app's ImageLoader singleton, either at natural
 * size or at a given size.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * corelib's entry to the app's ImageLoader.
 */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        ImageLoader.getInstance().loadImage(url, view);
    }

    /**
     * The context is not passed on; only the view, the url and the target size reach loadResized.
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        ImageLoader.getInstance().loadResized(view, url, width, height);
    }
}
