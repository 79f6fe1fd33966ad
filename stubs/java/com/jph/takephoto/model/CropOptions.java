/* Stand-in for TakePhoto 4.0.x (com.jph.takephoto.model.CropOptions), not served by any registry:
 * the crop settings (aspect ratio, own crop tool or not). */
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;
    /** Kept as given; there is no crop tool to choose here. */
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {

        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
