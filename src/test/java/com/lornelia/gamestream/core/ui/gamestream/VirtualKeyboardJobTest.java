package com.lornelia.gamestream.core.ui.gamestream;

import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.hostGotKey;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.openMenu;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job: the on-screen keyboard over a running cloud stream, from the menu's home page (its Text keyboard item, the one
 * the menu a user sees offers): the keyboard shows over the stream and its keys reach the host.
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
        assertTrue(settleUntil(2000, () -> items.getChildCount() > 0));
        JobRoute.press(act.findViewById(R.id.float_ball_menu), "Text keyboard");
        View keyboard = act.findViewById(R.id.word_keyboard);
        assertTrue(settleUntil(3000, keyboard::isShown));

        TextView w = key(keyboard, "W");
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(settleUntil(2000, () -> hostGotKey(3, 0x57) && hostGotKey(4, 0x57)));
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
