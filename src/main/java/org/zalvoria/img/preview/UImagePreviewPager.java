/*
 * A ViewPager that shows one zoomable image per path, loading each through the shared image loader
 * with placeholder and error drawables. Every loadDatas overload funnels into loadDatas(List,
 * int), which stores the list, builds a fresh ImagePagerAdapter over it and jumps to the start
 * index. The adapter reads mImagePaths and the holder fields when each page is created, so the
 * setters affect only pages built afterwards. Image taps go from each page's UImagePreviewer to
 * mOnImageTapedListener. Page changes go to mPageSelectedListener together with the path and
 * index.
 */
package org.zalvoria.img.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ns.lib.R;

import java.util.Arrays;
import java.util.List;

import org.zalvoria.img.loader.ImageDisplayOptions;
import org.zalvoria.img.loader.ImageLoaderFactory;
import org.zalvoria.img.loader.OnImageLoadListener;

public class UImagePreviewPager extends ViewPager {
    /**
     * Drawable resource ids shown while loading and on failure, taken from XML attributes or the
     * library defaults.
     */
    private int               placeHolder;
    private int               errorHolder;
    private OnImageTapedListener      mOnImageTapedListener;
    private OnImagePageSelectedListener mPageSelectedListener;
    private OnPageChangeListener        mPageChangeListener;
    private ImagePagerAdapter         mAdapter;
    /**
     * The caller's list itself, not a copy; removeCurrent changes it in place.
     */
    private List<String>              mImagePaths;

    public UImagePreviewPager(Context context) {
        this(context, null);
    }

