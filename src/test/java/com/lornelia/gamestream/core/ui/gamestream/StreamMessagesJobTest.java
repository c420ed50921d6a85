package com.lornelia.gamestream.core.ui.gamestream;

import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static org.junit.Assert.assertTrue;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.widget.messageview.MarqueeView;

import org.junit.Test;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.IpClientSocket;

/** Job: a broadcast (radio) message sent over the stream screen's business socket scrolls over the running stream; Close hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class StreamMessagesJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    @Test
    public void radioMessageScrollsOverTheStream() throws Exception {
        GameStreamActivity act = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        MarqueeView marquee = act.findViewById(R.id.marquee_view);
        // the start's tip comes in first; a message sent meanwhile waits for it to roll
        assertTrue(settleUntil(15_000, () -> marquee.getContent() != null && !marquee.getContent().isEmpty()));
        assertTrue(settleUntil(15_000, () -> IpClientSocket.radio("Notice", "Servers restart at 03:00") > 0));

        assertTrue(settleUntil(30_000, () -> "Servers restart at 03:00".equals(marquee.getContent()))); // after the tip's one roll
        assertTrue(act.findViewById(R.id.marquee_layout).isShown());
        // the user closes it
        JobRoute.press(act.findViewById(R.id.radio_message_view), "Close");
        assertTrue(settleUntil(8000, () -> !act.findViewById(R.id.marquee_layout).isShown()));
    }
}
