package com.lornelia.gamestream.core.ui.gamestream;

import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.click;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.openMenu;
import static com.lornelia.gamestream.core.ui.gamestream.MenuJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.ui.dialog.ShareDialog;

import org.junit.Test;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/**
 * Jobs: the in-game menu pages MenuJobTest leaves out, over a running cloud stream: the picture page's resolution
 * choice, the logout tab (the server's quit tip, then the session quit at the backend), and the share button of the
 * setting menu (the share sheet hands the share to the share SDK).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesJobTest {
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    @Test
    public void resolutionPageThenLogoutQuitsTheSession() {
        JobRoute.signIn("menu@player.example");
        GameStreamActivity act = connect("PRODUCT1");
        String cid = ((GStreamApp) act.getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY")).getCid();
        Map<String, String> open = StubServer.startOnce().store.cloudSessions;
        openMenu(act);

        // Picture: the resolution page; the cloud stream keeps the server's resolution, the choice shows
        click(act, R.id.btn_frame);
        click(act, R.id.glt_resolution_btn);
        RadioButton hd = act.findViewById(R.id.glt_resolution_1080p);
        assertTrue(hd.isShown());
        click(act, R.id.glt_resolution_1080p);
        assertTrue(hd.isChecked());

        // Logout: the server says the session may be quit, so the page asks with the server's tip; yes quits it
        assertTrue(settleUntil(3000, () -> shows(act, "00:00:")));
        click(act, R.id.btn_cancel_local);
        assertTrue(settleUntil(5000, () -> shows(act, "Quit the game?")));
        click(act, R.id.right);
        assertTrue(settleUntil(5000, act::isFinishing));
        assertFalse(open.containsKey(cid));
    }

    @Test
    public void shareSheetHandsTheShareToTheShareSdk() {
        SPController.getInstance().setBooleanValue("key_is_zswk", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        GameStreamActivity act = connect("PRODUCT1");
        openMenu(act);

        click(act, R.id.iv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(R.id.ll_share_wechat).performClick();
        // the share SDK takes it and reports it failed (nothing here to share through)
        assertTrue(settleUntil(3000, () -> act.getString(R.string.share_fail).equals(toastText())));
        assertFalse(sheet.isShowing());
    }

    /** The text of the last toast (the stream module's toasts carry their own view). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView msg = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast_msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
