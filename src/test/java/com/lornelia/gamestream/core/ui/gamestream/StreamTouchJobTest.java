/*
 * Checks that a short drag sent to the window's root view reaches the host as a mouse packet. It
 * does not use the stream session rule. Instead it drives a `CloudStreamJobTest` instance by hand:
 * the stub backend starts once per class, the stream module is set up before each test, and the
 * session ends after each test.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenreren.cloud.R;
import com.lornelia.games.communication.jni.DLStreamNative;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Job: a tap on the stream, through the window the user touches, reaches the host as mouse input (the stream's default mouse mode). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class StreamTouchJobTest {
    /**
     * This instance is used only for its setup and teardown hooks. The tests reach the stream
     * itself through static calls.
     */
    private final CloudStreamJobTest stream = new CloudStreamJobTest();

    @BeforeClass
    public static void startBackend() {
        StubServer.startOnce();
    }

    @Before
    public void decoder() {
        stream.initStreamModule();
    }

    @After
    public void end() {
        stream.endSession();
    }

    @Test
    public void tapOnTheStreamSendsMouseInput() {
        GameStreamActivity act = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        View loading = act.findViewById(R.id.screen_loading_progress); // it takes no taps until the game has started
        assertTrue(settleUntil(10_000, () -> loading.getVisibility() == View.GONE));
        // Input that was already received is counted here, so only packets from this gesture are
        // scanned.
        int before = DLStreamNative.receivedInput().size();
        View window = act.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at (200, 200), moves 40 px right and 20 px down, and lifts at
        // (240, 220), all within 60 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 220, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 240, 220, 0));
        // Polls for up to 3 s. Each pass re-reads the list's current size, so packets that arrive
        // later are scanned too.
        assertTrue(settleUntil(3000, () -> {
            for (DLStreamNative.Packet p : DLStreamNative.receivedInput().subList(before, DLStreamNative.receivedInput().size())) {
                if (p.data.length > 0 && p.data[0] == 6) return true; // MousePacket2, the reliable-mode mouse packet
            }
            return false;
        }));
    }
}
