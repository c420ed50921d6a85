package com.lornelia.gamestream.core.ui.gamestream;

import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.dlstream.input.InputPacket;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket2;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.ui.gameview.GameView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;


/**
 * Jobs: the in-game menu over a running cloud stream (the one CloudStreamJobTest connects): the floating menu's
 * pages (picture quality confirmed by the stream host, the resolution choice, operation mode, shortcut keys sent to
 * the stream; its Stop is in CloudStreamJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class MenuJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    static GameView openMenu(GameStreamActivity act) {
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        GameView view = act.findViewById(R.id.gameView);
        view.openControlPanel();
        settleUntil(300, () -> false);
        return view;
    }

    /** A text shown anywhere in the activity (toasts are views added to its content). */
    static boolean shows(Activity act, String text) {
        return shows(act.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the host got a key packet (3 down, 4 up) for the Windows virtual-key code. */
    static boolean hostGotKey(int direction, int vk) {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        InputPacket p = new KeyboardPacket2((byte) direction, (byte) vk, (byte) 0, (byte) 0);
        p.serialize(b);
        byte[] head = Arrays.copyOf(b.array(), p.getPacketLength() - 2);
        for (DLStreamNative.Packet sent : DLStreamNative.receivedInput()) {
            if (sent.data.length >= head.length && Arrays.equals(Arrays.copyOf(sent.data, head.length), head)) return true;
        }
        return false;
    }

    @Test
    public void floatingMenuPagesReachTheStream() throws Exception {
        GameStreamActivity act = connect("PRODUCT1");
        openMenu(act);
        View menu = act.findViewById(R.id.float_ball_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Picture: the resolution page; the cloud stream keeps the server's resolution, the choice shows
        JobRoute.press(menu, "Picture");
        JobRoute.press(menu, "Resolution");
        RadioButton hd = (RadioButton) JobRoute.press(menu, "1080p");
        assertTrue(hd.isChecked());

        // Operation: touch mode instead of the mouse
        JobRoute.press(menu, "Controls");
        JobRoute.press(menu, "Pointer mode");
        JobRoute.press(menu, "Touch mode");
        assertFalse(SPController.getInstance().getBooleanValue("key_mouse_mode", true));

        // back on the picture page: low quality; the host confirms the new bitrate and the stream says so
        JobRoute.press(menu, "Picture");
        JobRoute.press(menu, "Picture quality");
        JobRoute.press(menu, "Low");
        assertEquals(0, SPController.getInstance().getBitrateGrade());
        String low = act.getString(R.string.dl_has_been_witched_to, act.getString(R.string.dl_tip_low_quality));
        assertTrue(settleUntil(5000, () -> shows(act, low)));

        // Shortcut keys: copy sends Ctrl+C to the remote desktop
        JobRoute.press(menu, "Shortcut keys");
        JobRoute.press(menu, "Copy");
        assertTrue(settleUntil(3000, () -> hostGotKey(3, 0x43) && hostGotKey(4, 0x43)));
    }
}
