/*
 * Lets the user pick photos from the device's albums, or take a new one with the camera,
 * optionally crops it, and returns the chosen paths in the result Intent. onCreate reads the
 * launch extras and builds a directory list and a photo grid. After the storage permission check
 * it runs QueryAllPhotoTask, which fills the directory list and loads the first directory through
 * QuerySelectedDirPhotoTask. The selection lives in the static PhotoSelector methods, shared with
 * the preview screen, so onResume re-marks the grid from it. Camera and crop output files are held
 * in fields and saved across recreation, and onActivityResult routes camera, then crop, into
 * setChooseResult, which sets the result and finishes.
 */
package org.zalvoria.img.selector;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ns.lib.R;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.zalvoria.img.PhotoActivity;
import org.zalvoria.img.PhotoBean;
import org.zalvoria.img.PhotoDirectory;
import org.zalvoria.img.PhotoSelector;
import org.zalvoria.img.PhotoUtil;
import org.zalvoria.img.recyclerview.BaseViewHolder;
import org.zalvoria.img.recyclerview.DividerItemDecoration;
import org.zalvoria.img.recyclerview.OnRecyclerItemClickListener;
import org.zalvoria.img.selector.crop2.CropImage;
import org.zalvoria.img.selector.crop2.CropImageView;

/**
 * 选择照片页
 */
public class PhotoSelectorActivity extends PhotoActivity implements View.OnClickListener {

    /**
     * Only Square is tested in cropImage; any other value uses the aspect fields. Without launch
     * extras this stays 0, not Square, and the aspect parts are also 0, so the crop gets no ratio.
     */
    @CropMode
    private int clipMode;           //截取模式  1=正方形  2=长宽比
    /**
     * In MULTI the confirm and preview controls show and the result carries the whole
     * PhotoSelector selection. In SINGLE a tap finishes at once with one path.
     */
    @SelectionMode
    private int mSelectMode = SelectionMode.MULTI;        //选择模式 单选还是多选
    /**
     * Minimum crop result size, applied only in Square mode; defaults to 240 by 240.
     */
    private int clipWidth;
    private int clipHeight;
    /**
     * The two aspect parts are applied only when both are above zero; the default of -1 leaves the
     * crop free.
     */
    private int clipWidthAspect;    //宽度比例
    private int clipHeightspect;    //长度比例
    /**
     * Column count shared by the GridLayoutManager and the grid adapter, so both lay out the same
     * number of cells; the default is 3.
     */
    private int columnSize;         //列数
    private boolean hasCamera = false;
    private boolean hasClip = false;
    /**
     * Main-thread handler for the delayed directory switch; onDestroy removes its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();
    private TextView previewText, dirTitle, dirText;

    private PhotoDirAdapter dirAdapter;
    private PhotoDirItemAdapter dirItemAdapter;
    private RelativeLayout dirLayoutAl;
    /**
     * Photos of the directory now shown, replaced by each directory query and read again in
     * onResume.
     */
    private List<PhotoBean> tempPhotos;
    /**
     * Gathers every distinct photo seen across directory queries; onDestroy clears it and sets it
     * to null.
     */
    private List<PhotoBean> allData = new ArrayList<>();

    private QueryAllPhotoTask mQueryAllPhotoTask;
    private QuerySelectedDirPhotoTask mQuerySelectedDirPhotoTask;

