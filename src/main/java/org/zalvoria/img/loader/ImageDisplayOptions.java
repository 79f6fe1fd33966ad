/*
 * Holds the settings for showing one image (placeholder and error drawables, target size, a load
 * listener and one bitmap transform) and defines the transforms a loader can apply to a decoded
 * bitmap. Options are built by chaining the with* calls on the object from builder() and then read
 * back through the getters. Each ImageTransform returns a new bitmap built from its source, and
 * its getId serves as a cache key that also carries the transform's parameters. The shared helpers
 * shaderPaint and centerSquare are reused by the rounded, circle and square transforms.
 */
package org.zalvoria.img.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import jp.wasabeef.glide.transformations.CropTransformation;

/**
 * 图片显示配置
 */
public class ImageDisplayOptions {
    /**
     * Drawable resource ids for the placeholder and the error image; they stay 0 until withHolder
     * or withError sets them.
     */
    private int holder;
    private int error;
    /**
     * Target size in pixels; both stay 0 until withSize is called.
     */
    private int width;
    private int height;
    private OnImageLoadListener listener;
    private ImageTransform imageTransform;

    /**
     * Each call gives a new instance; the with* methods change it in place and return the same
     * object, so the calls can be chained.
     */
    public static ImageDisplayOptions builder() {
        return new ImageDisplayOptions();
    }

    public ImageDisplayOptions withHolder(int resId) {
        this.holder = resId;
        return this;
    }

    public ImageDisplayOptions withError(int resId) {
        this.error = resId;
        return this;
    }

    public ImageDisplayOptions withListener(OnImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageDisplayOptions withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageDisplayOptions withImageTransform(ImageTransform transform) {
        this.imageTransform = transform;
        return this;
    }

    public int getHolder() {
        return holder;
    }

    public int getError() {
        return error;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public OnImageLoadListener getListener() {
        return listener;
    }

    public ImageTransform getImageTransform() {
        return imageTransform;
    }

    /**
     * A change of the loaded bitmap, applied by the loader.
     */
    public static abstract class ImageTransform {
        /**
         * @param outWidth  width of the target
         * @param outHeight height of the target
         */
        public abstract Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight);

        /**
         * Cache key: the same for transforms that give the same result.
         */
        public String getId() {
            // Subclasses that take a parameter append it to this name, so two instances that
            // differ only in that parameter get different keys and cannot share a cached result.
            return getClass().getName();
        }

        /**
         * With CLAMP tiling, any shape drawn with this paint is filled with the bitmap at its own
         * coordinates. A shape drawn at the origin at the bitmap's size therefore cuts the bitmap
         * to that shape, and the anti-alias flag smooths the cut edges.
         */
        static Paint shaderPaint(Bitmap source) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            return paint;
        }

        /**
         * The middle square of the source.
         */
        static Bitmap centerSquare(Bitmap source) {
            // The side is the shorter dimension and the offsets centre it; for 400x300 the side is
            // 300, x starts at (400-300)/2 = 50 and y starts at 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            return Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
        }
    }

    public static class RoundedCornersTransform extends ImageTransform {
        private final int radius;

