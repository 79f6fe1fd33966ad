/*
 * A single page of the preview pager: it inflates a layout holding a progress bar and a PhotoView
 * and forwards photo taps to an optional tap listener. The pager's adapter loads the image into
 * getPhotoView() and hides getProgressBar() when the load ends.
 */
package org.zalvoria.img.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.ns.lib.R;

/***
 * 自定义预览中的图片处理
 */
public class UImagePreviewer extends FrameLayout {
    private ProgressBar                     mProgressBar;
    private PhotoView                       mPhotoView;
    /**
     * May be null; taps are ignored until a listener is set.
     */
    private UImagePreviewPager.OnImageTapedListener mTapedListener;

    public UImagePreviewer(Context context) {
        this(context, null);
    }

    public UImagePreviewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UImagePreviewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame with attachToRoot true, so the findViewById calls below find
        // the layout's children.
        LayoutInflater.from(context).inflate(R.layout.uoko_lib__item_image_previewer, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.uoko_lib__image_previewer__progress_bar);
        mPhotoView = (PhotoView) findViewById(R.id.uoko_lib__image_previewer__photo_view);
        // PhotoView reports taps on the photo here; the tap coordinates are not used.
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener(){
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (mTapedListener != null) {
                    mTapedListener.onImageTaped();
                }
            }
        });
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public PhotoView getPhotoView() {
        return mPhotoView;
    }

    public void setOnImageTapedListener(UImagePreviewPager.OnImageTapedListener tapedListener) {
        this.mTapedListener = tapedListener;
    }
}
