/*
 * Starts the crop screen through a builder that stores its settings as Intent extras under
 * package-level keys, which CropImageActivity reads back. start sets the target class and uses
 * startActivityForResult with request code 203, so the caller should match that code in
 * onActivityResult and read the output Uri from the result's data.
 */
package org.zalvoria.img.selector.crop2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 启动裁剪页: CropImage.activity(uri)....start(activity), 结果以请求码 203 返回
 */
public final class CropImage {
    /**
     * Callers compare the requestCode in onActivityResult against this value.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * The builder and CropImageActivity both use these constants, so the extra names only have to
     * agree between them.
     */
    static final String EXTRA_SOURCE = "_crop_source";
    static final String EXTRA_OUTPUT = "_crop_output";
    static final String EXTRA_GUIDELINES = "_crop_guidelines";
    static final String EXTRA_ALLOW_COUNTER_ROTATION = "_crop_allow_counter_rotation";
    static final String EXTRA_MIN_RESULT_WIDTH = "_crop_min_result_width";
    static final String EXTRA_MIN_RESULT_HEIGHT = "_crop_min_result_height";
    static final String EXTRA_ASPECT_X = "_crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "_crop_aspect_y";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static final class ActivityBuilder {
        /**
         * The Intent gets its target class only in start, where an Activity is available.
         */
        private final Intent mIntent = new Intent();

        private ActivityBuilder(Uri source) {
            mIntent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Guidelines is an enum, so it is stored as a Serializable and the activity reads it
            // back with getSerializableExtra.
            mIntent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /**
         * Lets a long press on the rotate button turn the image counter-clockwise.
         */
        public ActivityBuilder setAllowCounterRotation(boolean allow) {
            mIntent.putExtra(EXTRA_ALLOW_COUNTER_ROTATION, allow);
            return this;
        }

        /**
         * Where the cropped image is written (JPEG).
         */
        public ActivityBuilder setOutput(Uri output) {
            // Required in practice: the activity opens this Uri for writing when the user
            // confirms.
            mIntent.putExtra(EXTRA_OUTPUT, output);
            return this;
        }

        /**
         * The crop window cannot become smaller than this, in pixels of the image.
         */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            // Unset sizes reach the activity as 0, which adds no minimum beyond the view's own.
            mIntent.putExtra(EXTRA_MIN_RESULT_WIDTH, width);
            mIntent.putExtra(EXTRA_MIN_RESULT_HEIGHT, height);
            return this;
        }

        /**
         * Fixes the crop window to this ratio.
         */
        public ActivityBuilder setAspectRatio(int x, int y) {
            // The activity applies the ratio only when both values are greater than 0.
            mIntent.putExtra(EXTRA_ASPECT_X, x);
            mIntent.putExtra(EXTRA_ASPECT_Y, y);
            return this;
        }

        public void start(Activity activity) {
            mIntent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(mIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
