package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.wiget.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The older game page (ServiceInfoActivityNew), opened as a signed-in user by its class through the app's
 * beltetra://launch?target= route: it opens on its Details tab (Start game at the bottom) with Back, Add-ons and Share on its banner; Share
 * offers the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderGamePageJobTest {

    @Test
    public void theOlderGamePageOpensAndItsShareOffersTheShareSheet() throws Exception {
        JobRoute.signIn("older.page@test.example");
        Activity page = JobRoute.open("com.fenreren.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew");
        assertTrue(JobRoute.texts(page.getWindow().getDecorView()).toString(), !page.isFinishing());
        assertTrue(JobRoute.texts(page.getWindow().getDecorView()).contains("Start game"));
        JobRoute.press(page, "Share");
        assertTrue(JobRoute.settleUntil(() -> StartGameJobTest.shown(ShareDialog.class) != null));
        assertNotNull(StartGameJobTest.shown(ShareDialog.class));
    }
}
