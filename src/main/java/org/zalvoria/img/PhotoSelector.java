/*
 * Keeps the current photo selection as static state shared by every screen of the picker: a list
 * of paths and a limit. addPhotoItem, remove and contains change and read the list, getData hands
 * out a copy, and checkPhotoCheck marks beans from it. callPreviewActivity opens the preview
 * screen for a result. The selection stays until clear is called or the process ends.
 */
package org.zalvoria.img;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.zalvoria.img.preview.PhotoPreviewActivity;

/**
 * 当前选中的图片(静态保存)
 */
public class PhotoSelector {
    public static final String[] PermissionsPhotos = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PermissionsCamera = {Manifest.permission.CAMERA};

    /**
     * Request code of the preview screen; PhotoSelectorActivity takes RESULT_OK on it as confirm.
     */
    public static final int REQUEST_CODE_PREVIEW = 15;

    private static final ArrayList<String> sSelected = new ArrayList<>();
    /**
     * The limit is 5 until setMaxSelected changes it; lowering it does not drop paths already
     * chosen.
     */
    private static int sMaxSelected = 5;

    /**
     * true when every permission is already granted
     */
    public static boolean checkPermissionRequired(Context ctx, String[] perms) {
        // An empty array counts as fully granted.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void clear() {
        sSelected.clear();
    }

    public static void setMaxSelected(int max) {
        sMaxSelected = max;
    }

    public static int maxSize() {
        return sMaxSelected;
    }

    public static int size() {
        return sSelected.size();
    }

    /**
     * false when the limit is reached
     */
    public static boolean addPhotoItem(String path, Context ctx) {
        // A path that is already chosen returns true without being added twice, even at the limit.
        if (sSelected.contains(path)) {
            return true;
        }
        // Example: with a limit of 5 and 5 chosen, a sixth path shows a toast naming the limit and
        // returns false.
        if (sSelected.size() >= sMaxSelected) {
            Toast.makeText(ctx, "最多只能选择" + sMaxSelected + "张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        sSelected.add(path);
        return true;
    }

    public static void remove(String path) {
        sSelected.remove(path);
    }

    public static boolean contains(String path) {
        return sSelected.contains(path);
    }

    /**
     * A copy, so that whoever receives it cannot change the selection.
     */
    public static ArrayList<String> getData() {
        return new ArrayList<>(sSelected);
    }

    public static void callPreviewActivity(ArrayList<String> paths, int index, boolean check, Activity from) {
        Intent intent = new Intent(from, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(PhotoPreviewActivity.KEY_PHOTOS, paths);
        intent.putExtra(PhotoPreviewActivity.KEY_PHOTOS_INDEX, index);
        intent.putExtra(PhotoPreviewActivity.KEY_PHOTOS_CHECK, check);
        from.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    public static void checkPhotoCheck(List<PhotoBean> list) {
        if (list == null) {
            return;
        }
        for (PhotoBean bean : list) {
            // The flag is set either way, so beans whose path is no longer selected are cleared
            // too.
            bean.setChecked(sSelected.contains(bean.getPath()));
        }
    }
}
