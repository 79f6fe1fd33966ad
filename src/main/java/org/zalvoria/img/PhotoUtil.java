/*
 * Reads images from the MediaStore external images table, newest first by date added. It returns
 * them as PhotoBean lists for all photos or for one bucket, or as PhotoDirectory entries that
 * group them by bucket. Both queries select the file path and the bucket name, skip rows with no
 * path, and close the cursor in a finally block. getImgFilePath gives a file location in the app's
 * own pictures folder.
 */
package org.zalvoria.img;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册查询(MediaStore)与图片文件路径
 */
public class PhotoUtil {
    /**
     * Name of the directory entry that stands for all photos, newest first.
     */
    public static final String ALL_PHOTOS = "全部";

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    /**
     * A .jpg file in the app's picture folder (the folder is created)
     */
    public static File getImgFilePath(Context ctx, String fileName) {
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists; the result is not checked.
        dir.mkdirs();
        return new File(dir, fileName + ".jpg");
    }

    /**
     * All photos, newest first
     */
    public static List<PhotoBean> queryRecently(Context ctx) {
        return queryPhotos(ctx, null, null);
    }

    /**
     * The photos of one directory (bucket name), newest first
     */
    public static List<PhotoBean> queryPhotoDir(Context ctx, String dirName) {
        // The bucket name goes in as a selection argument, so names with quotes need no escaping.
        return queryPhotos(ctx, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{dirName});
    }

    /**
     * The "全部" entry first, then one entry per directory, each with its newest photo as cover.
     * Empty when there are no photos.
     */
    public static List<PhotoDirectory> queryAllPhotoDir(Context ctx) {
        List<PhotoDirectory> dirs = new ArrayList<>();
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, ORDER);
        // A null cursor gives an empty list.
        if (cursor == null) {
            return dirs;
        }
        // LinkedHashMap keeps buckets in the order they are first met. Because rows come newest
        // first, the first path met in a bucket is its newest photo, and the directories follow
        // the order of their newest photos.
        Map<String, String> covers = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        String newest = null;
        int total = 0;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String dir = cursor.getString(1);
                // Rows without a path or bucket are left out of every count, including the total.
                if (path == null || dir == null) continue;
                if (newest == null) newest = path;
                total++;
                if (!covers.containsKey(dir)) {
                    covers.put(dir, path);
                    counts.put(dir, 0);
                }
                // A new bucket starts at 0 and is raised to 1 here. Example: rows (a, p1), (b,
                // p2), (a, p3) give 全部 (p1, 3), then a (p1, 2), then b (p2, 1).
                counts.put(dir, counts.get(dir) + 1);
            }
        } finally {
            cursor.close();
        }
        // With no usable row, not even the 全部 entry is returned.
        if (total == 0) {
            return dirs;
        }
        dirs.add(new PhotoDirectory(ALL_PHOTOS, newest, total));
        for (Map.Entry<String, String> entry : covers.entrySet()) {
            dirs.add(new PhotoDirectory(entry.getKey(), entry.getValue(), counts.get(entry.getKey())));
        }
        return dirs;
    }

    private static List<PhotoBean> queryPhotos(Context ctx, String selection, String[] args) {
        List<PhotoBean> photos = new ArrayList<>();
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, ORDER);
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) photos.add(new PhotoBean(path));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
