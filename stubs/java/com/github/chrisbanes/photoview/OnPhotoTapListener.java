/* Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.OnPhotoTapListener), not served by
 * any registry. x and y are the tap's position within the shown picture, from 0 to 1. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
