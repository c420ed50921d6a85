package com.lornelia.gamestream.core.ui.gamestream;

import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.hostGotKey;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveConfigDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Job: the on-screen keyboard over a running cloud stream, from the menu's home page (its Text keyboard item, the one
 * the menu a user sees offers): the keyboard shows over the stream and its keys reach the host; a game's own keyboard
 * on the stream, edited from the keyboard list and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class VirtualKeyboardJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    @Test
    public void textKeyboardFromTheMenuSendsItsKeysToTheHost() throws Exception {
        GameStreamActivity act = connect("PRODUCT1");
        openMenu(act);
        RecyclerView items = act.findViewById(R.id.items);
        assertTrue(settleUntil(8000, () -> items.getChildCount() > 0));
        JobRoute.press(act.findViewById(R.id.float_ball_menu), "Text keyboard");
        View keyboard = act.findViewById(R.id.word_keyboard);
        assertTrue(settleUntil(8000, keyboard::isShown));

        TextView w = key(keyboard, "W");
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(settleUntil(8000, () -> hostGotKey(3, 0x57) && hostGotKey(4, 0x57)));
    }

    /** A game with an official keyboard (its label's key_id) opens the stream, on a phone held sideways, with that
     *  keyboard's keys inside the window (a round one square about its saved centre); its Keyboards leads to the list (over the Mouse mode / Touch mode choice; the
     *  keyboard listed once, its details naming the author), where the keyboard is edited (a key added from the editor's
     *  key panel, which hides the edit bar beneath it) and saved as the user's own,
     *  after the save dialog refuses an empty name; another user's keyboards don't hold it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "land")
    public void gameKeyboardFromTheStreamIsEditedAndSaved() throws Exception {
        JobRoute.signIn(CloudStreamJobTest.USER);
        JobRoute.click(JobRoute.open("beltetra://service_info?product_code=PRODUCT7"), R.id.fl_start);
        // the keyboard's cursor pulse never ends: frames run only as the looper is stepped (settleUntil's bounded steps)
        ShadowChoreographer.setPaused(true);
        GameStreamActivity act = CloudStreamJobTest.enterStream();
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        View keyboardTitle = act.findViewById(R.id.dl_virtual_title_siwtch);
        assertTrue(settleUntil(5000, () -> keyboardTitle.isShown() && keyboardTitle.getWidth() > 0));
        View window = act.getWindow().getDecorView();
        assertTrue(settleUntil(8000, () -> inWindow(window, "W") && inWindow(window, "A") && inWindow(window, "S") && inWindow(window, "D")));
        // its round E key, saved 130 x 90 at the height of W (90 x 90), is drawn square about its saved centre
        View w = box(window, "W"), e = box(window, "E");
        assertEquals(e.getWidth(), e.getHeight());
        assertEquals(centre(w)[1], centre(e)[1], 1);
        assertEquals(centre(w)[0] + (965 - 205) * w.getWidth() / 90f, centre(e)[0], 2);

        JobRoute.press(act, "Keyboards");
        View list = act.findViewById(R.id.custom_keyboard_main);
        // the list's fragment comes with a later frame
        assertTrue(settleUntil(8000, () -> {
            RecyclerView r = list.findViewById(R.id.dl_virtual_keyboard_recycler);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 2;
        }));
        RecyclerView keyboards = list.findViewById(R.id.dl_virtual_keyboard_recycler);
        // the first stream's Mouse mode / Touch mode choice is up: the list's search box and Text keyboard row take a finger's tap
        assertTrue(settleUntil(15_000, () -> act.findViewById(R.id.screen_loading_progress).getVisibility() == View.GONE));
        assertTrue(act.findViewById(R.id.dl_mouse_mode_layer).isShown());
        for (String word : new String[]{"Search", "Text keyboard"}) {
            View shown = shown(list, word), row = shown;
            while (!row.isClickable()) row = (View) row.getParent();
            assertTrue(word + " takes the tap", within(touched(window, centre(shown)), row));
        }
        keyboards.scrollToPosition(keyboards.getAdapter().getItemCount() - 1); // the user scrolls to the official ones
        assertTrue(settleUntil(8000, () -> JobRoute.texts(keyboards).contains("WASD move")));
        JobRoute.settle(3000); // room for a next page to come
        assertEquals(1, java.util.Collections.frequency(JobRoute.texts(keyboards), "WASD move"));
        JobRoute.press(list, "WASD move");
        assertTrue(settleUntil(8000, () -> JobRoute.texts(list).contains("Author: Official")));
        JobRoute.press(list, "Edit");
        // the first edit's guide, step by step
        for (int i = 0; i < 4; i++) {
            assertTrue(settleUntil(8000, () -> drawn(act.getWindow().getDecorView(), "Next")));
            JobRoute.press(act, "Next");
        }
        assertTrue(settleUntil(8000, () -> drawn(act.getWindow().getDecorView(), "Got it")));
        JobRoute.press(act, "Got it");
        // a key from the editor's key panel: the user taps Q on it, and the keyboard shows a Q key
        JobRoute.press(act.findViewById(R.id.llt_edit_content), "Keyboard");
        android.inputmethodservice.KeyboardView panel = act.findViewById(R.id.dl_word_custom_keyboard);
        assertTrue(settleUntil(8000, () -> panel.isShown() && panel.getHeight() > 0));
        // the panel hides the edit bar's words it lies on, and they take no tap there
        View panelRoot = (View) panel.getParent(), editBar = act.findViewById(R.id.llt_edit_content);
        for (TextView word : words(editBar)) {
            int[] at = centre(word);
            if (contains(panelRoot, at)) assertTrue(word.getText() + " hidden", covered(word) && !within(touched(window, at), editBar));
        }
        tap(panel, "q");
        assertTrue(settleUntil(8000, () -> inWindow(window, "Q")));
        JobRoute.press(act.findViewById(R.id.llt_edit_content), "Save");
        assertTrue(settleUntil(8000, () -> CloudStreamJobTest.shown(SaveConfigDialog.class) != null));

        SaveConfigDialog save = CloudStreamJobTest.shown(SaveConfigDialog.class);
        EditText name = save.findViewById(R.id.dl_gkeyboard_save_configname);
        name.setText("");
        JobRoute.press(act, "Save");
        String refusal = act.getString(R.string.dl_keyboard_configname_not_null);
        assertTrue(settleUntil(8000, () -> MenuJobTest.shows(act, refusal))); // on the page beneath the dialog

        name.setText("My WASD");
        JobRoute.press(act, "Save");
        String token = com.fenreren.cloud.data.io.user.DLUserManager.getInstance().getUserToken();
        assertTrue(settleUntil(5000, () -> myKeyboards(token).contains("My WASD")));
        stubserver.Store store = stubserver.StubServer.startOnce().store;
        String other = store.issueToken(store.userByEmail("other-player@example.com", true)).value; // another user signed in
        assertFalse(myKeyboards(other).contains("My WASD"));
    }

    /** The drawn box of the keyboard's key showing that text. */
    private static View box(View window, String name) {
        View k = key(window, name);
        while (!(k.getParent() instanceof CustomDragViewHelper)) k = (View) k.getParent();
        return k;
    }

    /** Whether the keyboard's key showing that text lies wholly inside the window. */
    private static boolean inWindow(View window, String name) {
        View k = key(window, name);
        while (k != null && !(k.getParent() instanceof CustomDragViewHelper)) k = (View) k.getParent();
        int[] at = new int[2];
        if (k == null || !k.isShown()) return false;
        k.getLocationInWindow(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + k.getWidth() <= window.getWidth() && at[1] + k.getHeight() <= window.getHeight();
    }

    /** Taps the key panel's key labelled so, where it is drawn. */
    private static void tap(android.inputmethodservice.KeyboardView panel, String label) {
        for (android.inputmethodservice.Keyboard.Key k : panel.getKeyboard().getKeys()) {
            if (!label.contentEquals(k.label == null ? "" : k.label)) continue;
            float x = k.x + k.width / 2f + panel.getPaddingLeft(), y = k.y + k.height / 2f + panel.getPaddingTop();
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            JobRoute.settle(300);
            return;
        }
        throw new AssertionError("the key panel shows no " + label);
    }

    /** Whether a view showing the word is on screen and laid out. */
    private static boolean drawn(View v, String word) {
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return v.isShown() && v.getWidth() > 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (drawn(((ViewGroup) v).getChildAt(i), word)) return true;
        }
        return false;
    }

    /** The user's own keyboards (the user's token), as the keyboard service lists them. */
    private static String myKeyboards(String token) {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().header("Authorization", "Bearer " + token)
                .url("http://business.svc-one.example/v1/keyboard/my_list").post(new okhttp3.FormBody.Builder().build()).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view with that text or hint. */
    private static TextView shown(View v, String word) {
        if (v instanceof TextView && v.isShown() && (word.contentEquals(((TextView) v).getText()) || word.contentEquals(String.valueOf(((TextView) v).getHint())))) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), word);
            if (t != null) return t;
        }
        return null;
    }

    /** The shown words under the view. */
    private static java.util.List<TextView> words(View v) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(words(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The view's centre in the window. */
    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    private static boolean contains(View v, int[] at) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return v.isShown() && at[0] >= p[0] && at[1] >= p[1] && at[0] < p[0] + v.getWidth() && at[1] < p[1] + v.getHeight();
    }

    private static boolean within(View v, View parent) {
        while (v != null && v != parent) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v != null;
    }

    /** The view a finger's touch at that point of the window goes to, as touches are dispatched: the last drawn first. */
    private static View touched(View v, int[] at) {
        if (!contains(v, at)) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View t = touched(((ViewGroup) v).getChildAt(i), at);
            if (t != null) return t;
        }
        return v.isClickable() ? v : null;
    }

    /** Whether a view with an opaque background is drawn over the view's centre. */
    private static boolean covered(View v) {
        int[] at = centre(v);
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup parent = (ViewGroup) c.getParent();
            for (int i = parent.indexOfChild(c) + 1; i < parent.getChildCount(); i++) {
                if (opaqueAt(parent.getChildAt(i), at)) return true;
            }
        }
        return false;
    }

    private static boolean opaqueAt(View v, int[] at) {
        if (!contains(v, at)) return false;
        if (v.getBackground() != null && v.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (opaqueAt(((ViewGroup) v).getChildAt(i), at)) return true;
        }
        return false;
    }

    /** The keyboard's key showing that text. */
    private static TextView key(View v, String name) {
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView k = key(((ViewGroup) v).getChildAt(i), name);
                if (k != null) return k;
            }
        }
        return null;
    }
}
