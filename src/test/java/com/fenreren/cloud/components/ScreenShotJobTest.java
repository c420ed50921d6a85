/*
 * Registers MediaImages as the media store's provider, so that writing a file with takeScreenshot
 * and inserting its row fires the content observers. It then starts the SDKs through App.initSdk,
 * as privacy consent would, and launches the login page. It checks that ScreenShotShareDialog
 * opens with the new file's path and that ScreenShot.INSTANCE reports the login page. The same is
 * checked again after a round trip to the support web page, whose lifecycle steps are driven one
 * by one.
 */
package com.fenreren.cloud.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenreren.cloud.App;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.wiget.dialog.ScreenShotShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Job: after privacy consent the screenshot watcher runs; a new screenshot opens the share dialog over the current page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotJobTest {

    /** The media provider's images table: an insert adds a row and notifies the observers, as on a device. */
    public static class MediaImages extends ContentProvider {
        /**
         * Rows are kept in insertion order, and a row's id is its 1-based position.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, each filled from the stored values by
            // column name; a column never stored reads null.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the list size after the add, so the first insert returns .../1 and the
            // second .../2.
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            // Notifying on the new item's URI is what lets the screenshot watcher hear of the row,
            // as on a device.
            getContext().getContentResolver().notifyChange(item, null);
            return item;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted; 0 rows reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated; 0 rows reported.
            return 0;
        }
    }

    @Test
    public void newScreenshotOpensTheShareDialogOverTheCurrentPage() throws Exception {
        StubServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY so that the app's queries on EXTERNAL_CONTENT_URI
        // reach this provider.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.initSdk(); // as agreeing to the privacy dialog does
        ActivityController<GoogleLoginActivity> login = Robolectric.buildActivity(GoogleLoginActivity.class).setup();
        // Lets the login page's startup work run before the first screenshot.
        JobRoute.settle(300);

        File shot = takeScreenshot(app, "Screenshot_20261218-110000.png");
        // Waits for the share dialog; the assertions below report the failure if it never comes.
        JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ScreenShotShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ScreenShotShareDialog && dialog.isShowing());
        assertEquals(shot.getAbsolutePath(), ((ScreenShotShareDialog) dialog).getPath());
        // The login page was on top when the screenshot landed, so it is the recorded launch
        // activity.
        assertEquals(GoogleLoginActivity.class, ScreenShot.INSTANCE.getLaunchActivityClass());

        // back closes it; the user opens "Contact support" and comes back: a new screenshot opens it over the login page again
        dialog.onBackPressed();
        // JobRoute.press finds the "Contact support" text on the page and clicks it, which starts
        // WebViewActivity.
        JobRoute.press(login.get(), "Contact support");
        login.pause();
        // The support page is built from the intent the login page started, after the login page
        // pauses, as Android orders it.
        ActivityController<WebViewActivity> support =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(login.get()).getNextStartedActivity()).setup();
        login.stop();
        support.get().onBackPressed();
        support.pause();
        login.restart().resume(); // as Android goes back: the page below resumes, then the closed one ends
        support.stop().destroy();
        // A second file name, so the watcher sees a new row and a new path.
        File again = takeScreenshot(app, "Screenshot_20261218-110500.png");
        // Waits until a dialog other than the first one is the latest.
        JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue("no new share dialog: " + next, next instanceof ScreenShotShareDialog && next != dialog && next.isShowing());
        assertEquals(again.getAbsolutePath(), ((ScreenShotShareDialog) next).getPath());
        // After the round trip the login page is again the recorded launch activity, not the
        // closed support page.
        assertEquals(GoogleLoginActivity.class, ScreenShot.INSTANCE.getLaunchActivityClass());
    }

    /** A screenshot as the system saves it: the PNG in Pictures/Screenshots, then its row in the media store. */
    private static File takeScreenshot(Application app, String name) throws Exception {
        // The file goes under external storage in Pictures/Screenshots with the given name.
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/" + name);
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 36 by 64 PNG is written so the file exists and can be decoded.
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.ImageColumns.DATA, shot.getAbsolutePath());
        // DATE_MODIFIED is in seconds, so milliseconds are divided by 1000; 5,250 ms becomes 5.
        image.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        // The insert reaches MediaImages, which notifies the watcher.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        return shot;
    }
}
