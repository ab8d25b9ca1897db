/*
 * Runs the photo picker end to end from the launcher. Before each test it writes three
 * solid-colour PNGs to the app's files directory and registers a content provider under the media
 * store authority that lists exactly those files. The tests wait for Glide to load each grid cell,
 * then check several things: a tap selects the cell's path and opens the preview for it, a second
 * tap deselects it, and the preview's back control finishes the preview. Glide is torn down after
 * each test.
 */
package com.raldator.jigsawtwo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.jigsawtwo.imagepicker.activity.PhotoPickerActivity;
import com.raldator.jigsawtwo.imagepicker.activity.PickerPreviewActivity;
import com.raldator.jigsawtwo.imagepicker.widget.SquareRelativeLayout;
import com.raldator.launcher.LauncherRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    /**
     * Index i of this array matches paths[i], the provider row with id i + 1, and grid position i.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Static so that the provider instance, which Robolectric creates itself, can read the paths
     * that writePhotos fills.
     */
    static final String[] paths = new String[COLORS.length];

    /** The device's image store, holding the photos this test wrote. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same rows whatever the uri, projection, selection or order,
            // with ids starting at 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{i + 1, paths[i]});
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

    @Before
    public void writePhotos() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 0; i < COLORS.length; i++) {
            // A 40 by 30 bitmap filled with one colour, so any pixel, including the centre one at
            // (20, 15), has that colour.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        // Registering under MediaStore.AUTHORITY routes the picker's image store queries to
        // Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDownGlide() {
        // Glide is a process-wide singleton; tearing it down stops one test's cache and pending
        // loads from reaching the next test.
        Glide.tearDown();
    }

    /** Idles the main looper until Glide has put a photo of the given colour into the view. */
    private static void assertShows(ImageView view, int color) throws InterruptedException {
        // Tries up to 200 rounds of a 10 ms sleep plus a main looper idle (about 2 s in all),
        // because Glide decodes off the main thread and posts the result back.
        for (int i = 0; i < 200 && !shows(view.getDrawable(), color); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("shows colour " + Integer.toHexString(color), shows(view.getDrawable(), color));
    }

    private static boolean shows(Drawable drawable, int color) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is compared, so scaling or cropping at the edges does not affect
        // the check.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
    }

    private static PhotoPickerActivity openPicker() {
        return (PhotoPickerActivity) LauncherRun.tap(LauncherRun.start(), "Jigsaw photos");
    }

    @Test
    public void pickerShowsThePhotosAndATapTogglesAndPreviews() throws Exception {
        PhotoPickerActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.rv_photos_j2);
        // One child per photo, which also requires all three cells to be laid out.
        assertEquals(COLORS.length, grid.getChildCount());
        for (int i = 0; i < COLORS.length; i++) {
            SquareRelativeLayout cell = (SquareRelativeLayout) grid.getChildAt(i);
            // Each cell is square to within one pixel.
            assertEquals(cell.getWidth(), cell.getHeight(), 1);
            assertShows(cell.photoView, COLORS[i]);
        }

        grid.getChildAt(1).performClick();
        // After the first tap on cell 1, the selection holds only that cell's path.
        assertEquals(Collections.singletonList(paths[1]), picker.adapter.selectedPaths);
        Activity preview = LauncherRun.next(picker);
        assertEquals(paths[1], preview.getIntent().getStringExtra(PickerPreviewActivity.EXTRA_PATH));
        // A second tap on the same cell removes its path again.
        grid.getChildAt(1).performClick();
        assertTrue(picker.adapter.selectedPaths.isEmpty());
    }

    @Test
    public void previewShowsThePhotoAndBackClosesIt() throws Exception {
        PhotoPickerActivity picker = openPicker();
        ((RecyclerView) picker.findViewById(R.id.rv_photos_j2)).getChildAt(2).performClick();
        PickerPreviewActivity preview = (PickerPreviewActivity) LauncherRun.next(picker);
        // The preview opened from cell 2 must show the blue photo.
        assertShows(preview.findViewById(R.id.iv_preview_j2), COLORS[2]);
        preview.findViewById(R.id.tv_back_j2).performClick();
        assertTrue(preview.isFinishing());
    }
}
