package com.lornelia.gamestream.core.ui.gamestream;

import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.dlstream.input.InputPacket;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket2;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.widget.MonitorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;


/**
 * Jobs: the in-game menu over a running cloud stream (the one CloudStreamJobTest connects): the floating menu's
 * pages (picture quality confirmed by the stream host, the resolution choice, operation mode, shortcut keys sent to
 * the stream, key vibration; its Stop is in CloudStreamJobTest), and Live stats showing what the stream measures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class MenuJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    static GameView openMenu(GameStreamActivity act) {
        assertTrue(settleUntil(15_000, DLStreamNative::isRunning));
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

    /** The app's traffic as a device's kernel counts it (Robolectric answers "unsupported"): what its stream connection received. */
    @Implements(TrafficStats.class)
    public static class DeviceTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return DLStreamNative.receivedBytes();
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return 0;
        }
    }

    /** A finger's tap on the switch showing the word: down and up at its centre, dispatched to it. */
    static Switch tap(View root, String word) {
        Switch sw = find(root, word);
        assertTrue(word + " shows", sw != null && sw.isShown() && sw.getHeight() >= 32 * sw.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sw.getWidth() / 2f, sw.getHeight() / 2f, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, sw.getWidth() / 2f, sw.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return sw;
    }

    private static Switch find(View v, String word) {
        if (v instanceof Switch && v.isShown() && word.equals(((Switch) v).getText().toString())) return (Switch) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Switch found = find(((ViewGroup) v).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @Config(shadows = DeviceTraffic.class)
    public void liveStatsShowTheStreamsMeasuresUntilClosed() throws Exception {
        GameStreamActivity act = connect("PRODUCT1");
        assertTrue(settleUntil(15_000, () -> act.findViewById(R.id.screen_loading_progress).getVisibility() == View.GONE));
        openMenu(act);
        View menu = act.findViewById(R.id.float_ball_menu);
        JobRoute.press(menu, "Picture");
        JobRoute.press(menu, "Picture quality");
        JobRoute.press(menu, "Low");
        JobRoute.press(menu, "Back");
        JobRoute.press(menu, "Live stats");
        assertTrue(tap(menu, "Live stats").isChecked());

        // the panel names each value; the round trip and rate the stream library measures on its host connection show
        MonitorView stats = settleUntil(15_000, () -> find(act, MonitorView.class) != null) ? find(act, MonitorView.class) : null;
        assertTrue(stats != null && stats.isShown());
        assertTrue(JobRoute.texts(stats).containsAll(Arrays.asList("Resolution", "Latency", "Rate", "Frame rate", "Packet loss")));
        TextView latency = stats.findViewById(R.id.tv_monitor_rtt);
        TextView rate = stats.findViewById(R.id.tv_monitor_speed);
        assertTrue("latency " + latency.getText() + ", rate " + rate.getText(), settleUntil(15_000, () -> latency.getText().toString().matches("\\s*[1-9]\\d* ms\\s*")
                && rate.getText().toString().matches("(\\d*[1-9][\\d.]*) [KM]/s")));
        TextView fps = stats.findViewById(R.id.tv_monitor_fps);
        assertTrue("frame rate " + fps.getText(), settleUntil(15_000, () -> fps.getText().toString().trim().matches("[1-9]\\d*")));
        // the latency badge tells the same delay
        assertEquals(latency.getText().toString().replace("ms", "").trim(),
                ((TextView) act.findViewById(R.id.dl_network_speed_id_netdelay)).getText().toString().trim());

        JobRoute.press(stats, "Close");
        assertFalse(stats.isShown());
        assertFalse(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", true));
    }

    private static <T extends View> T find(Activity act, Class<T> type) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(act.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (type.isInstance(v)) return type.cast(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    /** Presses the menu's word once it reads at 4.5:1 or more on the menu's panel. */
    private static View pressReading(View menu, String word) throws Exception {
        int panel = ((android.graphics.drawable.GradientDrawable) menu.findViewById(R.id.dl_menu_view_button_rl_bg).getBackground()).getColor().getDefaultColor();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(Arrays.asList(menu));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && v.isShown() && word.equals(((TextView) v).getText().toString().trim())) {
                double ratio = com.lanvivia.voicemodel.ui.LiveRoomJobTest.contrast(((TextView) v).getCurrentTextColor(), panel);
                assertTrue(word + " reads on the menu's panel (" + ratio + ":1)", ratio >= 4.5);
                break;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return JobRoute.press(menu, word);
    }

    @Test
    public void floatingMenuPagesReachTheStream() throws Exception {
        GameStreamActivity act = connect("PRODUCT1");
        openMenu(act);
        View menu = act.findViewById(R.id.float_ball_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Picture: the resolution page; the cloud stream keeps the server's resolution, the choice shows
        pressReading(menu, "Picture");
        pressReading(menu, "Resolution");
        RadioButton hd = (RadioButton) pressReading(menu, "1080p");
        assertTrue(hd.isChecked());

        // Operation: touch mode instead of the mouse
        pressReading(menu, "Controls");
        pressReading(menu, "Pointer mode");
        pressReading(menu, "Touch mode");
        assertFalse(SPController.getInstance().getBooleanValue("key_mouse_mode", true));

        // back on the picture page: low quality; the host confirms the new bitrate and the stream says so
        pressReading(menu, "Picture");
        pressReading(menu, "Picture quality");
        pressReading(menu, "Low");
        assertEquals(0, SPController.getInstance().getBitrateGrade());
        String low = act.getString(R.string.dl_has_been_witched_to, act.getString(R.string.dl_tip_low_quality));
        assertTrue(settleUntil(15_000, () -> shows(act, low)));

        // Shortcut keys: copy sends Ctrl+C to the remote desktop
        pressReading(menu, "Shortcut keys");
        pressReading(menu, "Copy");
        assertTrue(settleUntil(15_000, () -> hostGotKey(3, 0x43) && hostGotKey(4, 0x43)));

        // Key vibration, by a finger's tap: on (the menu closes), its On label set apart from Off
        pressReading(menu, "Controls");
        pressReading(menu, "Key vibration");
        View vibration = tap(menu, "Key vibration");
        assertTrue(((Switch) vibration).isChecked());
        assertTrue(SPController.getInstance().getBooleanValue("key_enable_vibrate", false));
        View page = (View) vibration.getParent();
        TextView on = page.findViewById(R.id.tv_switch_on), off = page.findViewById(R.id.tv_switch_off);
        assertEquals(Color.WHITE, on.getCurrentTextColor());
        assertEquals(Color.BLACK, off.getCurrentTextColor());
    }
}
