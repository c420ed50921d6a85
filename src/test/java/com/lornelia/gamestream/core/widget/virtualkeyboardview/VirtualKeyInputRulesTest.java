package com.lornelia.gamestream.core.widget.virtualkeyboardview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.BaseRockerEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView.Direction;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView.ShakerDirectionMode;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combokey.ComboSendHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the virtual joystick and combo keys send to the stream. */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeyInputRulesTest {
    private final List<String> sent = new ArrayList<>();
    private Context context;

    /** Writes each key event as "code down|up" (combo keys: "@time name code down|up"). */
    private final VirtualKeyboardCall recorder = new VirtualKeyboardCall() {
        @Override public void onKey(Integer keycode, boolean isDown) { sent.add(keycode + (isDown ? " down" : " up")); }
        @Override public void onMouse(Byte keycode, boolean isDown) { }
        @Override public void onHandleKey(String key, boolean isHandDown) { }
        @Override public void onMouseMove(boolean isDown, float x, float y) { }
        @Override public void onMouseScroll(byte scrollClicks) { }
        @Override public void onAngle(double radian, float lengthPercent, int rockerType) { }
        @Override public void openConfigKeyboard() { }
        @Override public void onSwitchKey(KeyConfig keyConfig) { }
        @Override public void onComboKey(String keyName, Integer keycode, boolean isDown, int keyMode) {
            sent.add("@" + SystemClock.uptimeMillis() + " " + keyName + " " + keycode + (isDown ? " down" : " up"));
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppInfo.obtainAppInfo(context);
        KeyCodeUtil.init(context);
    }

    /** The game screen closing releases the combo sender (GameViewP). */
    @After
    public void closeGame() {
        ComboSendHelper.INSTANCE.release();
    }

    @Test
    public void joystickDirectionsPressAndReleaseTheirKeys() {
        BaseRockerEvent rocker = new BaseRockerEvent(context);
        rocker.setVirtualKeyboardCall(recorder);
        ShakerDirectionMode wasd = ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE;

        rocker.direction(Direction.DIRECTION_UP, Direction.DIRECTION_CENTER, wasd);
        rocker.direction(Direction.DIRECTION_UP_RIGHT, Direction.DIRECTION_UP, wasd);
        rocker.direction(Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT, wasd);
        rocker.onShakerFinish(Direction.DIRECTION_RIGHT, wasd);
        // W=51, D=32 (Android key codes, translated for the host by onKey): moving on from up-right to right lets W go, D stays held until the stick is let go
        assertEquals(Arrays.asList("51 down", "51 down", "32 down", "51 up", "32 down", "32 up"), sent);

        sent.clear();
        rocker.direction(Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_CENTER, ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE);
        rocker.onShakerFinish(Direction.DIRECTION_DOWN_LEFT, ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE);
        // arrow mode: left 21, down 20
        assertEquals(Arrays.asList("21 down", "20 down", "21 up", "20 up"), sent);
    }

    @Test
    public void aFourWayStickHeldRightPressesItsKeyOnce() {
        BaseRockerEvent rocker = new BaseRockerEvent(context);
        rocker.setVirtualKeyboardCall(recorder);
        CRockerView stick = new CRockerView(context);
        stick.setOnShakeListener(CRockerView.DirectionMode.DIRECTION_4, ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE, rocker);
        stick.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));

        // pushed right and a little down (about 11 and then 15 degrees), then let go
        stick.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 230, 0));
        stick.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 350, 240, 0));
        stick.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 350, 240, 0));
        assertEquals(Arrays.asList("32 down", "32 up"), sent);
    }

    @Test
    public void comboKeysKeepTheirHoldAndGapTimes() {
        ComboSendHelper.INSTANCE.setVirtualKeyboardCall(recorder);
        long start = SystemClock.uptimeMillis();

        ComboSendHelper.INSTANCE.setSendBeans(Arrays.asList(
                new ComboKey("A", 100, 50), new ComboKey("Unknown", 10, 10), new ComboKey("B", 80, 500)), 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A held 100 ms, 50 ms gap, B held 80 ms; a name no key has is skipped
        assertEquals(Arrays.asList(
                "@" + start + " A 29 down",
                "@" + (start + 100) + " A 29 up",
                "@" + (start + 150) + " B 30 down",
                "@" + (start + 230) + " B 30 up"), sent);
    }

    @Test
    public void aComboPressedWhileAnotherRunsTakesOverWithItsOwnTiming() {
        ComboSendHelper.INSTANCE.setVirtualKeyboardCall(recorder);
        long start = SystemClock.uptimeMillis();

        ComboSendHelper.INSTANCE.setSendBeans(Arrays.asList(new ComboKey("A", 100, 50), new ComboKey("B", 80, 500)), 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        ComboSendHelper.INSTANCE.setSendBeans(Arrays.asList(new ComboKey("B", 100, 0)), 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A is let go at once; B is held its full 100 ms
        assertEquals(Arrays.asList(
                "@" + start + " A 29 down",
                "@" + (start + 60) + " A 29 up",
                "@" + (start + 60) + " B 30 down",
                "@" + (start + 160) + " B 30 up"), sent);
    }

    @Test
    public void aComboInTheNextGameGoesToThatGame() {
        VirtualKeyInputRulesTest firstGame = new VirtualKeyInputRulesTest(); // its own recorder and list
        ComboSendHelper.INSTANCE.setVirtualKeyboardCall(firstGame.recorder);
        closeGame();

        ComboSendHelper.INSTANCE.setVirtualKeyboardCall(recorder);
        long start = SystemClock.uptimeMillis();
        ComboSendHelper.INSTANCE.setSendBeans(Arrays.asList(new ComboKey("A", 100, 0)), 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("@" + start + " A 29 down", "@" + (start + 100) + " A 29 up"), sent);
        assertEquals(0, firstGame.sent.size());
    }
}