        public RoundedCornersTransform(int px) {
            this.radius = px;
        }

        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            // The result is the same size as the source; ARGB_8888 keeps the pixels outside the
            // rounded rectangle transparent.
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    radius, radius, shaderPaint(source));
            return result;
        }

        @Override
        public String getId() {
            // Appends the radius, so a radius of 12 gives the class name followed by "12".
            return super.getId() + radius;
        }
    }

    /**
     * Blurs by scaling down and back up with filtering.
     */
    public static class BlurTransform extends ImageTransform {
        /**
         * Shrink factor for the blur: an 800x600 source goes down to 100x75 and back up to
         * 800x600, and bilinear filtering spreads each small pixel over about 8x8 output pixels.
         */
        private static final int SAMPLING = 8;

        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            // Math.max keeps at least 1 pixel, so a 5-pixel-wide source (5/8 = 0) becomes 1 pixel
            // wide and not 0, which createScaledBitmap would reject.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / SAMPLING),
                    Math.max(1, source.getHeight() / SAMPLING), true);
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }
    }

    public static class CircleTransform extends ImageTransform {
        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            // The circle's diameter is the source's shorter side, centred in the source; a 400x300
            // source gives a 300x300 circle.
            Bitmap square = centerSquare(source);
            int size = square.getWidth();
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The shader paint is built from the square and not the source, so the circle lines up
            // with the square's pixels.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, shaderPaint(square));
            return result;
        }
    }

    public static class SquareTransform extends ImageTransform {
        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            return centerSquare(source);
        }
    }

    /**
     * Keeps the source only where the mask drawable is opaque.
     */
    public static class MaskTransform extends ImageTransform {
        private final int maskId;

        public MaskTransform(int resId) {
            this.maskId = resId;
        }

        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth();
            int h = source.getHeight();
            // The output has the source's size; the mask is stretched to that size while the
            // source is drawn at 0,0 unscaled.
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Drawable mask = ContextCompat.getDrawable(context, maskId);
            mask.setBounds(0, 0, w, h);
            // The mask is drawn first so that it becomes the destination for the SRC_IN step.
            mask.draw(canvas);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // SRC_IN keeps source pixels only where the mask already has alpha, scaled by that
            // alpha, so fully transparent parts of the mask stay empty.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            return result;
        }

        @Override
        public String getId() {
            return super.getId() + maskId;
        }
    }

    /**
     * Scales the source to cover the target and cuts out the target's size at the top, centre or
     * bottom.
     */
    public static class CropTransform extends ImageTransform {
        private final CropTransformation.CropType cropType;

        public CropTransform() {
            this(CropTransformation.CropType.CENTER);
        }

        public CropTransform(CropTransformation.CropType cropType) {
            this.cropType = cropType;
        }

        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            // A target size of 0 or less falls back to the source's own size on that side.
            int w = outWidth > 0 ? outWidth : source.getWidth();
            int h = outHeight > 0 ? outHeight : source.getHeight();
            // The larger ratio makes the scaled source cover the target on both sides. For a
            // 300x400 source and a 200x200 target, scale = max(0.667, 0.5) = 0.667, which gives
            // 200x266.7.
            float scale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
            float scaledWidth = scale * source.getWidth();
            float scaledHeight = scale * source.getHeight();
            // Any horizontal overflow is always split evenly; for the example above it is 0.
            float left = (w - scaledWidth) / 2;
            float top;
            // Only the vertical position follows cropType. In the example, TOP gives top 0, BOTTOM
            // gives 200 - 266.7 = -66.7, and any other value, including null, gives the centre at
            // -33.3.
            if (cropType == CropTransformation.CropType.TOP) {
                top = 0;
            } else if (cropType == CropTransformation.CropType.BOTTOM) {
                top = h - scaledHeight;
            } else {
                top = (h - scaledHeight) / 2;
            }
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Drawing to a rectangle that partly lies off the canvas leaves just the target-sized
            // cut.
            new Canvas(result).drawBitmap(source, null,
                    new RectF(left, top, left + scaledWidth, top + scaledHeight),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        }

        @Override
        public String getId() {
            // Appends the crop type's name, so top, centre and bottom crops are cached apart.
            return super.getId() + cropType;
        }
    }

    public static class ColorFilterTransform extends ImageTransform {
        private final int color;

        public ColorFilterTransform(int color) {
            this.color = color;
        }

        @Override
        public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC_ATOP paints the colour only over pixels the source covers and keeps the source's
            // alpha, so transparent areas stay transparent.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            new Canvas(result).drawBitmap(source, 0, 0, paint);
            return result;
        }

        @Override
        public String getId() {
            // Appends the colour as a signed int; opaque colours have the top bit set and
            // therefore give negative numbers.
            return super.getId() + color;
        }
    }
}
