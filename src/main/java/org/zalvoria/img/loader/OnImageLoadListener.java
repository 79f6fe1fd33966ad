/*
 * Callbacks for the start, finish, stop and error of an image load.
 */
package org.zalvoria.img.loader;

/**
 * 图片加载过程回调
 */
public interface OnImageLoadListener {
    void onStart();

    void onFinish();

    void onStop();

    void onError(Exception e);
}