    /**
     * File the camera app writes to; it must survive recreation for onActivityResult to find it.
     */
    private File cameraImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uoko_lib__activity_photo_selector);
        // The camera or crop screen may outlive this activity; their files are taken back here.
        if (savedInstanceState != null) {
            cameraImagePath = (File) savedInstanceState.getSerializable(KEY_CAMERA_FILE);
            newFile = (File) savedInstanceState.getSerializable(KEY_CROP_FILE);
        }

        initParameter();

        ImageButton bntBack = (ImageButton) findViewById(R.id.btn_back_app);
        TextView bntConfirm = (TextView) findViewById(R.id.ac_photo_selector_confirm);
        RecyclerView dirItemRecyclerView = (RecyclerView) findViewById(R.id.item_photo_item_recycler_view);
        previewText = (TextView) findViewById(R.id.tv_preview_ar);
        dirTitle = (TextView) findViewById(R.id.tv_title_lh);
        dirText = (TextView) findViewById(R.id.tv_album_ar);
        RecyclerView dirRecyclerView = (RecyclerView) findViewById(R.id.lv_ablum_ar);
        dirLayoutAl = (RelativeLayout) findViewById(R.id.layout_album_ar);
        View dirEmpty = findViewById(R.id.label);

        assert dirRecyclerView != null;
        dirRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dirRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        dirRecyclerView.setHasFixedSize(true);
        dirAdapter = new PhotoDirAdapter();
        dirRecyclerView.setAdapter(dirAdapter);


        assert dirItemRecyclerView != null;
        // The grid's column count must match the columnSize handed to the adapter below.
        dirItemRecyclerView.setLayoutManager(new GridLayoutManager(this, columnSize));
        dirRecyclerView.setHasFixedSize(true);
        dirItemAdapter = new PhotoDirItemAdapter(this, mSelectMode, hasCamera, columnSize);
        dirItemRecyclerView.setAdapter(dirItemAdapter);

        assert bntConfirm != null;
        // Confirm and preview only make sense for multi-select, so both hide in SINGLE.
        bntConfirm.setVisibility(mSelectMode == PhotoSelectorActivity.SelectionMode.MULTI ? View.VISIBLE : View.GONE);
        previewText.setVisibility(mSelectMode == PhotoSelectorActivity.SelectionMode.MULTI ? View.VISIBLE : View.GONE);

        initListeners();

        // "全部" names the all-photos pseudo-directory; QuerySelectedDirPhotoTask compares against
        // the same string to choose queryRecently, so the two must stay equal.
        dirText.setText("全部");
        dirTitle.setText("全部");
        assert dirEmpty != null;
        dirEmpty.setOnClickListener(this);
        dirText.setOnClickListener(this);
        previewText.setOnClickListener(this);
        bntConfirm.setOnClickListener(this);
        assert bntBack != null;
        bntBack.setOnClickListener(this);

        // Created up front so that onRequestPermissionsResult can execute it later if permission
        // is granted only then.
        mQueryAllPhotoTask = new QueryAllPhotoTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PhotoSelector.checkPermissionRequired(this, PhotoSelector.PermissionsPhotos)) {
                requestPermissions(PhotoSelector.PermissionsPhotos, 1000);
            } else {
                mQueryAllPhotoTask.execute();
            }
        } else {
            mQueryAllPhotoTask.execute();
        }
    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1000 and 1001 must match the codes passed to requestPermissions in onCreate and
        // onCamera. A denied permission leaves the albums unread or the camera closed.
        boolean granted = grantResults.length > 0;
        // granted starts true only when there is at least one result, so an empty array from a
        // cancelled request counts as denied. With two permissions where one is denied, the AND
        // turns it false.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == 1000 && granted) {
            mQueryAllPhotoTask.execute();
        } else if (requestCode == 1001 && granted) {
            openCamera();
        }
    }

    /**
     * Clears PhotoSelector first so a selection from an earlier launch does not carry over. With
     * no extras only the size, clip flag and column defaults are set; the maximum selection is
     * left as PhotoSelector has it.
     */
    private void initParameter() {
        PhotoSelector.clear();//清理缓存
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The maximum selection defaults to 5 and is kept in PhotoSelector, which enforces it.
            PhotoSelector.setMaxSelected(bundle.getInt(KEY_MAX_SELECT, 5));
            hasCamera = bundle.getBoolean(KEY_HAS_CAMERA, false);
            hasClip = bundle.getBoolean(KEY_HAS_CLIP, false);
            mSelectMode = bundle.getInt(KEY_SELECT_MODE, PhotoSelectorActivity.SelectionMode.MULTI);//默认多选
            clipMode = bundle.getInt(KEY_CLIP_MODE, PhotoSelectorActivity.CropMode.Square);//默认Crop为1:1
            clipWidth = bundle.getInt(KEY_CLIP_WIDTH, 240);
            clipHeight = bundle.getInt(KEY_CLIP_HEIGHT, 240);
            clipWidthAspect = bundle.getInt(KEY_CLIP_ASPECT_WIDTH, -1);
            clipHeightspect = bundle.getInt(KEY_CLIP_ASPECT_HEIGHT, -1);
            columnSize = bundle.getInt(KEY_COLUMN_SIZE, 3);
        } else {
            clipWidth = 240;
            clipHeight = 240;
            hasClip = false;
            columnSize = 3;
        }
        allData.clear();
    }

    private void openCamera() {
        try {
            // A timestamp in the name gives each shot a new file, so an earlier photo is not
            // overwritten.
            String sdFileName = "feline-take-picture-from-camera-" + System.currentTimeMillis();
            cameraImagePath = PhotoUtil.getImgFilePath(this, sdFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // FileProvider7 turns the file into the Uri given as EXTRA_OUTPUT, where the camera
            // app writes the full image. Any exception on the way, such as no camera app, shows a
            // toast instead.
            Uri fileUri = FileProvider7.getUriForFile(this, cameraImagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, RESULT_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            Toast.makeText(this, "照相机打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initListeners() {
        dirItemAdapter.setPhotoSelector(new PhotoDirItemAdapter.OnPhotoItemSelector() {
            @Override
            public boolean onSelector(boolean isCheck, String path) {
                boolean isSuccess = true;
                if (isCheck) {
                    isSuccess = PhotoSelector.addPhotoItem(path, getApplicationContext());
                } else {
                    PhotoSelector.remove(path);
                }
                previewText.setText(PhotoSelector.size() > 0 ? ("预览(" + PhotoSelector.size() + ")") : "预览");
                return isSuccess;
            }

            @Override
            public void onCamera() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PhotoSelector.checkPermissionRequired(PhotoSelectorActivity.this, PhotoSelector.PermissionsCamera)) {
                        requestPermissions(PhotoSelector.PermissionsCamera, 1001);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }

            @Override
            public void onSingle(String path) {
                if (hasClip) {
                    cropImage(path);
                } else {
                    setChooseResult(path);
                }
            }

            @Override
            public void onPreview(ArrayList<String> list, int select) {
                PhotoSelector.callPreviewActivity(list, select, true, PhotoSelectorActivity.this);
            }
        });


        dirAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener<PhotoDirectory>() {
            @Override
            public void onItemClick(BaseViewHolder holder, final int position, final PhotoDirectory data) {
                dirAdapter.updateCheckedChange(position);//选中
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSelectPhotoDir(data);
                        togglePhotoDir();
                    }
                }, 300);
            }
        });
    }

    /**
     * Both titles show the directory name, and a new task is built each time because an AsyncTask
     * instance can execute only once.
     */
    private void onSelectPhotoDir(PhotoDirectory item) {
        dirTitle.setText(item.getName());
        dirText.setText(item.getName());
        mQuerySelectedDirPhotoTask = new QuerySelectedDirPhotoTask();
        mQuerySelectedDirPhotoTask.execute(item.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewText.setText(PhotoSelector.size() > 0 ? ("预览(" + PhotoSelector.size() + ")") : "预览");
        PhotoSelector.checkPhotoCheck(tempPhotos);
        dirItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ac_photo_selector_confirm) {
            if (mSelectMode == PhotoSelectorActivity.SelectionMode.MULTI) setChooseResult(null);
        } else if (id == R.id.tv_preview_ar) {
            PhotoSelector.callPreviewActivity(PhotoSelector.getData(), 0, true, this);
        } else if (id == R.id.label || id == R.id.tv_album_ar) {
            togglePhotoDir();
        } else if (id == R.id.btn_back_app) {//点击返回
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (dirLayoutAl.getVisibility() == View.VISIBLE) {
            togglePhotoDir();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * clearAnimation stops a slide still running. When showing, the panel is made visible before
     * it slides up so it is drawn; when hiding, it becomes GONE only at the end so the slide-down
     * stays visible. Any state other than GONE takes the hide branch.
     */
    private void togglePhotoDir() {
        dirLayoutAl.clearAnimation();
        Animation animation;
        if (dirLayoutAl.getVisibility() == View.GONE) {
            dirLayoutAl.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_up_current);
            animation.setDuration(200);
            animation.setAnimationListener(new AnimationCallback() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dirLayoutAl.setVisibility(View.VISIBLE);
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_down);
            animation.setDuration(200);
            animation.setAnimationListener(new AnimationCallback() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dirLayoutAl.setVisibility(View.GONE);
                }
            });
        }
        dirLayoutAl.startAnimation(animation);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CODE_TAKE_PICTURE && cameraImagePath != null && cameraImagePath.exists()) {
                if (hasClip) {
                    cropImage(cameraImagePath.getAbsolutePath());
                } else {
                    if (mSelectMode == SelectionMode.MULTI) {
                        PhotoSelector.clear();
                        PhotoSelector.addPhotoItem(cameraImagePath.getAbsolutePath(), this);
                    }
                    setChooseResult(cameraImagePath.getAbsolutePath());
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || requestCode == 6709) {
                if (newFile != null && newFile.exists()) {
                    if (mSelectMode == SelectionMode.MULTI) {
                        PhotoSelector.clear();
                        PhotoSelector.addPhotoItem(newFile.getAbsolutePath(), this);
                    }
                    setChooseResult(newFile.getAbsolutePath());
                }
            } else if (requestCode == PhotoSelector.REQUEST_CODE_PREVIEW) {
                setChooseResult(null);
            }
        }
    }

    /**
     * In MULTI the argument is ignored and the result is PhotoSelector's data; in SINGLE it is the
     * given path. Both paths finish the activity.
     */
    private void setChooseResult(String singleClipPath) {
        if (mSelectMode == SelectionMode.MULTI) {
            Intent data = new Intent();
            data.putExtra(KEY_OUT_SELECTOR, PhotoSelector.getData());
            setResult(RESULT_OK, data);
        } else {
            Intent data = new Intent();
            data.putExtra(KEY_OUT_SELECTOR, singleClipPath);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Crop output file, kept in a field and in saved state so onActivityResult can check it after
     * the crop screen returns.
     */
    private File newFile;

    /**
     * Square mode sets the minimum size and a 1:1 ratio. Otherwise both aspect parts must be
     * positive, for example 16 and 9 giving 16:9, or the crop stays free. The result comes back to
     * onActivityResult under the crop request code.
     */
    private void cropImage(String url) {
        String sdFileName = "cut-feline-" + System.currentTimeMillis();
        newFile = PhotoUtil.getImgFilePath(this, sdFileName);
        Uri destinationUri = Uri.fromFile(newFile);
        Uri sourceUri = Uri.fromFile(new File(url));
        CropImage.ActivityBuilder crop = CropImage.activity(sourceUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAllowCounterRotation(true)
                .setOutput(destinationUri);

        if (clipMode == CropMode.Square) {
            crop.setMinCropResultSize(clipWidth, clipHeight).setAspectRatio(1, 1);
        } else {
            if (clipWidthAspect > 0 && clipHeightspect > 0) {
                crop.setAspectRatio(clipWidthAspect, clipHeightspect);
            }
        }
        crop.start(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CAMERA_FILE, cameraImagePath);
        outState.putSerializable(KEY_CROP_FILE, newFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueryAllPhotoTask != null && mQueryAllPhotoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mQueryAllPhotoTask.cancel(true);
            mQueryAllPhotoTask = null;
        }
        if (mQuerySelectedDirPhotoTask != null && mQuerySelectedDirPhotoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mQuerySelectedDirPhotoTask.cancel(true);
            mQuerySelectedDirPhotoTask = null;
        }
        // A directory query still on its background thread reads both lists under the same lock.
        synchronized (this) {
            if (tempPhotos != null && !tempPhotos.isEmpty()) {
                tempPhotos.clear();
                tempPhotos = null;
            }

            if (allData != null && !allData.isEmpty()) {
                allData.clear();
                allData = null;
            }
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads one directory's photos by name, or the recent photos for "全部", then hands them to the
     * grid on the main thread.
     */
    private class QuerySelectedDirPhotoTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            if ("全部".equals(strings[0])) {
                tempPhotos = PhotoUtil.queryRecently(PhotoSelectorActivity.this);
            } else {
                tempPhotos = PhotoUtil.queryPhotoDir(PhotoSelectorActivity.this, strings[0]);
            }
            // This runs on the background thread. Photos already in PhotoSelector are marked
            // checked, and allData gathers every photo seen across directories, skipping ones it
            // already holds by equals. onDestroy clears and drops the lists under the same lock,
            // so this runs wholly before it, or not at all once a list is gone.
            synchronized (PhotoSelectorActivity.this) {
                if (tempPhotos == null || allData == null) {
                    return null;
                }
                PhotoSelector.checkPhotoCheck(tempPhotos);
                for (PhotoBean photoBean : tempPhotos) {
                    if (!allData.contains(photoBean)) allData.add(photoBean);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and hands the latest tempPhotos to the grid.
            dirItemAdapter.setData(tempPhotos);
        }
    }

    /**
     * Reads all photo directories off the main thread. On the result it fills the directory list
     * and opens the first entry; a null or empty list leaves the grid empty.
     */
    private class QueryAllPhotoTask extends AsyncTask<Void, Void, List<PhotoDirectory>> {

        @Override
        protected List<PhotoDirectory> doInBackground(Void... voids) {
            return PhotoUtil.queryAllPhotoDir(getApplicationContext());
        }

        @Override
        protected void onPostExecute(List<PhotoDirectory> imageDirs) {
            super.onPostExecute(imageDirs);
            dirAdapter.setData(imageDirs);
            if (imageDirs != null && !imageDirs.isEmpty()) {
                onSelectPhotoDir(imageDirs.get(0));
            }
        }
    }

    /**
     * Empty start and repeat hooks, so each use in togglePhotoDir only writes onAnimationEnd.
     */
    private abstract class AnimationCallback implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Source-only IntDef that serves lint checks; the plain ints 0 and 1 are what callers put
     * under KEY_SELECT_MODE.
     */
    @IntDef({SelectionMode.SINGLE, SelectionMode.MULTI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectionMode {
        int SINGLE = 0;// 单选
        int MULTI = 1;// 多选
    }

    /**
     * Values for KEY_CLIP_MODE; only Square gets special handling in cropImage.
     */
    @IntDef({CropMode.Square, CropMode.Aspect})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropMode {
        int Square = 1;//截取矩形
        int Aspect = 2;//自定义长度比例
    }

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    protected static int RESULT_CODE_TAKE_PICTURE = 120;

    /**
     * Extras a caller puts in the launching Intent; initParameter reads them with their defaults.
     */
    public static final String KEY_MAX_SELECT = "_max_select";
    public static final String KEY_HAS_CAMERA = "_has_camera";
    public static final String KEY_HAS_CLIP = "_has_clip";
    public static final String KEY_CLIP_MODE = "_has_clip_mode";
    public static final String KEY_SELECT_MODE = "_select_mode";

    public static final String KEY_CLIP_WIDTH = "_clip_width";
    public static final String KEY_CLIP_HEIGHT = "_clip_height";
    public static final String KEY_CLIP_ASPECT_WIDTH = "_clip_width_aspect";
    public static final String KEY_CLIP_ASPECT_HEIGHT = "_clip_height_aspect";
    public static final String KEY_COLUMN_SIZE = "_column_size";

    /**
     * Result extra: the selection list in MULTI, a single path String in SINGLE.
     */
    public static final String KEY_OUT_SELECTOR = "_out_selector";

    /**
     * Saved-state keys for the camera and crop files, used only inside this activity.
     */
    private static final String KEY_CAMERA_FILE = "_camera_file";
    private static final String KEY_CROP_FILE = "_crop_file";
}
