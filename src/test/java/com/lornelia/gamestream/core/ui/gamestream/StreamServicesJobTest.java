/*
 * Tests three cloud-stream services that run beside the picture, each through `connect` under the
 * stream session rule: the user statistics frame the stub collector receives, the saved game
 * accounts sent encrypted to the desktop tool, and the dialog shown when the video cannot be
 * decoded. The stub's `StreamToolSocket` lists hold frames from every earlier session, so each
 * test counts them before connecting and compares only the frames that come after. `frame`
 * rebuilds the exact bytes the stream should send, so a frame can be checked byte for byte.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.google.gson.GsonBuilder;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.games.communication.dlstream.NvExceptionMsgHelper;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.StatisticsUser;
import com.lornelia.gamestream.core.task.GameAccountHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import stubserver.StreamToolSocket;

/** Jobs of the cloud stream beside the picture: statistics, game-account auto login, a failed stage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class StreamServicesJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    /** A frame as the stream's socket senders lay it out: length, type, then the text and its NUL (little-endian). */
    private static byte[] frame(int length, short type, byte[] head, String text) {
        // The buffer's size has room for one byte more than it is given. That last byte stays zero
        // and forms the closing NUL. The length field is passed in by the caller and is not
        // derived from the buffer. For example, a 100-char JSON in the statistics test gives a
        // length field of 102, while the array is 6 + 1 + 100 + 1 = 108 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(6 + head.length + body.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(length).putShort(type).put(head).put(body);
        return b.array();
    }

    private static GStreamApp app(GameStreamActivity act) {
        // The stream's parameters travel as a Parcelable extra on the activity's intent. Reading
        // them back lets the expected frames use exactly the values the stream itself was given.
        return act.getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
    }

    @Test
    public void userStatisticsReachTheHostsCollector() {
        // Counted before connecting, so the first frame that arrives after this count,
        // `get(before)`, is this session's frame.
        int before = StreamToolSocket.statistics().size();
        GStreamApp app = app(connect("PRODUCT1"));
        assertTrue(settleUntil(5000, () -> StreamToolSocket.statistics().size() > before));

        // the stream's session carries the signed-in user's name (the account the sign-in keeps)
        String json = GsonHelper.getGson().toJson(new StatisticsUser(app.getOrderId(), CloudStreamJobTest.USER,
                app.getProductCode(), app.getIsVIP(), app.getVIPLevel(), app.getPlatformVersion(), app.getAppVersion(),
                app.getDeviceName(), app.getNetType(), app.getHost()));
        // A statistics frame has type 0x0A00 and a one-byte zero head, and its length field is the
        // JSON length plus 2.
        assertArrayEquals(frame(json.length() + 2, (short) 0x0A00, new byte[]{0}, json), StreamToolSocket.statistics().get(before));
    }

    @Test
    public void savedGameAccountsGoToTheDesktopToolForAutoLogin() {
        GameAccountInfo account = new GameAccountInfo();
        account.setGaccount("player.one");
        account.setGpasswd("secret-1");
        // The account is stored before connecting so the stream's parameters carry it. A later
        // line checks this through `app.getGameAccountInfos()`.
        AccountAssistantUtil.setGameAccountInfos(RuntimeEnvironment.getApplication(), Collections.singletonList(account));

        int before = StreamToolSocket.toolFrames().size();
        GStreamApp app = app(connect("PRODUCT1"));
        // the desktop's tool gets the game's configuration first, then (after its answer) the account list
        assertTrue(settleUntil(8000, () -> StreamToolSocket.toolFrames().size() >= before + 2));
        List<byte[]> got = StreamToolSocket.toolFrames().subList(before, before + 2);
        // The frame type is the little-endian short at offset 4, right after the 4-byte length. So
        // the first new frame must be the configuration frame, 0x0A02.
        assertEquals(0x0A02, ByteBuffer.wrap(got.get(0), 4, 2).order(ByteOrder.LITTLE_ENDIAN).getShort());
        // Builds the expected payload the same way the stream is expected to. Gson runs without
        // HTML escaping, so characters such as '=' stay as they are, and the result is then
        // AES-encrypted with the tool's key string.
        String accounts = EncryptUtil.encryptAES(new GsonBuilder().disableHtmlEscaping().create().toJson(
                new TypeAccountData<>(0, app.getStartMode(), app.getDesktopBg(), app.getGameAccountInfos())), "YOUR_AES_TOOL_KEY");
        assertTrue(accounts.length() > 0 && app.getGameAccountInfos().get(0).getGaccount().equals("player.one"));
        assertArrayEquals(frame(accounts.length() + 1, (short) 0x0A01, new byte[0], accounts), got.get(1));
        // the tool's answer "done" ends the login wait
        assertTrue(settleUntil(5000, () -> !GameAccountHandler.isGameLoging));
    }

    @Test
    public void streamWhoseVideoCannotBeDecodedEndsWithItsMessage() {
        // Clearing the registered codecs leaves no decoder for the stream's video, so starting the
        // decoder fails with error 301.
        ShadowMediaCodecList.reset(); // this device has no H.264 decoder for the host's stream
        GameStreamActivity act = connect("PRODUCT1");
        assertTrue(settleUntil(8000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = NvExceptionMsgHelper.getExceptionMsg(301);
        assertEquals(act.getString(R.string.nv_conn_exception_video_decoder_failed_to_initialize_tip), message);
        // The dialog shows the exception text followed by the formatted error code. The `TextView`
        // is found by the platform's standard message id.
        assertEquals(message + act.getString(R.string.dl_error_code_format, 301),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(DLStreamNative.isRunning());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With a predicate that never holds, `settleUntil` just runs the looper for 500 ms, so the
        // button's finish can take effect.
        settleUntil(500, () -> false);
        assertTrue(act.isFinishing());
    }
}
