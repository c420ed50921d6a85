package com.fenreren.cloud.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Job 4: the Device tab registers this phone, lists the user's PCs from the backend, and connect opens the local stream. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabJobTest {

    @Test
    public void deviceTabRegistersPhoneListsPcsAndConnectOpensLocalStream() {
        Store store = StubServer.startOnce().store;
        // a device always has an ANDROID_ID (the phone's device_code); Robolectric's settings hold none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Store.User user = JobRoute.signIn("device.user@mail.example");
        Store.Device pc = store.registerDevice(user, "Study PC", "pc-code-1", 2);
        pc.ip = "192.168.1.20";
        pc.online = true;

        HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivityNew.class).putExtra("tab_position", 0))
                .setup().get();
        View page = home.findViewById(R.id.all_devices_container);
        assertNotNull(page);
        JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Study PC"));
        assertTrue(JobRoute.texts(page).toString(), JobRoute.texts(page).contains("Study PC"));
        assertTrue(JobRoute.texts(page).contains("192.168.1.20") && JobRoute.texts(page).contains("Online"));
        // the phone itself is registered and online on the backend
        Store.Device phone = store.devicesOf(user).stream().filter(d -> d.platform == 1).findFirst().orElse(null);
        assertNotNull(phone);
        assertTrue(phone.online);

        page.findViewById(R.id.tv_connect).performClick();
        JobRoute.settleUntil(() -> store.sessionTo(pc) != null && shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GameStreamActivity.class.getName(), next.getComponent().getClassName());
        GStreamAppLocal app = next.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY");
        assertEquals(store.sessionTo(pc).sessionKey, app.getSession_key());
        assertEquals(pc.uniqueId, app.getTo_uuid());
    }

}