    public UImagePreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the default loader with the shared factory that the adapter calls
        // displayImageView on.
        ImageLoaderFactory.getInstance().registerDefault(context);
        if (attrs != null) {
            // Attributes missing from XML fall back to the loading and failure defaults; the
            // TypedArray is recycled once read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UImagePreviewPager);
            placeHolder = typedArray.getResourceId(R.styleable.UImagePreviewPager_uipp_placeHolder, R.drawable.uoko_lib__ic_image_loading);
            errorHolder = typedArray.getResourceId(R.styleable.UImagePreviewPager_uipp_error, R.drawable.uoko_lib__ic_image_load_failed);
            typedArray.recycle();
        } else {
            this.placeHolder = R.drawable.uoko_lib__ic_image_loading;
            this.errorHolder =  R.drawable.uoko_lib__ic_image_load_failed;
        }
    }

    public void setPlaceHolder(int rid) {
        this.placeHolder = rid;
    }

    public void setErrorHolder(int rid) {
        this.errorHolder = rid;
    }

    public void loadData(String url) {
        // Null, empty or whitespace-only urls are ignored and leave the current pages as they are.
        if (url == null || url.trim().length() == 0) {
            return;
        }
        loadDatas(new String[]{url});
    }

    public void loadDatas(List<String> datas) {
        loadDatas(datas, 0);
    }

    public void loadDatas(List<String> datas, int index) {
        if (datas == null) {
            return;
        }
        mImagePaths = datas;
        // Keeps one page on each side of the current one, so at most three previewers are attached
        // and loading.
        setOffscreenPageLimit(1);
        // A new adapter is set each time, so pages built for the previous list are discarded
        // rather than updated.
        setAdapter(mAdapter = new ImagePagerAdapter());
        // The index isn't range-checked here; ViewPager clamps it to the item count.
        setCurrentItem(index);
        mAdapter.notifyDataSetChanged();
    }

    public void loadDatas(String[] datas) {
        if (datas == null || datas.length == 0) {
            return;
        }
        loadDatas(datas, 0);
    }

    public void loadDatas(String[] datas, int index) {
        if (datas == null || datas.length == 0) {
            return;
        }
        // Arrays.asList wraps the array as a list view without copying it.
        loadDatas(Arrays.asList(datas), index);
    }

    /**
     * 移除当前预览的图片
     */
    public void removeCurrent() {
        // Removes the current path, rebuilds the adapter and returns to the first page; e.g.
        // removing b from [a, b, c] leaves [a, c] with a shown.
        if (mImagePaths != null && mImagePaths.size() > 0) {
            try {
                // Any exception from remove is swallowed and the pager is still rebuilt.
                mImagePaths.remove(getCurrentItem());
            } catch (Exception ignored) {
            }
            setAdapter(mAdapter = new ImagePagerAdapter());
            setCurrentItem(0);
            mAdapter.notifyDataSetChanged();
            // Reported directly, because after the new adapter the page is already 0 and no page
            // change occurs; an empty list reports nothing.
            if (mPageSelectedListener != null && !mImagePaths.isEmpty()) {
                mPageSelectedListener.onPageSelected(mImagePaths.get(getCurrentItem()), getCurrentItem());
            }
        }
    }

    public Bitmap getCurrentBitmap() {
        return null;
    }

    public String getCurrentUrl() {
        return null;
    }

    public String getCurrentCache() {
        return null;
    }

    public OnImagePageSelectedListener getOnImagePageSelectedListener() {
        return mPageSelectedListener;
    }

    public void setOnImagePageSelectedListener(OnImagePageSelectedListener pageSelectedListener) {
        mPageSelectedListener = pageSelectedListener;
        if (mPageSelectedListener != null && mPageChangeListener == null) {
            // Only page changes are reported. The item chosen in loadDatas is not. The page change
            // listener is added once and reports to the listener current at each change, if any.
            addOnPageChangeListener(mPageChangeListener = new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mPageSelectedListener != null) {
                        // Reads mImagePaths at the time of the change, so the path comes from the
                        // list loaded last.
                        mPageSelectedListener.onPageSelected(mImagePaths.get(position), position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    public void setOnImageTapedListener(OnImageTapedListener onImageTapedListener) {
        this.mOnImageTapedListener = onImageTapedListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base pager's touch handling is dropped and the
        // event is not intercepted, leaving the gesture with the child.
        boolean intercepted = false;
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        return intercepted;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the page listener on detach; the page change listener stays registered but reports
        // nothing until a new listener is set.
        mPageSelectedListener = null;
    }

    /**
     * Builds pages on demand from mImagePaths; each page is its own UImagePreviewer with its own
     * load callback.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override public int getCount() {
            return mImagePaths != null ? mImagePaths.size() : 0;
        }

        @Override public View instantiateItem(ViewGroup container, final int position) {
            final UImagePreviewer finalPreviewer = new UImagePreviewer(container.getContext());
            // Passes the tap listener current at creation, so a later setOnImageTapedListener
            // reaches only pages built after it.
            finalPreviewer.setOnImageTapedListener(mOnImageTapedListener);
            container.addView(finalPreviewer);
            String url = mImagePaths.get(position);
            // Every end of a load, whether finished, stopped or failed, hides this page's progress
            // bar; onStart leaves it as inflated.
            ImageDisplayOptions option = ImageDisplayOptions.builder()
                    .withHolder(placeHolder)
                    .withError(errorHolder)
                    .withListener(new OnImageLoadListener() {
                        @Override public void onStart() {
                        }

                        @Override public void onFinish() {
                            finalPreviewer.getProgressBar().setVisibility(View.GONE);
                        }

                        @Override public void onStop() {
                            finalPreviewer.getProgressBar().setVisibility(View.GONE);
                        }

                        @Override public void onError(Exception e) {
                            finalPreviewer.getProgressBar().setVisibility(View.GONE);
                        }
                    });
            ImageLoaderFactory.getInstance().displayImageView(finalPreviewer.getPhotoView(), url, option);
            return finalPreviewer;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object, matching the identity check in
            // isViewFromObject.
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnImageTapedListener {
        void onImageTaped();
    }

    public interface OnImagePageSelectedListener {
        /**
         * index is the adapter position of path in the loaded list.
         */
        void onPageSelected(String path, int index);
    }
}
