package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.init.GameStreamInit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The cloud stream from the game detail's connect: the stub backend's connect answer opens GameStreamActivity. */
@RunWith(RobolectricTestRunner.class)
public class CloudStreamJobTest {

    @BeforeClass
    public static void startBackend() {
        StubServer.startOnce();
    }

    /** The stream module as App starts it (part start4 adds this call to App.onCreate). */
    @Before
    public void initStreamModule() {
        GameStreamInit.init(RuntimeEnvironment.getApplication());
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

    /** Asks the stub backend for a connection as ConnectionHelper does and enters the stream as the app does. */
    static GameStreamActivity connect(String productCode) {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<RespResult<ServerConnectionRes>> answer = new AtomicReference<>();
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBcApi().serverConnection(productCode, ""),
                new CommonSubscriber<RespResult<ServerConnectionRes>>() {
                    @Override
                    public void onNext(RespResult<ServerConnectionRes> value) {
                        answer.set(value);
                    }
                });
        assertTrue(settleUntil(5000, () -> answer.get() != null));
        ConnectionHelper.Companion.entryGame(detail, answer.get(), true, false, false).onExpandLoad(null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(GameStreamActivity.class, started).setup().get();
    }

    @Test
    public void connectReachesTheStreamView() {
        GameStreamActivity stream = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
    }
}
