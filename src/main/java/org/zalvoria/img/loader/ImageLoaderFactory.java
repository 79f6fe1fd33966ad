/*
 * Gives one process-wide entry point that forwards image display calls to the registered
 * ImageLoaderStrategy. The instance is created eagerly, and registerDefault must run before
 * displayImageView, because the strategy field starts out null.
 */
package org.zalvoria.img.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载入口(单例)
 */
public class ImageLoaderFactory {
    private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();
    private ImageLoaderStrategy mStrategy;

    private ImageLoaderFactory() {
    }

    public static ImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the Glide loader unless a loader is already registered.
     */
    public void registerDefault(Context ctx) {
        if (mStrategy == null) {
            // The application context is passed so that the strategy does not hold on to the
            // Activity it was first called from.
            mStrategy = new GlideImageLoaderStrategy(ctx.getApplicationContext());
        }
    }

    /**
     * Returns null until registerDefault has run.
     */
    public ImageLoaderStrategy getImageLoaderStrategy() {
        return mStrategy;
    }

    public void displayImageView(ImageView view, String url, ImageDisplayOptions options) {
        mStrategy.displayImageView(view, url, options);
    }
}
