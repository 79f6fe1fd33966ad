/*
 * Converts images between app resources, Base64 text and Bitmaps, and frees Bitmaps; each method
 * is static and stands alone.
 */
package com.example.xiaomaflysheet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgUtil {

    public static Bitmap decode(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // A null bitmap, or one already recycled, is left alone, so calling this twice is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes Base64 image data (line breaks allowed); null if it is not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The file's bytes as standard Base64 on one line.
     */
    public static String fileToBase64(String path) throws IOException {
        // The finally block closes the stream even when a read fails; the IOException still
        // reaches the caller.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // NO_WRAP keeps the output on one line, where DEFAULT would break it every 76
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
