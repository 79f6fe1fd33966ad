package org.zalvoria.img.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载实现(由 ImageLoaderFactory 持有)
 */
public interface ImageLoaderStrategy {
    void displayImageView(ImageView view, String url, ImageDisplayOptions options);

    /**
     * The bitmap of url at the options' size, or null if it cannot be had. Blocks, so call it off
     * the main thread.
     */
    Bitmap getCacheBitmap(String url, ImageDisplayOptions options);
}
