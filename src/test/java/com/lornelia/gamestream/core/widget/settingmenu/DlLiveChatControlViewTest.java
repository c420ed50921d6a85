/*
 * Taps the panel's R.id.tv_mute label and checks two effects: the view reports mute state, and
 * exactly one LIVE_MUTE local broadcast went out with data false.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live chat panel's mute label: a tap mutes the voice and tells the room (mute broadcast, data false: not playing). */
@RunWith(RobolectricTestRunner.class)
public class DlLiveChatControlViewTest {
    @Test
    public void tapOnMuteMutesAndTellsTheRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DlLiveChatControlView view = new DlLiveChatControlView(activity);
        activity.setContentView(view);
        List<Boolean> sent = new ArrayList<>();
        // A missing extra reads as true here, so a broadcast without data would fail the check.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getBooleanExtra("data", true));
            }
        }, new IntentFilter(DlLiveChatControlView.LIVE_MUTE));

        // Only direct children of the first child are searched, so a same-id view nested deeper is
        // never clicked.
        ViewGroup panel = (ViewGroup) view.getChildAt(0); // its own label, not the tabs' views
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i).getId() == R.id.tv_mute) panel.getChildAt(i).performClick();
        }
        // LocalBroadcastManager delivers on the main looper, so the list stays empty until the
        // queue is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isMuteState());
        // Comparing the whole list also fails if the mute broadcast went out twice.
        assertEquals(List.of(false), sent);
    }
}
