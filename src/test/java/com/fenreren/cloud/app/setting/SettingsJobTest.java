package com.fenreren.cloud.app.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.MatissePickTest;
import com.beltetra.matisse.internal.ui.MatisseActivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.about.AboutUsActivity;
import com.fenreren.cloud.app.vkeyboard.VKeyboardEditActivity;
import com.fenreren.cloud.app.vkeyboard.keyboard.VKeyboardActivity;
import com.fenreren.cloud.app.about.activity.FeedbackActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Settings from a web page's bridge (WebViewActivity.skipInnerPage("3")): switching the automatic server choice on
 * asks first, then is stored on the stub backend (BaseApi set_speed_mode) and read back when settings open again
 * (user_settings); the notification page keeps the game-notification switch switched off; About us checks the
 * version (api/version) and says it is the latest, and its feedback page sends the chosen type and description;
 * custom keyboards list the user's own, and one opens in the keyboard editor and is saved under a new name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void serverChoiceIsStoredAndNotificationSwitchKept() throws Exception {
        JobRoute.signIn("settings14@mail.example");
        SPUtils.put("UserPhoneNum", "13800000014");
        Activity settings = openSettings();
        assertFalse(UserInfoCache.isAutoSelectIdc());

        JobRoute.press(settings, "Automatic server selection");
        JobRoute.press(settings, "OK");
        assertTrue(JobRoute.settleUntil(UserInfoCache::isAutoSelectIdc));

        UserInfoCache.setAutoSelectIdc(false); // forget it locally: the server has it
        openSettings();
        assertTrue(JobRoute.settleUntil(UserInfoCache::isAutoSelectIdc));

        JobRoute.press(settings, "Notifications");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationManagerActivity.class.getName(), next.getComponent().getClassName());
        Activity notices = Robolectric.buildActivity(NotificationManagerActivity.class, next).setup().get();
        assertTrue(((CheckBox) notices.findViewById(R.id.cb_game_notification)).isChecked()); // on until switched off
        JobRoute.press(notices, "Game notifications");
        notices = Robolectric.buildActivity(NotificationManagerActivity.class, next).setup().get();
        assertFalse(((CheckBox) notices.findViewById(R.id.cb_game_notification)).isChecked());

        android.view.View aboutUs = settings.findViewById(R.id.siv_about_us); // below the window: the user scrolls to it
        aboutUs.requestRectangleOnScreen(new android.graphics.Rect(0, 0, aboutUs.getWidth(), aboutUs.getHeight()), true);
        JobRoute.settle(200);
        JobRoute.press(settings, "About us");
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        JobRoute.press(about, "Check for updates");
        String latest = about.getString(R.string.notUpdate);
        assertTrue(JobRoute.settleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && JobRoute.texts(ShadowToast.getLatestToast().getView()).contains(latest)));

        // About us → Feedback: a type, a description, Submit; the report reaches the backend and the page closes
        JobRoute.press(about, "Feedback");
        next = shadowOf(about).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        JobRoute.press(feedback, "Black screen");
        feedback.<EditText>findViewById(R.id.et_text_info).setText("The screen stays black after connecting");
        assertTrue(feedback.findViewById(R.id.tv_submit).isEnabled());
        // with pictures of the phone's gallery, picked through Add picture: both show beside the Add tile; one is removed
        File[] photos = galleryPhotos("black-screen.png", "settings.png");
        JobRoute.press(feedback, "Add picture");
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
        JobRoute.settle(200);
        RecyclerView grid = picker.findViewById(com.beltetra.matisse.R.id.recyclerview);
        for (int i = 0; i < 2; i++) { // the pictures themselves
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            JobRoute.settle(200);
        }
        JobRoute.press(picker, "Done (2/3)");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(feedback.getWindow().getDecorView()).contains("Add pictures (2/3)")));
        RecyclerView tiles = feedback.findViewById(R.id.rv_picture);
        assertEquals("two pictures and the Add tile", 3, tiles.getChildCount());
        android.view.View[] shown = {tiles.getChildAt(0), tiles.getChildAt(1), tiles.getChildAt(2).findViewById(R.id.iv_picture)};
        int right = 0;
        for (android.view.View tile : shown) { // whole, side by side, inside the window
            android.graphics.Rect r = new android.graphics.Rect();
            assertTrue(tile.getGlobalVisibleRect(r) && r.width() == tile.getWidth() && r.height() == tile.getHeight() && r.left >= right);
            right = r.right;
        }
        assertEquals("Add picture", shown[2].getContentDescription());
        JobRoute.press(shown[0], "Delete");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(feedback.getWindow().getDecorView()).contains("Add pictures (1/3)")));
        File photo = photos[1];
        int before = StubServer.startOnce().store.feedback.size();
        JobRoute.press(feedback, feedback.getString(R.string.serviceinfo_btn_submit));
        assertTrue(JobRoute.settleUntil(() -> StubServer.startOnce().store.feedback.size() > before));
        java.util.Map<String, String> sent = StubServer.startOnce().store.feedback.get(before);
        assertEquals("7", sent.get("question_type"));
        assertNotNull("no picture kept with the report", sent.get("images"));
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), StubServer.startOnce().store.uploads.get(sent.get("images")));
        assertTrue(JobRoute.settleUntil(feedback::isFinishing));
    }

    /** Pictures in the phone's gallery (the media store), newest first, which the user allowed the app to read. */
    private File[] galleryPhotos(String... names) throws Exception {
        Robolectric.setupContentProvider(MatissePickTest.MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File[] photos = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            photos[i] = folder.newFile(names[i]);
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                Bitmap.createBitmap(64 + i, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.SIZE, photos[i].length());
            values.put(MediaStore.MediaColumns.DATA, photos[i].getAbsolutePath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, names.length - i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return photos;
    }

    /** Custom keyboards: the page lists the user's keyboards (an encrypted call, api/usersControl.php?4); one opens in the
     *  editor and is saved there under a new name. */
    @Test
    public void myKeyboardsListed() throws Exception {
        JobRoute.signIn("settings15@mail.example");
        SPUtils.put("UserPhoneNum", "13800000015");
        // a keyboard the user made in a game (the stream's keyboard service)
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://business.svc-one.example/v1/keyboard/create").header("Authorization", BEARER.get())
                .post(new okhttp3.FormBody.Builder().add("key_name", "My racer").add("cate_id", "2").add("width", "1280").add("height", "720")
                        .add("keyboard_type", "0").add("author_name", "13800000015").add("line_info", "[]")
                        .add("key_info", "[{\"keyName\":\"W\",\"keyMode\":1,\"keyStyle\":0,\"keyPressMode\":1,\"keyShape\":1,"
                                + "\"keyTop\":160,\"keyLeft\":540,\"keyWidth\":90,\"keyHeight\":90}]").build()).build()).execute().close();
        Activity settings = openSettings();
        JobRoute.press(settings, "Custom keyboards");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(VKeyboardActivity.class.getName(), next.getComponent().getClassName());
        Activity keyboards = Robolectric.buildActivity(VKeyboardActivity.class, next).setup().get();
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(keyboards.findViewById(R.id.vkeyboardAct_id_recycler)).contains("My racer")));

        // the keyboard opens in the editor, with its keys fetched from the backend
        JobRoute.press(keyboards, "My racer");
        JobRoute.press(keyboards, "OK");
        assertTrue(JobRoute.settleUntil(() -> shadowOf(keyboards).peekNextStartedActivity() != null));
        next = shadowOf(keyboards).getNextStartedActivity();
        assertEquals(VKeyboardEditActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(VKeyboardEditActivity.class, next).setup().get();
        JobRoute.settle(500);
        assertTrue(editor.findViewById(R.id.vkeyboardAct_id_keyboard).isShown());
        // the first edit's guide, step by step, then the edit bar's Save: a new name in the save dialog, its Save
        for (int i = 0; i < 4; i++) JobRoute.press(editor, "Next");
        JobRoute.press(editor, "Got it");
        JobRoute.press(editor, "Save");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.dl_gkeyboard_save_configname).setText("My racer tuned");
        JobRoute.press(editor, "Save");
        assertTrue(JobRoute.settleUntil(() -> myKeyboards().contains("My racer tuned")));
    }

    /** The signed-in user's token as the stream's keyboard service sends it. */
    private static final java.util.function.Supplier<String> BEARER = () -> "Bearer " + DLUserManager.getInstance().getUserToken();

    /** The user's own keyboards, as the keyboard service lists them. */
    private static String myKeyboards() {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://business.svc-one.example/v1/keyboard/my_list").header("Authorization", BEARER.get()).post(new okhttp3.FormBody.Builder().build()).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity openSettings() throws Exception {
        WebViewActivity web = JobRoute.open("beltetra://webview?webViewActUrl=http%3A%2F%2Fyun.cloudapp.example%2Fhelp");
        web.skipInnerPage("3", "");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        JobRoute.settle(500);
        return settings;
    }

}
