package com.lornelia.gamestream.core.ui.gamestream;

import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.click;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.hostGotKey;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveConfigDialog;

import org.junit.Test;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Job: the on-screen game keyboard over a running cloud stream, from the setting menu's keyboard button: the official
 * keyboards listed by the keyboard service, one chosen, its keys shown over the stream and sending their keys to the
 * host, then edited and saved as the user's own keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeyboardJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    @Test
    public void virtualKeyboardChosenPressedEditedAndSaved() throws Exception {
        SPController.getInstance().setBooleanValue("key_is_zswk", true);
        GameStreamActivity act = connect("PRODUCT1");
        openMenu(act);

        // the menu's keyboard button opens the keyboard picker; the official list comes from the keyboard service
        click(act, R.id.iv_virutal_keyboard);
        RecyclerView official = act.findViewById(R.id.dl_virtual_keyboard_recycler);
        assertTrue(settleUntil(3000, () -> official.getChildCount() > 2));
        View wasd = official.getChildAt(2);
        assertEquals("WASD move", ((TextView) wasd.findViewById(R.id.dl_vkeyboard_name)).getText().toString());
        wasd.performClick();
        settleUntil(300, () -> false);
        click(act, R.id.dl_dialog_virtual_main_use);
        ViewGroup keys = act.findViewById(R.id.dl_custom_game_keyboard);
        assertTrue(settleUntil(3000, () -> keys.getChildCount() == 4));
        assertFalse(act.findViewById(R.id.custom_keyboard_main).isShown());

        // pressing the on-screen W sends W to the remote desktop
        CustomKeyViewNew w = key(keys, "W");
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        w.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(settleUntil(2000, () -> hostGotKey(3, 0x57) && hostGotKey(4, 0x57)));

        // edit it and save it under a new name: it becomes the user's own keyboard
        openMenu(act);
        click(act, R.id.iv_virutal_keyboard);
        RecyclerView again = act.findViewById(R.id.dl_virtual_keyboard_recycler);
        assertTrue(settleUntil(3000, () -> again.getChildCount() > 2));
        again.getChildAt(2).performClick();
        settleUntil(300, () -> false);
        click(act, R.id.dl_dialog_virtual_main_edit);
        assertTrue(settleUntil(3000, () -> Constant.DL_VIRTUAL_KEYBOARD_EDIT));
        click(act, R.id.dl_custom_game_keyboard_save);
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save instanceof SaveConfigDialog);
        ((TextView) save.findViewById(R.id.dl_gkeyboard_save_configname)).setText("My WASD");
        save.findViewById(R.id.dl_gkeyboard_save_save).performClick();
        // asked from here without running the screen on: the reloaded keyboard starts the cursor hint (CursorAnimView,
        // an animator set that restarts itself until cancelled), which the test's paused clock never runs past
        assertTrue(ownKeyboardNamed("My WASD"));
    }

    /** Whether the keyboard service lists one of the user's own keyboards by that name (asked as the app asks). */
    private static boolean ownKeyboardNamed(String name) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until) {
            okhttp3.Request list = new okhttp3.Request.Builder().url("http://business.svc-one.example/v1/keyboard/my_list")
                    .post(new okhttp3.FormBody.Builder().add("page", "1").build()).build();
            try (okhttp3.Response r = http.newCall(list).execute()) {
                if (r.body().string().contains("\"key_name\":\"" + name + "\"")) return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The key view of that name among the keyboard's keys (each sits in its move frame). */
    private static CustomKeyViewNew key(ViewGroup keys, String name) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            View frame = keys.getChildAt(i);
            View k = frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() > 0 ? ((ViewGroup) frame).getChildAt(0) : frame;
            if (k instanceof CustomKeyViewNew && name.contentEquals(((CustomKeyViewNew) k).getText())) return (CustomKeyViewNew) k;
        }
        throw new AssertionError("no key " + name);
    }

}
