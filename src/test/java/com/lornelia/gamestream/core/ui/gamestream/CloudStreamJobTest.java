package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.input.InputManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fenreren.cloud.util.WebSocketHelper;
import com.fenreren.cloud.R;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import com.fenreren.cloud.app.testserver.widget.TestServerDialog;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.recharge.NoBalanceLandDialog;
import com.lornelia.games.binding.input.driver.UsbDriverService;
import com.lornelia.games.communication.dlstream.input.InputPacket;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket2;
import com.lornelia.games.communication.dlstream.input.MultiControllerPacket;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.binding.input.ControllerHandler;
import com.lornelia.gamestream.core.ui.dialog.QuitSessionDialog;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.widget.messageview.MarqueeView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.lornelia.base.db.SPController;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import stubserver.Store;
import stubserver.StubServer;

/** The cloud stream from the game detail's Start: the stub backend gives a server, the user starts the game, GameStreamActivity opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class CloudStreamJobTest {

    private static ActivityController<GameStreamActivity> session;

    @After
    public void endSession() {
        if (session != null) {
            session.pause().stop().destroy();
            session = null;
            // the user's host is given back (the next test starts as a user holding none)
            ApiUtil.INSTANCE.getBcApi().releaseConnect("").blockingFirst();
        }
    }

    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    @BeforeClass
    public static void startBackend() {
        StubServer.startOnce();
    }

    /** The host's hardware decoder (App has already started the stream module). */
    @Before
    public void initStreamModule() {
        // the device's hardware H.264 decoder, as Android's codec list names it
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[]{0x7F420888}).build())
                .build());
        ShadowMediaCodec.addDecoder("c2.vendor.avc.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> out.put(in)));
    }

    /** The stream jobs' tests beside this one: the backend, JobRoute's main-thread Retrofit, the decoder; after, the session ended. */
    public static TestRule streamSession() {
        CloudStreamJobTest stream = new CloudStreamJobTest();
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                StubServer.startOnce();
                // Retrofit's results on the main thread, as on a device (JobRoute loads its Android platform)
                Class.forName("com.fenreren.cloud.app.JobRoute");
                stream.initStreamModule();
            }

            @Override
            protected void after() {
                stream.endSession();
            }
        };
    }

    static boolean settleUntil(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    static final String USER = "streamer@stream.example";

    /** Enters the stream as a signed-in user does: the game's page (beltetra://service_info), Start, the region the
     *  speed test picked, Start game on the server given. */
    static GameStreamActivity connect(String productCode) {
        Activity detail;
        try {
            JobRoute.signIn(USER);
            detail = JobRoute.open("beltetra://service_info?product_code=" + productCode);
            JobRoute.click(detail, R.id.fl_start);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return enterStream();
    }

    /** After a Start: the region the speed test picked, Start game on the server given; the stream screen opens. */
    public static GameStreamActivity enterStream() {
        try {
            assertTrue(settleUntil(20_000, () -> shown(HintDialog.class) != null || shown(TestServerDialog.class) != null
                    && shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_twobtn).isShown()));
            if (shown(HintDialog.class) == null) {
                Thread.sleep(1000); // FastClickUtil takes one click a second, app-wide
                shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_rightBtn).performClick();
                assertTrue(settleUntil(5000, () -> shown(HintDialog.class) != null));
            }
            Thread.sleep(1000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shown(HintDialog.class).findViewById(R.id.dialog_hint_rightBtn).performClick();
        assertTrue(settleUntil(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameStreamActivity.class.getName(), started.getComponent().getClassName());
        // the host binds the stream's USB pad service as Android would
        Intent usb = new Intent(RuntimeEnvironment.getApplication(), UsbDriverService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(usb,
                usb.getComponent(), Robolectric.setupService(UsbDriverService.class).onBind(usb));
        session = Robolectric.buildActivity(GameStreamActivity.class, started).setup();
        GameStreamActivity stream = session.get();
        // the window system gives the stream view its surface (Robolectric's host does not)
        SurfaceView view = stream.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        return stream;
    }

    @Test
    public void connectReachesTheStreamViewAndTheLoadingClearsAsTheGameStarts() {
        GameStreamActivity stream = connect("PRODUCT1");
        View loading = stream.findViewById(R.id.screen_loading_progress);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        // the desktop's tool reports the game's start in stages; the last one ends the loading
        assertTrue(settleUntil(10_000, () -> loading.getVisibility() == View.GONE));
    }

    @Test
    public void firstStreamGuidesTheUserToAMouseMode() throws Exception {
        GameStreamActivity stream = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        // the first stream asks how to control the desktop: mouse, shown how, then used
        View guide = stream.findViewById(R.id.dl_mouse_mode_layer);
        assertTrue(guide.isShown());
        JobRoute.press(guide, "Mouse mode");
        assertTrue(stream.findViewById(R.id.mouse_mode_guide).isShown());
        JobRoute.press(guide, "Start using");
        assertFalse(guide.isShown());
        assertTrue(SPController.getInstance().getBooleanValue("key_mouse_mode", false));
        assertTrue(SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false));
    }

    @Test
    public void playTimeRunningOutIsToldOnTheStream() throws Exception {
        Store.User user = JobRoute.signIn(USER);
        user.playSeconds = 3 * 60 + 20; // the user's play time left: the warning at 3 minutes comes after the stream shows
        WebSocketHelper.instance().connect(); // as App's start does for a signed-in user
        assertTrue(settleUntil(8000, () -> StubServer.startOnce().store.connections(user) > 0));
        GameStreamActivity stream = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        // the stream's bar and one top-up dialog tell the same minutes
        MarqueeView bar = stream.findViewById(R.id.tv_message);
        assertTrue(settleUntil(40_000, () -> bar.isShown() && "Your play time ends in 3 minutes.".equals(bar.getContent())));
        assertOnePrompt("Less than 3 minutes left. Top up to keep playing.");

        // the dialog's agreement: the top-up agreement's page opens in its place
        JobRoute.press(stream, "Top-up agreement");
        assertTrue(opened(Constant.CHARGE_AGREEMENT));
        assertEquals(null, shown(NoBalanceLandDialog.class));
    }

    /** The signed-in user's stream with just under a minute of play left; the screen's own socket tells it (free_expired). */
    private static GameStreamActivity lastMinute(Store.User user) throws Exception {
        user.playSeconds = 59;
        JobRoute.click(JobRoute.open("beltetra://service_info?product_code=PRODUCT1"), R.id.fl_start);
        GameStreamActivity stream = enterStream();
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        assertTrue(settleUntil(8000, () -> shown(NoBalanceLandDialog.class) != null));
        return stream;
    }

    /** Whether the page for the address was started (the activities started last are looked at). */
    private static boolean opened(String url) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (url.equals(i.getStringExtra(WebViewActivity.URL_KEY))) return true;
        }
        return false;
    }

    @Test
    public void otherAmountOfTheLastMinutesTopUpOpensTheRechargePage() throws Exception {
        GameStreamActivity stream = lastMinute(JobRoute.signIn("other@stream.example"));
        JobRoute.press(stream, "Other amount");
        assertTrue(opened(Constant.Charge_Url));
        assertEquals(null, shown(NoBalanceLandDialog.class));
    }

    @Test
    public void lastMinuteOfPlayIsToldOnTheStreamAndItsTopUpStaysUnpaid() throws Exception {
        Store.User user = JobRoute.signIn("last@stream.example");
        GameStreamActivity stream = lastMinute(user);
        // its bar says the last minute
        MarqueeView bar = stream.findViewById(R.id.tv_message);
        assertTrue(settleUntil(5000, () -> bar.isShown() && "Your play time ends in 1 minute.".equals(bar.getContent())));
        assertOnePrompt("Less than 1 minutes left. Top up to keep playing.");

        // the dialog's first gear with Alipay: an order for its sum, which stays unpaid
        JobRoute.press(stream, "Alipay");
        JobRoute.press(stream, "Pay 6");
        List<Map<String, Object>> orders = StubServer.startOnce().store.orders;
        assertTrue(settleUntil(5000, () -> orders.stream().anyMatch(o -> Integer.valueOf(user.id).equals(o.get("uid")))));
        Map<String, Object> order = orders.stream().filter(o -> Integer.valueOf(user.id).equals(o.get("uid"))).findFirst().get();
        assertEquals("6", order.get("amount"));
        assertEquals("alipay", order.get("pay_type"));
        assertEquals(0, order.get("status"));
    }

    /** One top-up dialog shows, with the words given. */
    private static void assertOnePrompt(String words) {
        settleUntil(1000, () -> false);
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NoBalanceLandDialog && d.isShowing()) prompts.add(d);
        assertEquals(1, prompts.size());
        assertTrue(JobRoute.texts(prompts.get(0).getWindow().getDecorView()).contains(words));
    }

    @Test
    public void keyPressOnTheStreamReachesTheHost() {
        GameStreamActivity stream = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));

        stream.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        stream.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        List<DLStreamNative.Packet> sent = DLStreamNative.receivedInput();
        assertTrue(sent.size() >= 2);
        assertArrayEquals(packet(new KeyboardPacket2((byte) 3, (byte) 0x41, (byte) 0, (byte) 0)), sent.get(sent.size() - 2).data);
        assertArrayEquals(packet(new KeyboardPacket2((byte) 4, (byte) 0x41, (byte) 0, (byte) 0)), sent.get(sent.size() - 1).data);
    }

    @Test
    public void padButtonReachesTheHostWithTheOnlyPadActive() {
        GameStreamActivity stream = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        // the user's game pad is plugged in (Android gives it device id 7) and its A is pressed
        InputDevice device = new InputDevice.Builder().setId(7).setName("Pad").setExternal(true)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build();
        shadowOf(stream.getSystemService(InputManager.class)).addInputDevice(device);
        KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD);
        shadowOf(a).setDevice(device);
        stream.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, a);

        // the host gets pad 0's A, with pad 0 the only one active
        MultiControllerPacket pad = new MultiControllerPacket();
        pad.setControllerNumber((byte) 0);
        pad.setActiveControllers((short) 1);
        pad.setButtonFlags((byte) ControllerHandler.A_FLAG);
        List<DLStreamNative.Packet> sent = DLStreamNative.receivedInput();
        assertArrayEquals(packet(pad), sent.get(sent.size() - 1).data);
    }

    @Test
    public void quitThroughTheDialogEndsTheSession() throws Exception {
        GameStreamActivity stream = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        String cid = ((GStreamApp) stream.getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY")).getCid();
        Map<String, String> open = StubServer.startOnce().store.cloudSessions;
        assertTrue(open.containsKey(cid));

        // the menu's Stop: the server says the session may be quit, so the page asks with the server's tip; yes quits it
        MenuJobTest.openMenu(stream);
        assertTrue(settleUntil(8000, () -> MenuJobTest.shows(stream, "00:00:")));
        View menu = stream.findViewById(R.id.float_ball_menu);
        JobRoute.press(menu, "Stop");
        assertTrue(settleUntil(5000, () -> MenuJobTest.shows(stream, "Quit the game?")));
        JobRoute.press(menu, "Yes");

        assertTrue(settleUntil(5000, stream::isFinishing));
        assertFalse(open.containsKey(cid));
    }

    private static byte[] packet(InputPacket p) {
        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        p.serialize(b);
        return Arrays.copyOf(b.array(), p.getPacketLength());
    }
}
