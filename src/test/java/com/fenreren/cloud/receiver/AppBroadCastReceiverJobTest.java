/*
 * Drives two broadcasts that the stream module sends and checks what the app does with each. The
 * keyboard purchase call should lead to a started WebViewActivity carrying the buy-keyboard
 * address as its URL extra. The ad broadcast for a session should post exactly one
 * GameQuitShowFeedbackEvent on RxBus with the session's order id, and should set the
 * "service_logout" flag in SPController.
 */
package com.fenreren.cloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.event.GameQuitShowFeedbackEvent;
import com.fenreren.cloud.util.RxBus;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragmentP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The manifest's AppBroadCastReceiver on what the stream module sends it: open a page, a session quit. */
@RunWith(RobolectricTestRunner.class)
public class AppBroadCastReceiverJobTest {

    @Test
    public void streamModuleBroadcastsOpenThePageAndReportTheQuit() {
        Application app = RuntimeEnvironment.getApplication();
        new VirtualKeyboardMainFragmentP(app, null).buyKeyboard();
        // The broadcast is handled on the main looper, so it must be idled before the started
        // activity can be read from the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BaseApi.BUY_KEYBOARD_ADDRESS, page.getStringExtra(WebViewActivity.URL_KEY));

        List<GameQuitShowFeedbackEvent> quits = new ArrayList<>();
        // The subscription is made before the broadcast is sent so that the event raised during
        // its delivery lands in quits.
        RxBus.getDefault().toObservable(GameQuitShowFeedbackEvent.class).subscribe(quits::add);
        GStreamApp session = new GStreamApp();
        session.setOrderId("P4711");
        // A real, fully set-up activity is the context the broadcast is sent from.
        Activity stream = Robolectric.buildActivity(Activity.class).setup().get();
        BroadcastHelper.sendAdBroadcastToApp(session, stream);
        // Idling again delivers the second broadcast before the event count and the flag are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, quits.size());
        assertEquals("P4711", quits.get(0).getQuiteOrderId());
        assertTrue(SPController.getInstance().getBooleanValue("service_logout", false));
    }
}
