/*
 * Fits a bitmap, turned by a multiple of 90 degrees, into the view with padding, and overlays a
 * crop rectangle kept in view coordinates. layoutImage rebuilds the bitmap-to-view matrix and
 * resets the crop window whenever the bitmap, rotation, ratio, minimum size or view size changes.
 * Touch handling picks edge flags on down and then moves or resizes the window on each move,
 * keeping it inside the image and no smaller than minWindow allows. getCroppedImage maps the
 * window back through the inverse matrix to bitmap pixels and returns that region, turned the way
 * it is shown.
 */
package org.zalvoria.img.selector.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop window on top. The window is moved by dragging
 * inside it and resized by dragging its edges or corners (only corners when the ratio is fixed).
 */
public class CropImageView extends View {

    /**
     * When the lines that split the crop window into thirds are drawn.
     */
    public enum Guidelines {
        /**
         * OFF never draws the third lines, ON always draws them, and ON_TOUCH draws them only
         * during a drag.
         */
        OFF, ON_TOUCH, ON
    }

    /**
     * The edges are bit flags so a corner combines two of them, for example LEFT | TOP = 3. MOVE
     * uses its own bit, so it never collides with an edge combination.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private Bitmap mBitmap;
    /**
     * Degrees clockwise, always kept in 0, 90, 180 or 270.
     */
    private int mRotation;
    /**
     * bitmap -> view: rotated, fitted and centred
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * The bitmap's bounds after mMatrix, which is where the image shows in the view.
     */
    private final RectF mImageRect = new RectF();
    /**
     * The crop window in view coordinates; move and resize keep it within mImageRect.
     */
    private final RectF mCropRect = new RectF();
    /**
     * view pixels per image pixel
     */
    private float mScale = 1;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private int mAspectX;
    private int mAspectY;
    private int mMinResultWidth;
    private int mMinResultHeight;
    /**
     * The flags held by the current drag; set on ACTION_DOWN and cleared on up or cancel.
     */
    private int mTouchEdges = NONE;
    /**
     * Position of the previous event, used to turn absolute positions into move deltas.
     */
    private float mLastX;
    private float mLastY;

    /**
     * Set from dp values; at density 3 they come to 72 px of touch reach, a 126 px smallest window
     * and 48 px of padding around the image.
     */
    private final float mTouchRadius;
    private final float mMinWindow;
    private final float mPadding;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinWindow = 42 * density;
        mPadding = 16 * density;
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidePaint.setColor(0xAAFFFFFF);
        mGuidePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mRotation = 0;
        layoutImage();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /**
     * Fixes the crop window to x:y.
     */
    public void setAspectRatio(int x, int y) {
        mAspectX = x;
        mAspectY = y;
        layoutImage();
    }

    /**
     * Smallest crop, in pixels of the image.
     */
    public void setMinCropResultSize(int width, int height) {
        mMinResultWidth = width;
        mMinResultHeight = height;
        layoutImage();
    }

    /**
     * Turns the image clockwise by degrees (a multiple of 90; negative turns counter-clockwise).
     * The crop window starts over.
     */
    public void rotateImage(int degrees) {
        // Double modulo keeps the result positive: 0 + (-90) gives (-90 % 360 + 360) % 360 = 270.
        mRotation = ((mRotation + degrees) % 360 + 360) % 360;
        layoutImage();
    }

