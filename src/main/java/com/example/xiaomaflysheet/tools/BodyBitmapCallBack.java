/*
 * Callback interface that delivers a single Bitmap result to its implementer.
 */
package com.example.xiaomaflysheet.tools;

import android.graphics.Bitmap;

public interface BodyBitmapCallBack {
    void onBody(Bitmap body);
}
