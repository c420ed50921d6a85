package com.beltetra.matisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.internal.model.Image;
import com.beltetra.matisse.internal.ui.MatisseActivity;
import com.beltetra.matisse.internal.ui.MatisseCropImgActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking (and cropping) images of the media store, the way the profile and feedback pages ask. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatissePickTest {
    /**
     * Holds the PNG files the media rows point to. JUnit gives each test a fresh folder and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A plain activity that stands in for the page asking for images. Matisse.from(caller) starts
     * the picker from it, and openPicker reads that start back from its shadow.
     */
    private Activity caller;
    /**
     * Grid order of the files: the three inserts leave it as photo3, photo2, photo1, so index 0 is
     * the newest date_modified.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Set only by the forResult callback. It stays null until the picker delivers, which
     * leavingThePickerReturnsNothing relies on.
     */
    private List<Image> result;

    /** The media store: one images table. */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database (create(null)). Each test registers the provider again, so every test
         * starts with an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns carry the MediaStore column names, so the picker's projection and sort
            // by date_modified resolve against them.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, mime_type TEXT, _size INTEGER,"
                    + " _data TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A URI whose last segment is all digits is read as a lookup of a single row. For
            // example, a URI ending in /2 queries _id=2, and the caller's selection and sort order
            // are dropped.
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                return db.query("images", projection, "_id=?", new String[]{last}, null, null, null);
            }
            // Any other URI queries the whole table with the caller's selection and sort order,
            // whatever its path.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the MediaStore images URI with the new row id appended. db.insert yields -1
            // on failure, which would become that id.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates nothing and reports zero rows.
            return 0;
        }
    }

    @Before
    public void putImagesInTheMediaStore() throws Exception {
        // Registering under MediaStore.AUTHORITY routes every MediaStore content URI to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // setup() runs the activity to the resumed state, so it can start other activities.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 1; i <= 3; i++) {
            // Three files with widths 40, 80 and 120 by a height of 30. This gives them different
            // contents and lengths.
            File file = folder.newFile("photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // file.length() is read after the try block has closed the stream, so the size counts
            // all the written PNG bytes.
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // The date_modified values run 1, 2, 3, making photo3 the newest. A picker that sorts
            // by this column newest first shows it at position 0.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, i);
            caller.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths.add(0, file.getAbsolutePath()); // newest first
        }
    }

    /**
     * Precondition: a forResult call must already have started MatisseActivity from caller. The
     * picker is built from that same intent, so it receives the builder's options. Idling the main
     * looper runs the work it posted, such as filling the grid.
     */
    private ActivityController<MatisseActivity> openPicker() {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MatisseActivity> controller = Robolectric.buildActivity(MatisseActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The grid has no size until it is measured and laid out at 480x800. Only after that do view
     * holders exist. findViewHolderForAdapterPosition returns null for a position that was not
     * laid out.
     */
    private static void tap(MatisseActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Polls up to 200 times at 10 ms each, about two seconds, idling the main looper each time so
     * a posted delivery can run. It stops as soon as result is set.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result", result);
    }

    @Test
    public void picksUpToTheLimitAndReturnsTheFiles() throws Exception {
        // Limit of two with countable cells: the third tap further down must be refused.
        Matisse.from(caller).choose(MimeType.ofImage()).maxSelectable(2).countable(true).forResult(images -> result = images);
        MatisseActivity picker = openPicker().get();
        View apply = picker.findViewById(R.id.button_apply);
        assertFalse("nothing selected: Done is off", apply.isEnabled());

        // Taps positions 0 and 2 first. The tap on 1 goes over the limit, so it only shows the
        // toast and leaves the selection as it was.
        tap(picker, 0);
        tap(picker, 2);
        tap(picker, 1);
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isEnabled());

        apply.performClick();
        awaitResult();
        // Two files come back in the order they were picked, the newest and then the oldest. The
        // refused tap added nothing.
        assertEquals(2, result.size());
        assertEquals(paths.get(0), result.get(0).getOriginalPath());
        assertEquals(paths.get(2), result.get(1).getOriginalPath());
        // Cropping was not requested, so no crop path is set.
        assertNull(result.get(0).getCropPath());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cropsTheImageWhenAsked() throws Exception {
        Matisse.from(caller).choose(MimeType.ofImage()).maxSelectable(1).countable(false).needCrop(true)
                .forResult(images -> result = images);
        ActivityController<MatisseActivity> pickerController = openPicker();
        MatisseActivity picker = pickerController.get();
        // Position 1 is photo2, the middle date.
        tap(picker, 1);
        picker.findViewById(R.id.button_apply).performClick();

        // With needCrop set, Done starts the crop screen for a result instead of returning to
        // caller.
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        MatisseCropImgActivity crop = Robolectric.buildActivity(MatisseCropImgActivity.class, cropIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.select_crop_btn).performClick();
        // Waits up to about two seconds for the crop screen to finish after its button. Its
        // cropping may finish off the main thread before it calls finish.
        for (int i = 0; i < 200 && !crop.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Robolectric does not pass results between activities built on their own. The crop
        // screen's result intent is fed to the picker here, and the picker then calls the
        // callback.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        awaitResult();
        assertEquals(1, result.size());
        assertEquals(paths.get(1), result.get(0).getOriginalPath());
        // The crop path must name a file that exists and has bytes: File.length() returns 0 for a
        // missing file.
        File cropped = new File(result.get(0).getCropPath());
        assertTrue(cropped.getPath(), cropped.length() > 0);
    }

    @Test
    public void leavingThePickerReturnsNothing() {
        Matisse.from(caller).choose(MimeType.ofImage()).maxSelectable(3).forResult(images -> result = images);
        MatisseActivity picker = openPicker().get();
        // Done with nothing selected, then Back: the picker has to finish without ever calling the
        // callback.
        picker.findViewById(R.id.button_apply).performClick();
        picker.findViewById(R.id.button_back).performClick();
        // Runs the posted finish work before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertNull(result);
    }
}