    /**
     * The part of the image under the crop window, turned as shown.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse undoes the centring, scaling and rotation, so the crop window maps back to
        // unrotated bitmap pixels; mapRect takes the bounding box, which stays exact for multiples
        // of 90 degrees.
        mMatrix.invert(inverse);
        RectF rect = new RectF(mCropRect);
        inverse.mapRect(rect);
        // The clamps keep at least one pixel inside the bitmap: a right edge that rounds to 4001
        // on a 4000-pixel-wide bitmap becomes 4000, and right is never less than left + 1.
        int left = clamp(Math.round(rect.left), 0, mBitmap.getWidth() - 1);
        int top = clamp(Math.round(rect.top), 0, mBitmap.getHeight() - 1);
        int right = clamp(Math.round(rect.right), left + 1, mBitmap.getWidth());
        int bottom = clamp(Math.round(rect.bottom), top + 1, mBitmap.getHeight());
        Matrix rotate = new Matrix();
        // The region is cut from the unrotated bitmap, then turned by the current rotation, so the
        // result looks the way it did on screen.
        rotate.postRotate(mRotation);
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top, rotate, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private boolean isFixedRatio() {
        return mAspectX > 0 && mAspectY > 0;
    }

    private float ratio() {
        return (float) mAspectX / mAspectY;
    }

    /**
     * Smallest window in view pixels: {width, height}.
     */
    private float[] minWindow() {
        // Converts the minimum result size to view pixels with mScale and never goes below
        // mMinWindow. With scale 0.246 and a minimum of 1000x0, this gives 246 and 126 at density
        // 3.
        float w = Math.max(mMinWindow, mMinResultWidth * mScale);
        float h = Math.max(mMinWindow, mMinResultHeight * mScale);
        if (isFixedRatio()) {
            float r = ratio();
            // With a fixed ratio, the width grows until the height also meets its minimum, then is
            // capped to the largest window at that ratio that fits in the image. For 1:1 with 246
            // and 126, both become 246.
            w = Math.min(Math.max(w, h * r), Math.min(mImageRect.width(), mImageRect.height() * r));
            h = w / r;
        } else {
            // Capping to the image size means the image edge wins over a minimum larger than the
            // image.
            w = Math.min(w, mImageRect.width());
            h = Math.min(h, mImageRect.height());
        }
        return new float[]{w, h};
    }

    private void layoutImage() {
        // Without a bitmap or before the view is measured there is nothing to fit; onSizeChanged
        // and setImageBitmap call this again later.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        // At 90 or 270 degrees, the bitmap's width and height swap on screen, so the fit uses the
        // swapped sizes.
        boolean turned = mRotation % 180 != 0;
        float bw = turned ? mBitmap.getHeight() : mBitmap.getWidth();
        float bh = turned ? mBitmap.getWidth() : mBitmap.getHeight();
        // Fits within the padded view: for a 4000x3000 bitmap in a 1080x1920 view with 48 px
        // padding, the scale is min(984/4000, 1824/3000) = 0.246.
        mScale = Math.min((getWidth() - 2 * mPadding) / bw, (getHeight() - 2 * mPadding) / bh);
        mMatrix.reset();
        // The order matters: the bitmap is centred on the origin so the rotation turns it about
        // its middle, then it is scaled, then it is moved to the view's centre.
        mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postRotate(mRotation);
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // Mapping the bitmap bounds through the same matrix gives where the image lands on screen.
        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageRect);

