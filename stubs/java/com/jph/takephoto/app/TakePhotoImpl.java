/* Stand-in for TakePhoto 4.0.x (com.jph.takephoto.app.TakePhotoImpl), not served by any registry.
 * There is no camera here, so a "capture" is a generated picture: a solid-colour JPEG with the
 * crop's aspect ratio, kept within the compress limits (longest side, byte size), written to the
 * requested Uri and reported to the listener on the main thread. */
package com.jph.takephoto.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    /** Longest side of a generated picture when no compress limit is set. */
    private static final int CAPTURE_SIDE = 1200;

    private final Context context;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;

    public TakePhotoImpl(Context context, TakeResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; the library shows a progress dialog while it
        // compresses.
        compressConfig = config;
    }

    /**
     * The library starts the camera and crop activities and finishes in onActivityResult; here,
     * the file is written at once on the calling thread, and only the listener call is posted.
     */
    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        final TResult result;
        String failure = null;
        try {
            writePicture(outPutUri, options);
        } catch (IOException | RuntimeException e) {
            failure = e.toString();
        }
        result = TResult.of(TImage.of("file".equals(outPutUri.getScheme()) ? outPutUri.getPath() : outPutUri.toString()));
        final String msg = failure;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    listener.takeSuccess(result);
                } else {
                    listener.takeFail(result, msg);
                }
            }
        });
    }

    private void writePicture(Uri outPutUri, CropOptions options) throws IOException {
        int side = CAPTURE_SIDE;
        if (compressConfig != null && compressConfig.getMaxPixel() > 0) {
            side = Math.min(side, compressConfig.getMaxPixel());
        }
        int width = side;
        int height = side;
        if (options != null && options.getAspectX() > 0 && options.getAspectY() > 0) {
            if (options.getAspectX() >= options.getAspectY()) {
                height = Math.max(1, side * options.getAspectY() / options.getAspectX());
            } else {
                width = Math.max(1, side * options.getAspectX() / options.getAspectY());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(96, 125, 139));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && compressConfig.getMaxSize() > 0
                && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        OutputStream out = "file".equals(outPutUri.getScheme())
                ? new FileOutputStream(new File(outPutUri.getPath()))
                : context.getContentResolver().openOutputStream(outPutUri);
        if (out == null) {
            throw new IOException("cannot open " + outPutUri);
        }
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
    }
}
