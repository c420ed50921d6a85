package com.fenreren.cloud.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evvovia.games.binding.input.driver.UsbDriverService;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.imwebsocket.IMCenter;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Job 4: the Device tab registers this phone, lists the user's PCs from the backend, and connect opens the local stream
 * (a search that finds no PC says so);
 * it also opens the IM socket with the signed-in user's token. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DeviceTabJobTest {

    private static final String EMAIL = "device.user@mail.example";
    private Store store;
    private Store.User user;
    private Store.Device pc;
    private HomePageActivityNew home;
    private View page;

    /** Signed in with one PC on the account, the Device tab (tab 0) open and its list loaded. */
    private void openDeviceTab() {
        openDeviceTab(true);
        JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Study PC"));
        assertTrue(JobRoute.texts(page).toString(), JobRoute.texts(page).contains("Study PC"));
    }

    /** A user (with one PC on the account, or none) signs in: the home the login page opens shows the Device tab. */
    private void openDeviceTab(boolean withPc) {
        store = StubServer.startOnce().store;
        // a device always has an ANDROID_ID (the phone's device_code); Robolectric's settings hold none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        if (withPc) {
            pc = store.registerDevice(store.userByEmail(EMAIL, true), "Study PC", "pc-code-1", 2);
            pc.ip = "192.168.1.20";
            pc.online = true;
        }
        user = JobRoute.signIn(withPc ? EMAIL : "no.pc.user@mail.example");
        home = (HomePageActivityNew) JobRoute.top();
        page = home.findViewById(R.id.all_devices_container);
        assertNotNull(page);
    }

    @After
    public void signOut() {
        IMCenter.IMStop(App.getInstance()); // as the settings page's log-out does: closes the IM socket
    }

    @Test
    public void deviceTabRegistersPhoneListsPcsAndConnectOpensLocalStream() throws Exception {
        openDeviceTab();
        assertTrue(JobRoute.texts(page).contains("192.168.1.20") && JobRoute.texts(page).contains("Online"));
        // the phone itself is registered and online on the backend
        Store.Device phone = store.devicesOf(user).stream().filter(d -> d.platform == 1).findFirst().orElse(null);
        assertNotNull(phone);
        assertTrue(phone.online);

        View card = JobRoute.press(home, "Study PC"); // the card opens its menu on the first tap
        assertTrue(JobRoute.texts(card).toString(), JobRoute.texts(card).contains("Connect"));
        // the tab re-draws its list every 10 s (its cards come back with menus shut): a user opens the new card's menu
        if (!card.isAttachedToWindow()) JobRoute.press(home, "Study PC");
        JobRoute.press(home, "Connect");
        JobRoute.settleUntil(() -> store.sessionTo(pc) != null && shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GameStreamActivity.class.getName(), next.getComponent().getClassName());
        GStreamAppLocal app = next.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY");
        assertEquals(store.sessionTo(pc).sessionKey, app.getSession_key());
        assertEquals(pc.uniqueId, app.getTo_uuid());

        // the stream screen opens on that session (the host binds its USB gamepad service as Android does)
        Intent usb = new Intent(home, UsbDriverService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(usb,
                usb.getComponent(), Robolectric.buildService(UsbDriverService.class, usb).create().get().onBind(usb));
        GameStreamActivity stream = Robolectric.buildActivity(GameStreamActivity.class, next).setup().get();
        JobRoute.settle(500);
        assertTrue(stream.findViewById(com.lornelia.gamestream.core.R.id.surface_view_local).isShown());
        assertFalse(stream.isFinishing());
    }

    @Test
    public void searchOnAnAccountWithoutPcsShowsTheNoDevicesDialogOnce() throws Exception {
        openDeviceTab(false);
        JobRoute.settleUntil(() -> store.devicesOf(user).stream().anyMatch(d -> d.platform == 1 && d.online));
        JobRoute.settle(500);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the empty list loads quietly
        JobRoute.press(home, "Search devices");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(JobRoute.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(home.getString(R.string.remote_computer_no_device_dialog_content)));
        // once for that search: the list's refreshes (every 10 s) open no more of it, nor over the PC that shows up later
        JobRoute.press(home, "Cancel");
        for (int i = 0; i < 2; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            JobRoute.settle(1000);
        }
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        Store.Device pc = store.registerDevice(user, "Boathouse-PC", "pc-code-2", 2);
        pc.ip = "192.168.1.30";
        pc.online = true;
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Boathouse-PC")));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        android.widget.TextView name = page.findViewById(R.id.tv_device_name); // whole, on one line
        assertEquals(1, name.getLineCount());
        assertEquals(0, name.getLayout().getEllipsisCount(0));
    }

    @Test
    public void deviceTabOpensTheImSocketWithTheUsersTokenAndSendsHeartbeats() {
        Store.User signedIn = StubServer.startOnce().store.userByEmail(EMAIL, true);
        int had = StubServer.startOnce().store.imHeartbeats.getOrDefault(signedIn.id, 0);
        openDeviceTab();
        // the phone's registration starts the IM; the stub counts heartbeats only on a socket opened with a token it issued
        assertTrue(JobRoute.settleUntil(() -> store.imHeartbeats.getOrDefault(user.id, 0) > had));
    }

}