        // The window starts at 80% of the image, centred.
        float w = mImageRect.width() * 0.8f;
        float h = mImageRect.height() * 0.8f;
        // With a fixed ratio, the 80% box shrinks to fit: for a 984x738 image at 1:1, 787x590
        // becomes 590x590.
        if (isFixedRatio()) {
            w = Math.min(w, h * ratio());
            h = w / ratio();
        }
        float[] min = minWindow();
        // Raising to the minimum keeps a fixed ratio, since minWindow returns sizes at that ratio
        // too.
        w = Math.max(w, min[0]);
        h = Math.max(h, min[1]);
        float cx = mImageRect.centerX();
        float cy = mImageRect.centerY();
        mCropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        RectF img = mImageRect;
        RectF crop = mCropRect;
        // Four shade bands cover the image outside the window: full-width strips above and below
        // it, and side pieces between its top and bottom.
        canvas.drawRect(img.left, img.top, img.right, crop.top, mShadePaint);
        canvas.drawRect(img.left, crop.bottom, img.right, img.bottom, mShadePaint);
        canvas.drawRect(img.left, crop.top, crop.left, crop.bottom, mShadePaint);
        canvas.drawRect(crop.right, crop.top, img.right, crop.bottom, mShadePaint);
        canvas.drawRect(crop, mBorderPaint);
        // With ON_TOUCH, a drag in progress (mTouchEdges not NONE) is what shows the lines.
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mTouchEdges != NONE)) {
            float thirdW = crop.width() / 3;
            float thirdH = crop.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(crop.left + thirdW * i, crop.top, crop.left + thirdW * i, crop.bottom, mGuidePaint);
                canvas.drawLine(crop.left, crop.top + thirdH * i, crop.right, crop.top + thirdH * i, mGuidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchEdges = hit(x, y);
                // Returning false when nothing is hit lets the parent handle the gesture.
                if (mTouchEdges == NONE) {
                    return false;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once it has started on
                    // the window.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchEdges == MOVE) {
                    move(x - mLastX, y - mLastY);
                } else if (mTouchEdges != NONE) {
                    resize(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchEdges = NONE;
                break;
            // Other actions, such as extra pointers, are consumed without changing the window or
            // the last position.
            default:
                return true;
        }
        // The last position is stored after every handled event, so each move applies only the
        // delta since the previous event.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * The edges (or MOVE) that a touch at x, y takes hold of.
     */
    private int hit(float x, float y) {
        RectF crop = mCropRect;
        // Bands that reach mTouchRadius beyond the window, so an edge can be grabbed near its ends
        // but not far along its line.
        boolean inBandY = y > crop.top - mTouchRadius && y < crop.bottom + mTouchRadius;
        boolean inBandX = x > crop.left - mTouchRadius && x < crop.right + mTouchRadius;
        int edges = NONE;
        if (inBandY) {
            float dl = Math.abs(x - crop.left);
            float dr = Math.abs(x - crop.right);
            // When both edges are within reach, as on a narrow window, the nearer one wins and a
            // tie goes to LEFT; TOP wins over BOTTOM the same way.
            if (dl < mTouchRadius && dl <= dr) edges |= LEFT;
            else if (dr < mTouchRadius) edges |= RIGHT;
        }
        if (inBandX) {
            float dt = Math.abs(y - crop.top);
            float db = Math.abs(y - crop.bottom);
            if (dt < mTouchRadius && dt <= db) edges |= TOP;
            else if (db < mTouchRadius) edges |= BOTTOM;
        }
        boolean corner = (edges & (LEFT | RIGHT)) != 0 && (edges & (TOP | BOTTOM)) != 0;
        // A fixed ratio allows only corners; a single edge is dropped, so a touch near it inside
        // the window becomes a move.
        if (isFixedRatio() && !corner) {
            edges = NONE;
        }
        // A touch inside the window that grabbed no edge drags the whole window.
        if (edges == NONE && crop.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void move(float dx, float dy) {
        RectF crop = mCropRect;
        // The delta is clamped so the window stops at the image bounds: with the window's left at
        // 110, the image's left at 100 and dx = -30, the window moves only -10.
        dx = Math.max(mImageRect.left - crop.left, Math.min(mImageRect.right - crop.right, dx));
        dy = Math.max(mImageRect.top - crop.top, Math.min(mImageRect.bottom - crop.bottom, dy));
        crop.offset(dx, dy);
    }

    private void resize(float x, float y) {
        RectF crop = mCropRect;
        RectF img = mImageRect;
        float[] min = minWindow();
        boolean left = (mTouchEdges & LEFT) != 0;
        boolean top = (mTouchEdges & TOP) != 0;
        if (!isFixedRatio()) {
            // Each held edge follows the finger, but it stays within the image and at least the
            // minimum width or height away from the opposite edge.
            if (left) crop.left = Math.max(img.left, Math.min(crop.right - min[0], x));
            if ((mTouchEdges & RIGHT) != 0) crop.right = Math.min(img.right, Math.max(crop.left + min[0], x));
            if (top) crop.top = Math.max(img.top, Math.min(crop.bottom - min[1], y));
            if ((mTouchEdges & BOTTOM) != 0) crop.bottom = Math.min(img.bottom, Math.max(crop.top + min[1], y));
            return;
        }
        // A corner with a fixed ratio: the opposite corner stays, the size follows the finger.
        float r = ratio();
        // The corner opposite the held one stays fixed.
        float anchorX = left ? crop.right : crop.left;
        float anchorY = top ? crop.bottom : crop.top;
        // The width follows whichever of the finger's horizontal or ratio-scaled vertical distance
        // is larger. At 1:1 with the anchor at (500, 500) and the finger at (650, 600), that is
        // max(150, 100) = 150.
        float w = Math.max(left ? anchorX - x : x - anchorX, (top ? anchorY - y : y - anchorY) * r);
        float maxW = Math.min(left ? anchorX - img.left : img.right - anchorX,
                (top ? anchorY - img.top : img.bottom - anchorY) * r);
        // The room toward the image edges caps the width: with the image's right at 900 and bottom
        // at 700, maxW = min(400, 200) = 200, so 150 stands. When the room is smaller than the
        // minimum, the room wins.
        w = Math.min(maxW, Math.max(min[0], w));
        float h = w / r;
        if (left) crop.left = anchorX - w;
        else crop.right = anchorX + w;
        if (top) crop.top = anchorY - h;
        else crop.bottom = anchorY + h;
    }

    private static int clamp(int value, int min, int max) {
        // If min is greater than max, min wins; the callers in this class pass min no greater than
        // max.
        return Math.max(min, Math.min(max, value));
    }
}
