package com.lornelia.gamestream.core.ui.gameviewlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.os.Looper;

import com.evvovia.games.binding.input.driver.UsbDriverService;
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView;
import android.provider.Settings;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Job: the local (remote-PC) stream. The Device tab's Connect opens GameStreamActivity in local mode with the session
 * the stub backend's connect answer gives; the test plays the PC's agent on the signalling socket (offer, candidates) and on
 * UDP (ICE checks, the data channel it opens). The session connects, a key press reaches the data channel, quit ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStreamJobTest {
    private static StubServer server;

    @BeforeClass
    public static void startBackend() {
        server = StubServer.startOnce();
    }

    private static OkHttpClient client() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager tm = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, new X509TrustManager[]{tm}, null);
        return new OkHttpClient.Builder().sslSocketFactory(sc.getSocketFactory(), tm).build();
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void sessionConnectsCarriesKeysAndQuits() throws Exception {
        Store store = server.store;
        // a device always has an ANDROID_ID (the phone's device_code); Robolectric's settings hold none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5b1d2f3a4c6e7d80");
        Store.User user = JobRoute.signIn("local@user.example");
        Store.Device pc = store.registerDevice(user, "Desk", "d-local", 2);
        pc.ip = "192.168.1.30";
        pc.online = true;

        // the PC's agent, always connected: signalling socket (before any session) and a UDP port
        DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        udp.setSoTimeout(200);
        LinkedBlockingQueue<JSONObject> fromPhone = new LinkedBlockingQueue<>();
        WebSocket agent = client().newWebSocket(new Request.Builder()
                .url("wss://signal.example/device?device=" + pc.uniqueId).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                try {
                    fromPhone.add(new JSONObject(text));
                } catch (Exception ignored) {
                }
            }
        });

        // the Device tab lists the PC; Connect opens the local stream with the session the backend opened
        HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivityNew.class).putExtra("tab_position", 0)).setup().get();
        View page = home.findViewById(com.fenreren.cloud.R.id.all_devices_container);
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Desk")));
        View card = JobRoute.press(page, "Desk"); // the PC's row opens its menu
        // the tab loads its list again (its cards come back with menus shut): a user opens the new card's menu
        if (!card.isAttachedToWindow()) JobRoute.press(page, "Desk");
        JobRoute.press(page, "Connect");
        assertTrue(JobRoute.settleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Store.Session session = store.sessionTo(pc);
        assertNotNull(session);
        // the host binds the stream's USB gamepad service as Android does (Robolectric hands out no binder itself)
        Intent usb = new Intent(RuntimeEnvironment.getApplication(), UsbDriverService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(usb,
                usb.getComponent(), Robolectric.buildService(UsbDriverService.class, usb).create().get().onBind(usb));
        Intent launched = shadowOf(home).getNextStartedActivity();
        ActivityController<GameStreamActivity> controller = Robolectric.buildActivity(GameStreamActivity.class, launched).setup();
        GameStreamActivity activity = controller.get();
        // the host gives the stream view its surface: the stream starts from its callbacks
        android.view.SurfaceView surface = activity.findViewById(R.id.surface_view_local);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 1280, 720);
        }
        settle(1000);

        // the phone's handshake reaches the PC over the signalling socket; the PC offers a data channel
        JSONObject handshake = next(fromPhone, "handshake");
        assertEquals(session.sessionKey, handshake.getString("sessionKey"));
        String offer = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0\r\n"
                + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:pcuf\r\n"
                + "a=ice-pwd:pcpwdpcpwdpcpwdpcpwdpc\r\na=setup:actpass\r\na=mid:0\r\na=sctp-port:5000\r\n";
        agent.send(new JSONObject().put("data", new JSONObject().put("type", "sdp").put("sdp", offer)).toString());
        agent.send(new JSONObject().put("data", new JSONObject().put("type", "candidate").put("candidate", new JSONArray()
                .put(new JSONObject().put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 " + udp.getLocalPort()
                        + " typ host generation 0").put("sdpMid", "0").put("sdpMLineIndex", 0)))).toString());
        settle(500);
        assertEquals("answer", next(fromPhone, "sdp").getString("typevalue"));

        // the phone's check reaches the PC's port; answered, the PC opens its input channel
        byte[] buf = new byte[2048];
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        do {
            udp.receive(p);
        } while (buf[0] != 1);
        udp.send(new DatagramPacket(new byte[]{2}, 1, p.getSocketAddress()));
        byte[] open = {3, 0, 1, 'i', 'n'};
        udp.send(new DatagramPacket(open, open.length, p.getSocketAddress()));
        settle(1500);
        View stream = activity.findViewById(R.id.surface_view_local);
        assertTrue(stream.isShown());

        // a key press reaches the data channel (the polled key state carries its key code)
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        settle(300);
        boolean keySeen = false;
        long until = System.currentTimeMillis() + 3000;
        while (!keySeen && System.currentTimeMillis() < until) {
            try {
                udp.receive(p);
            } catch (java.net.SocketTimeoutException e) {
                continue;
            }
            for (int i = 3; i < p.getLength() && buf[0] == 4; i++) keySeen |= buf[i] == 0x41;
        }
        assertTrue(keySeen);

        // quit from the menu the network ball opens (a tap on it): leave, confirm; the session ends at the backend
        View ball = activity.findViewById(R.id.network_float_ball);
        assertTrue(ball.isShown());
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(500);
        View menu = activity.findViewById(R.id.float_ball_menu);
        JobRoute.press(menu, "Close");
        JobRoute.press(menu, "Yes");
        settle(1500);
        assertTrue(activity.isFinishing());
        assertTrue(!store.sessions.contains(session));
        udp.close();
        agent.close(1000, null);
    }

    @Test
    public void pinchLiftedOneFingerAtATimeEndsTheTwoFingerTouch() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5b1d2f3a4c6e7d81");
        Store.User user = JobRoute.signIn("pinch@user.example");
        Store.Device pc = server.store.registerDevice(user, "Desk", "d-pinch", 2);
        pc.ip = "192.168.1.31";
        pc.online = true;
        HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivityNew.class).putExtra("tab_position", 0)).setup().get();
        View page = home.findViewById(com.fenreren.cloud.R.id.all_devices_container);
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Desk")));
        if (!JobRoute.press(page, "Desk").isAttachedToWindow()) JobRoute.press(page, "Desk");
        JobRoute.press(page, "Connect");
        assertTrue(JobRoute.settleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent usb = new Intent(RuntimeEnvironment.getApplication(), UsbDriverService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(usb,
                usb.getComponent(), Robolectric.buildService(UsbDriverService.class, usb).create().get().onBind(usb));
        GameStreamActivity activity = Robolectric.buildActivity(GameStreamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle(1000);

        // two fingers down together, spread apart (a pinch), then lifted one at a time, 300 ms apart
        View stream = activity.findViewById(R.id.surface_view_local);
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        stream.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        stream.dispatchTouchEvent(pinch(props, 50, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350));
        for (int i = 1; i <= 5; i++) stream.dispatchTouchEvent(pinch(props, 50 + 20 * i, MotionEvent.ACTION_MOVE, 350 + 60 * i));
        stream.dispatchTouchEvent(pinch(props, 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 650));
        stream.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 300, 300, 0));
        settle(300);
        // the two-finger touch is over: the stream's scroll area takes drags again
        assertTrue(((StreamViewScrollView) activity.findViewById(R.id.scroll_stream_view_local)).isScrollEnabled());
    }

    private static MotionEvent pinch(MotionEvent.PointerProperties[] props, long time, int action, float secondX) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = 300 - (secondX - 350);
        a.y = 300;
        b.x = secondX;
        b.y = 300;
        return MotionEvent.obtain(0, time, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static JSONObject next(LinkedBlockingQueue<JSONObject> q, String type) throws Exception {
        long until = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < until) {
            settle(100);
            JSONObject o = q.poll(100, TimeUnit.MILLISECONDS);
            if (o != null && type.equals(o.optString("type"))) return o;
        }
        throw new AssertionError("no " + type + " from the phone");
    }
}
