/*
 * Drives an avatar change end to end. It places one PNG in a test media provider, opens account
 * info, selects the first picture in the Matisse picker, and confirms the crop. It then hands the
 * crop result back to the picker by hand and waits for the upload to land on the stub backend. The
 * provider and permissions must be in place before the picker opens, because the picker builds its
 * grid from the media query it runs on start. The test ends by checking both the server's stored
 * bytes and the app's cached user info.
 */
package com.fenreren.cloud.app.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.MatissePickTest;
import com.beltetra.matisse.internal.ui.MatisseActivity;
import com.beltetra.matisse.internal.ui.MatisseCropImgActivity;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Account info (beltetra://account_info) → avatar: the picture chosen and cropped in the image picker is uploaded to
 * the stub backend (YunApi api/apk/ModifyAvatar.php), which keeps it; the account's details, read again
 * (api/tech/userdetail.php), carry the new avatar address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest {
    /**
     * Files made here are deleted after the test, so the photo never outlives the run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void croppedPictureBecomesTheAvatar() throws Exception {
        // The stub's user record is kept so its avatar field can be polled after the upload.
        Store.User user = JobRoute.signIn("avatar17@mail.example");
        SPUtils.put("UserPhoneNum", "13800000017");
        // Registering the test provider under `MediaStore.AUTHORITY` makes the picker's image
        // queries reach it instead of the real media store.
        Robolectric.setupContentProvider(MatissePickTest.MediaProvider.class, MediaStore.AUTHORITY);
        // This grants both the older storage permissions and `READ_MEDIA_IMAGES`, which newer
        // Android levels use for image access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        File photo = folder.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60×60 blank ARGB bitmap gives a real, decodable PNG. PNG is lossless, so the
            // quality value of 100 has no effect.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, photo.length());
        values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        // This single inserted row is the only picture the picker can list, which makes it adapter
        // position 0.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_info"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountInfoActivity.class.getName());
        Activity info = Robolectric.buildActivity(AccountInfoActivity.class, link).setup().get();
        // Lets account info finish loading before its avatar item is pressed.
        JobRoute.settle(500);
        JobRoute.press(info, "Avatar");

        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), started.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started).setup().get();
        JobRoute.settle(200);
        RecyclerView grid = picker.findViewById(com.beltetra.matisse.R.id.recyclerview);
        // A `RecyclerView` binds no items until it is measured and laid out. Fixing it at 480×800
        // pixels makes position 0 get a view holder, otherwise
        // `findViewHolderForAdapterPosition(0)` would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(com.beltetra.matisse.R.id.button_apply).performClick();
        // The picker opens the crop screen for a result, so the intent is taken from the
        // for-result queue, not the plain started queue.
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        MatisseCropImgActivity crop = Robolectric.buildActivity(MatisseCropImgActivity.class, cropIntent).setup().get();
        JobRoute.settle(200);
        JobRoute.press(crop, "Use");
        assertTrue(JobRoute.settleUntil(crop::isFinishing));
        // Robolectric does not pass results between activities on its own, so the crop's result
        // intent is delivered to the picker here. From there the upload continues.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The avatar field changes only once the stub has stored the upload, so its address prefix
        // marks completion.
        assertTrue(JobRoute.settleUntil(() -> user.avatar.startsWith("http://static.example/uploads/")));
        byte[] kept = StubServer.startOnce().store.uploads.get(user.avatar.substring("http://static.example/uploads/".length()));
        assertTrue(kept.length > 0);
        // The cached user info must carry the same address, which shows the app re-read the
        // details after uploading.
        assertTrue(JobRoute.settleUntil(() -> Cache.getUserInfo() != null && user.avatar.equals(Cache.getUserInfo().getAvatar())));
    }
}
