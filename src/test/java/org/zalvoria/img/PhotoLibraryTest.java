/*
 * Drives the photo selector, preview and crop activities under Robolectric against a fake media
 * store, checking what each screen shows and what it hands back as its activity result. Before
 * each test, three PNGs are written to the cache directory and listed as provider rows, the
 * provider is registered for the media authority and both permissions are granted. openSelector
 * builds the selector, keeps its controller and polls with tick until the grid's cells are laid
 * out, so that cell and check can reach them by adapter position. Activities started for a result
 * are built by hand from the captured intent, and their outcome is fed back through receiveResult
 * or callOnActivityResult.
 */
package org.zalvoria.img;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.xiaomaflysheet.AppTestCase;
import com.ns.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.zalvoria.img.preview.PhotoPreviewActivity;
import org.zalvoria.img.preview.UImagePreviewPager;
import org.zalvoria.img.preview.UltraImageView;
import org.zalvoria.img.selector.PhotoSelectorActivity;
import org.zalvoria.img.selector.crop2.CropImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo selector, preview and crop screens, started as a caller starts them, over a media
 * store of three photos: 2 in "Camera" (newest first) and 1 in "Screenshots".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoLibraryTest extends AppTestCase {

    /** The media store: DATA and BUCKET_DISPLAY_NAME rows, filtered by bucket as PhotoUtil asks. */
    public static class MediaProvider extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow throws unless a row has one value per projected column, so this
            // works only for a two-column projection in path-then-bucket order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // Null args return every row; otherwise only the first arg is compared with the
                // bucket, so "Screenshots" keeps just c.
                if (args == null || args[0].equals(row[1])) cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Absolute paths of the fixtures in row order: a is 600x400 and b is 300x300, both in Camera,
     * and c is 200x100 in Screenshots.
     */
    private String a, b, c;
    /**
     * Set by openSelector, so recreate acts on the most recently opened selector.
     */
    private ActivityController<PhotoSelectorActivity> controller;

    @Before
    public void mediaStore() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        a = image(new File(dir, "a.png"), 600, 400);
        b = image(new File(dir, "b.png"), 300, 300);
        c = image(new File(dir, "c.png"), 200, 100);
        MediaProvider.rows.clear();
        MediaProvider.rows.addAll(Arrays.asList(new String[]{a, "Camera"}, new String[]{b, "Camera"},
                new String[]{c, "Screenshots"}));
        // Registering under MediaStore.AUTHORITY routes the selector's media queries to
        // MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // Granted here so the selector can read albums and open the camera; the denial test
        // revokes both again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void selectorListsAlbumsKeepsTheLimitAndHandsBackTheSelection() {
        PhotoSelectorActivity selector = openSelector(new Intent().putExtra(PhotoSelectorActivity.KEY_MAX_SELECT, 2));
        RecyclerView dirs = (RecyclerView) selector.findViewById(R.id.lv_ablum_ar);
        // Two buckets give three album entries; Screenshots sits at position 2, as checked further
        // down.
        assertEquals(3, dirs.getAdapter().getItemCount());
        TextView preview = (TextView) selector.findViewById(R.id.tv_preview_ar);
        assertEquals("全部", text(selector, R.id.tv_title_lh));

        check(selector, 0);
        check(selector, 1);
        assertEquals("预览(2)", preview.getText().toString());
        // This third pick goes over the limit of 2 set above, so a toast appears, the box stays
        // unchecked and the preview count stays at 2.
        check(selector, 2);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) cell(selector, 2).findViewById(R.id.uoko_lib__photo_dir_item_ck_box)).isChecked());
        assertEquals("预览(2)", preview.getText().toString());

        // The album panel: open it, pick "Screenshots", the grid shows its one photo.
        selector.findViewById(R.id.tv_album_ar).performClick();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.layout_album_ar).getVisibility());
        // The panel has only just become visible, and findViewHolderForAdapterPosition returns
        // null until its rows are laid out.
        settle(dirs);
        View screenshots = dirs.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Screenshots", ((TextView) screenshots.findViewById(R.id.tv_name_la)).getText().toString());
        assertEquals("1张", ((TextView) screenshots.findViewById(R.id.tv_count_la)).getText().toString());
        screenshots.performClick();
        // Picking an album reloads the grid; the wait ends once only c is left.
        waitFor("the Screenshots album", () -> tick() && grid(selector).getAdapter().getItemCount() == 1);
        assertEquals("Screenshots", text(selector, R.id.tv_title_lh));

        // The selection outlives the album switch, so a and b come back even though the grid now
        // shows Screenshots.
        selector.findViewById(R.id.ac_photo_selector_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Arrays.asList(a, b), shadowOf(selector).getResultIntent()
                .getStringArrayListExtra(PhotoSelectorActivity.KEY_OUT_SELECTOR));
    }

    @Test
    public void previewPagesChecksAndHandsBackToTheSelector() {
        PhotoSelectorActivity selector = openSelector(new Intent().putExtra(PhotoSelectorActivity.KEY_MAX_SELECT, 2));
        check(selector, 0);
        check(selector, 2);
        selector.findViewById(R.id.tv_preview_ar).performClick();
        // Robolectric records the launch without running it, so the preview is built below from
        // the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), started.intent.getComponent().getClassName());

        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
        CheckBox box = (CheckBox) preview.findViewById(R.id.ac_photo_preview_cb);
        // The preview opens on the first picked photo, checked, with the count at 2/2.
        assertEquals("1/2", text(preview, R.id.tv_percent_app));
        assertTrue(box.isChecked());
        assertEquals("完成(2/2)", text(preview, R.id.ac_photo_preview_count));

        ((UImagePreviewPager) preview.findViewById(R.id.ac_preview_pager)).setCurrentItem(1);
        assertEquals("2/2", text(preview, R.id.tv_percent_app));
        // Unchecking page 2 drops the count to 1/2.
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals("完成(1/2)", text(preview, R.id.ac_photo_preview_count));

        preview.findViewById(R.id.ac_photo_preview_count).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // No data intent is passed back, yet the selector finishes with only a, so the unchecked
        // photo is dropped without any result extras.
        shadowOf(selector).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(a), shadowOf(selector).getResultIntent()
                .getStringArrayListExtra(PhotoSelectorActivity.KEY_OUT_SELECTOR));
    }

    @Test
    public void cameraPhotoReplacesTheSelection() throws Exception {
        // FileProvider keeps the roots of an earlier test's app, so drop them.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField reaches the support library's private static cache, and it throws
        // NoSuchFieldException if that field is renamed.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        // Once as is, once with the selector recreated by the system while the camera is in front.
        for (boolean recreate : new boolean[]{false, true}) {
            // With the camera on, grid cell 0 is the camera tile and the photos shift down one
            // place, so check(selector, 1) picks the first photo.
            PhotoSelectorActivity selector = openSelector(new Intent().putExtra(PhotoSelectorActivity.KEY_HAS_CAMERA, true));
            check(selector, 1);
            cell(selector, 0).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output Uri must come from the app's FileProvider authority, not a plain file
            // Uri.
            assertEquals("com.example.xiaomaflysheet.android7.fileprovider", output.getAuthority());
            // The camera writes the shared file (below the provider's "external_files" root).
            File shared = new File(selector.getExternalFilesDir(null), output.getPath().substring("/external_files".length()));
            try (OutputStream out = new FileOutputStream(shared)) {
                // A 40-pixel width tells this shot apart from the 600, 300 and 200 pixel fixtures.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }

            if (recreate) {
                // The recreated instance never started the camera itself, so receiveResult would
                // find no matching request; the recorded request code is delivered directly
                // instead, and the new instance must still know where the shot was written.
                selector = controller.recreate().get();
                shadowOf(selector).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
            } else {
                shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, null);
            }
            ArrayList<String> result = shadowOf(selector).getResultIntent()
                    .getStringArrayListExtra(PhotoSelectorActivity.KEY_OUT_SELECTOR);
            // One path, not two, shows that the shot replaced the photo checked before the camera
            // opened.
            assertEquals(1, result.size());
            assertEquals(40, decode(result.get(0)).getWidth());
        }
    }

    @Test
    public void deniedPermissionsLeaveTheAlbumsUnreadAndTheCameraClosed() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Built without openSelector, whose wait for a full grid would never be met here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra(PhotoSelectorActivity.KEY_HAS_CAMERA, true);
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Deny responses for the read and camera requests are delivered by hand under codes 1000
        // and 1001.
        selector.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, denied);
        selector.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, denied);
        // Runs the looper for half a second of wall time, because an album load that never happens
        // gives waitFor nothing to wait for.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            tick();
        }
        assertEquals(0, ((RecyclerView) selector.findViewById(R.id.lv_ablum_ar)).getAdapter().getItemCount());
        // Exactly one activity was started for a result, under code 1000, and none follows it, so
        // the camera never opened.
        assertEquals(1000, shadowOf(selector).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(selector).getNextStartedActivityForResult());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewViewsTakeDrawableHoldersAndOnePageListenerAtATime() throws Exception {
        // The drawables are crossed against the attribute names, so a view that read the two
        // attributes the wrong way round would fail both asserts.
        UltraImageView image = new UltraImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uiv_placeHolder, "@drawable/uoko_lib__ic_image_load_failed")
                .addAttribute(R.attr.uiv_error, "@drawable/uoko_lib__ic_image_loading").build());
        assertEquals(R.drawable.uoko_lib__ic_image_load_failed, image.options().getHolder());
        assertEquals(R.drawable.uoko_lib__ic_image_loading, image.options().getError());
        UImagePreviewPager pager = new UImagePreviewPager(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uipp_placeHolder, "@drawable/uoko_lib__ic_image_load_failed").build());
        // The pager's placeholder is read back through its private field.
        Field holder = UImagePreviewPager.class.getDeclaredField("placeHolder");
        holder.setAccessible(true);
        assertEquals(R.drawable.uoko_lib__ic_image_load_failed, holder.getInt(pager));

        // A replaced listener hears nothing more; a cleared one lets the pages turn quietly.
        List<String> seen = new ArrayList<>();
        pager.loadDatas(Arrays.asList(a, b, c));
        pager.setOnImagePageSelectedListener((path, index) -> seen.add("replaced"));
        // Setting a listener replaces the previous one, so "replaced" must never be recorded.
        pager.setOnImagePageSelectedListener((path, index) -> seen.add(path));
        pager.setCurrentItem(1);
        pager.setOnImagePageSelectedListener(null);
        // With the listener cleared, turning to c records nothing, which leaves seen as [b] from
        // the turn to index 1.
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList(b), seen);
    }

    @Test
    public void singlePickIsCroppedSquareAndItsFileHandedBack() throws Exception {
        PhotoSelectorActivity selector = openSelector(new Intent()
                .putExtra(PhotoSelectorActivity.KEY_SELECT_MODE, PhotoSelectorActivity.SelectionMode.SINGLE)
                .putExtra(PhotoSelectorActivity.KEY_HAS_CLIP, true));
        // Single mode hides the confirm button; a tap on a photo replaces it.
        assertEquals(View.GONE, selector.findViewById(R.id.ac_photo_selector_confirm).getVisibility());
        // The image is clicked rather than the checkbox, which in single mode with clipping starts
        // the cropper under request code 203.
        cell(selector, 0).findViewById(R.id.uoko_lib__photo_dir_item_ultra_img).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);

        // Cancel leaves the selector open; confirm writes the square crop of the 600x400 photo.
        CropImageActivity cancelled = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cancelled.findViewById(R.id.bnt_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // A cancel with null data must leave the selector open and waiting.
        shadowOf(selector).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertFalse(selector.isFinishing());

        // A fresh cropper is built from the same intent, because the cancelled one has already
        // finished.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.bnt_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent data = shadowOf(cropper).getResultIntent();
        shadowOf(selector).receiveResult(crop.intent, Activity.RESULT_OK, data);
        String path = shadowOf(selector).getResultIntent().getStringExtra(PhotoSelectorActivity.KEY_OUT_SELECTOR);
        // The selector hands back the path of the file Uri the cropper returned, not the picked
        // photo a.
        assertEquals(data.getData().getPath(), path);
        Bitmap cropped = decode(path);
        assertNotNull(cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // A square taken from the 600x400 photo can be no wider than its 400-pixel height, so only
        // a range is checked.
        assertTrue(cropped.getWidth() >= 240 && cropped.getWidth() <= 400);
    }

    private PhotoSelectorActivity openSelector(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class);
        controller = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup();
        PhotoSelectorActivity selector = controller.get();
        // Three photos, plus the camera tile when KEY_HAS_CAMERA is set: four cells with the
        // camera, three without.
        int cells = 3 + (intent.getBooleanExtra(PhotoSelectorActivity.KEY_HAS_CAMERA, false) ? 1 : 0);
        // tick always returns true, so putting it first in the condition advances the looper on
        // every poll before the cells are counted.
        waitFor("the photos", () -> tick() && grid(selector).getAdapter().getItemCount() == cells);
        settle(grid(selector));
        return selector;
    }

    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.item_photo_item_recycler_view);
    }

    private static View cell(Activity activity, int position) {
        // Null unless the position has been laid out, which is why openSelector settles the grid
        // first.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void check(Activity activity, int position) {
        // The checkbox is clicked, not the cell, since a cell click opens the camera or the
        // cropper depending on the mode.
        cell(activity, position).findViewById(R.id.uoko_lib__photo_dir_item_ck_box).performClick();
    }

    /** Lets animations, delays and the next layout pass run. */
    private static boolean tick() {
        // The main looper is paused under Robolectric, so this moves its clock 50 ms forward and
        // runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    private static void settle(RecyclerView list) {
        // Settled once no layout is pending and at least one child exists.
        waitFor("the list's layout", () -> tick() && !list.isLayoutRequested() && list.getChildCount() > 0);
    }

    /** BitmapFactory.decodeFile closes through Robolectric's FileDescriptor code (see above). */
    private static Bitmap decode(String path) throws IOException {
        // Reads from a stream that try-with-resources closes, instead of letting BitmapFactory
        // open the file itself.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Writes a solid-colour PNG of the given size and returns its absolute path, which serves both
     * as a provider row and as an expected result.
     */
    private static String image(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F51B5);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
