/*
 * Reads the settings stored by CropImage.ActivityBuilder, applies them to the CropImageView, then
 * decodes the source image, shrinking it by powers of two when it is large. The rotate button
 * turns the image 90 degrees clockwise, and when allowed, a long press turns it 90 degrees
 * counter-clockwise. Confirm writes the cropped bitmap as a JPEG at quality 90 to the output Uri
 * and returns RESULT_OK with that Uri as data. Cancel, or a failed write, returns RESULT_CANCELED.
 * A source that cannot be decoded shows a toast and closes the screen.
 */
package org.zalvoria.img.selector.crop2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ns.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.zalvoria.img.PhotoActivity;

/**
 * 裁剪页: 由 CropImage.ActivityBuilder.start 启动, 把裁剪结果(JPEG)写到 output Uri 后以 RESULT_OK 返回
 */
public class CropImageActivity extends PhotoActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Larger images are decoded at a power-of-two fraction of their size.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private CropImageView mCropImageView;
    private Uri mOutput;
    private boolean mAllowCounterRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_2_image_activity);

        Intent intent = getIntent();
        mOutput = intent.getParcelableExtra(CropImage.EXTRA_OUTPUT);
        mAllowCounterRotation = intent.getBooleanExtra(CropImage.EXTRA_ALLOW_COUNTER_ROTATION, false);
        mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
        CropImageView.Guidelines guidelines =
                (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            mCropImageView.setGuidelines(guidelines);
        }
        // Missing ratio extras read as 0, which leaves the crop window free.
        int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            mCropImageView.setAspectRatio(aspectX, aspectY);
        }
        // These setters run before the bitmap is set; the view's layout pass returns early without
        // a bitmap, and the window is laid out once setImageBitmap runs and the view has a size.
        mCropImageView.setMinCropResultSize(intent.getIntExtra(CropImage.EXTRA_MIN_RESULT_WIDTH, 0),
                intent.getIntExtra(CropImage.EXTRA_MIN_RESULT_HEIGHT, 0));

        Bitmap bitmap = loadBitmap((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE));
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCropImageView.setImageBitmap(bitmap);

        findViewById(R.id.bnt_cancel).setOnClickListener(this);
        findViewById(R.id.bnt_confirm).setOnClickListener(this);
        View rotate = findViewById(R.id.bnt_rotate);
        rotate.setOnClickListener(this);
        // The long-click listener is attached only when counter-rotation is allowed.
        if (mAllowCounterRotation) {
            rotate.setOnLongClickListener(this);
        }
    }

    private Bitmap loadBitmap(Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until both sides fit within 2048. For 5000x3000: at 2 it is
            // 2500x1500, still too wide, so at 4 it becomes 1250x750 and the loop stops.
            while (options.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                    || options.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bnt_rotate) {
            // A short click on rotate always turns the image clockwise; rotateImage also resets
            // the crop window.
            mCropImageView.rotateImage(90);
        } else if (id == R.id.bnt_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.bnt_confirm) {
            saveAndFinish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        mCropImageView.rotateImage(-90);
        // Returning true consumes the long press, so the click listener does not also turn the
        // image clockwise when the finger lifts.
        return true;
    }

    private void saveAndFinish() {
        Bitmap cropped = mCropImageView.getCroppedImage();
        try {
            OutputStream out = getContentResolver().openOutputStream(mOutput);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The result Intent carries the output Uri as its data, so the caller can read it
            // without keeping its own copy.
            setResult(RESULT_OK, new Intent().setData(mOutput));
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        // The screen closes whether or not the write succeeded; the result code tells the caller
        // which.
        finish();
    }
}
