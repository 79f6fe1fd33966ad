/*
 * Implements the image loader strategy with Glide. displayImageView builds a request from the
 * display options and loads it into the view. getCacheBitmap blocks until a bitmap of the
 * requested size is ready. Two nested adapters connect the options to Glide: ListenerTarget passes
 * load start, success, failure and clear to the OnImageLoadListener, and TransformAdapter wraps
 * the options' transform. The context given to the constructor is used for transforms and for
 * getCacheBitmap, while display requests use the view's own context.
 */
package org.zalvoria.img.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * ImageLoaderStrategy over Glide 3.7
 */
public class GlideImageLoaderStrategy implements ImageLoaderStrategy {
    private final Context mContext;

    public GlideImageLoaderStrategy(Context appContext) {
        mContext = appContext;
    }

    @Override
    public void displayImageView(ImageView view, String url, ImageDisplayOptions options) {
        // Glide.with on the view's context ties the request to that screen's lifecycle when the
        // context is an Activity.
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url);
        // 0 means no resource was set, so a placeholder or error image is applied only for a
        // nonzero id.
        if (options.getHolder() != 0) request = request.placeholder(options.getHolder());
        if (options.getError() != 0) request = request.error(options.getError());
        // override applies only when both sizes are positive; otherwise Glide takes the size from
        // the view.
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            request = request.override(options.getWidth(), options.getHeight());
        }
        if (options.getImageTransform() != null) {
            request = request.bitmapTransform(new TransformAdapter(mContext, options.getImageTransform()));
        }
        // With a listener, the request goes into a ListenerTarget, which still shows the image in
        // the same view.
        if (options.getListener() != null) {
            request.into(new ListenerTarget(view, options.getListener()));
        } else {
            request.into(view);
        }
    }

    @Override
    public Bitmap getCacheBitmap(String url, ImageDisplayOptions options) {
        if (url == null) {
            return null;
        }
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(mContext).load(url).asBitmap();
        if (options.getImageTransform() != null) {
            request = request.transform(new TransformAdapter(mContext, options.getImageTransform()));
        }
        // Each side that is 0 or less becomes Target.SIZE_ORIGINAL.
        int width = options.getWidth() > 0 ? options.getWidth() : Target.SIZE_ORIGINAL;
        int height = options.getHeight() > 0 ? options.getHeight() : Target.SIZE_ORIGINAL;
        try {
            // get() blocks the calling thread until the load ends.
            return request.into(width, height).get();
        } catch (Exception e) {
            // Glide refuses get() on the main thread, and a failed load ends here too.
            return null;
        }
    }

    /**
     * Hands the load events of the view to the listener.
     */
    private static class ListenerTarget extends GlideDrawableImageViewTarget {
        private final OnImageLoadListener mListener;

        ListenerTarget(ImageView view, OnImageLoadListener listener) {
            super(view);
            mListener = listener;
        }

        /**
         * Each override calls super first, so the view gets the placeholder, image or error
         * drawable before the listener runs.
         */
        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            mListener.onStart();
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            mListener.onFinish();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            mListener.onError(e);
        }

        /**
         * onStop is reported when Glide clears this load from the view.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            mListener.onStop();
        }
    }

    /**
     * Runs an ImageDisplayOptions.ImageTransform as a Glide transformation.
     */
    private static class TransformAdapter extends BitmapTransformation {
        private final Context mContext;
        private final ImageDisplayOptions.ImageTransform mTransform;

        TransformAdapter(Context context, ImageDisplayOptions.ImageTransform transform) {
            super(context);
            mContext = context;
            mTransform = transform;
        }

        /**
         * outWidth and outHeight are the target size that Glide resolved; the bitmap pool is not
         * passed on to the transform.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return mTransform.transform(mContext, toTransform, outWidth, outHeight);
        }

        /**
         * Glide uses this id in its cache keys, so two transforms with the same id share cached
         * results.
         */
        @Override
        public String getId() {
            return mTransform.getId();
        }
    }
}
