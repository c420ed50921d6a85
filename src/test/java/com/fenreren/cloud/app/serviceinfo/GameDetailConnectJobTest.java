/*
 * Three tests of the game detail page and the stream launch, sharing the stub Store and the
 * JobRoute helpers, with StartGameJobTest's DeviceSleep shadow installed. The first checks the
 * game's name and picture viewer, fetches a served picture, and launches the stream through
 * launch. It compares the stream's host and session key with the Store, then presses Reset on a
 * reopened page while errors handed to the uncaught handler are collected. The second sets up the
 * account assistant, saves and deletes its only account, and turns it off before launching. The
 * third resolves a deep link to an unknown product and expects the refusal message and the page to
 * close.
 */
package com.fenreren.cloud.app.serviceinfo;

import static com.fenreren.cloud.app.serviceinfo.StartGameJobTest.settleUntil;
import static com.fenreren.cloud.app.serviceinfo.StartGameJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountassistant.AccountAssistantActivity;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddDialog;
import com.fenreren.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.fenreren.cloud.app.gallery.GalleryActivity;
import com.fenreren.cloud.app.testserver.widget.TestServerDialog;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Game detail and connect: the beltetra://service_info deep link opens NewServiceInfoActivity on the product the
 * stub backend serves; its pictures open the picture viewer; Start gets a server from the backend, which the stream
 * (GameStreamActivity, through ConnectionHelper.entrySteamDesktop) is launched on. An unknown game is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class GameDetailConnectJobTest {

    @Test
    public void deepLinkShowsTheGameAndStartLaunchesTheStreamOnTheServerGiven() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.signIn("player@test.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        assertEquals("Sky Racer", ((TextView) page.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("Start game", ((TextView) page.findViewById(R.id.tv_start)).getText().toString());

        // a picture of the game opens the viewer on the game's pictures, which the backend serves
        RecyclerView pictures = (RecyclerView) GameCommentsJobTest.find(page.findViewById(R.id.rv_service), R.id.rv_service_picture);
        assertNotNull(pictures);
        JobRoute.settle(300);
        Application app = RuntimeEnvironment.getApplication();
        // Intents started so far are dropped so the next one read is the viewer's.
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(1000); // FastClickUtil takes one click a second, app-wide
        // The first picture's image view is clicked directly, since pictures have no text for
        // JobRoute.press to find.
        pictures.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the picture URIs; the two expected here must match the pager's page
        // count.
        ArrayList<Uri> shown = viewer.getParcelableArrayListExtra(GalleryActivity.EXTRA_IMAGE_LIST);
        assertEquals(2, shown.size());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, viewer).setup().get();
        JobRoute.settle(300);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The first URI is fetched with a plain OkHttp call, so the backend must really serve a
        // PNG there.
        try (Response picture = new OkHttpClient().newCall(new Request.Builder().url(shown.get(0).toString()).build()).execute()) {
            assertEquals("image/png", picture.header("Content-Type"));
        }

        Intent launched = launch(page);
        assertEquals(GameStreamActivity.class.getName(), launched.getComponent().getClassName());
        GStreamApp stream = null;
        // The GStreamApp extra is found by its type among all extras, so its key does not matter;
        // if several matched, the last one read would win.
        for (String key : launched.getExtras().keySet()) {
            if (launched.getExtras().get(key) instanceof GStreamApp) stream = (GStreamApp) launched.getExtras().get(key);
        }
        assertNotNull(stream);
        // The host must be the Store's own address, and the session key one held in the Store's
        // cloudSessions.
        assertEquals(store.address, stream.getHost());
        assertTrue(store.cloudSessions.containsValue(stream.getSessionKey()));

        // back on the game's page the user holds the host: Reset, its first request (no prompt shown yet), repairs it
        Activity again = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        // Reset only shows once the reopened page has learned the user holds a host.
        assertTrue(JobRoute.settleUntil(() -> again.findViewById(R.id.tv_reset_server).isShown()));
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The handler in place is saved and restored in finally, so later tests keep it.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e)); // what RxJava hands it: on a phone, the app closes
        try {
            JobRoute.press(again, "Reset");
            assertTrue(JobRoute.settleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                    && JobRoute.texts(ShadowToast.getLatestToast().getView()).contains("The cloud host was repaired. Start the game again.")));
            JobRoute.settle(500);
            // Any error caught during the press or in the 500 ms after it fails the test, with the
            // first error as the cause.
            if (!thrown.isEmpty()) throw new AssertionError("the app closed", thrown.get(0));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withTheAssistantOffAndItsOnlyAccountDeletedStartStillLaunchesTheStream() throws Exception {
        JobRoute.signIn("alone@detail.example");
        // on the assistant's page: a safety code set, one account saved, then deleted; the assistant turned off
        Activity list = JobRoute.open(AccountAssistantActivity.class.getName());
        // Agreeing to the privacy terms must start SafetyCodeActivity, which next builds from the
        // started intent.
        JobRoute.press(list, "I agree to the privacy terms");
        SafetyCodeActivity code = next(SafetyCodeActivity.class);
        ((EditText) code.findViewById(R.id.safetyAct_id_secrect)).setText("Guard2024");
        ((EditText) code.findViewById(R.id.safetyAct_id_confirm_secrect)).setText("Guard2024");
        // Setting a matching code and confirmation moves on to GameAccountAddActivity.
        JobRoute.press(code, "Set");
        GameAccountAddActivity add = next(GameAccountAddActivity.class);
        JobRoute.press(add, "Choose a game");
        // The game chooser is a dialog whose list loads asynchronously; Castle Tactics must be in
        // it before it is pressed.
        assertTrue(JobRoute.settleUntil(() -> shown(GameAccountAddDialog.class) != null
                && JobRoute.texts(shown(GameAccountAddDialog.class).getWindow().getDecorView()).contains("Castle Tactics")));
        JobRoute.press(add, "Castle Tactics");
        ((EditText) add.findViewById(R.id.account_add_id_account)).setText("tactician");
        ((EditText) add.findViewById(R.id.account_add_id_pwd)).setText("s3cret-pass");
        JobRoute.press(add, "Save");
        // Delete and OK remove the only saved account, then Safety code opens the code page again
        // for the switch that turns the assistant off.
        JobRoute.press(list, "Delete");
        JobRoute.press(list, "OK");
        JobRoute.press(list, "Safety code");
        JobRoute.press(next(SafetyCodeActivity.class), "On / off");

        // the game then starts from its detail page with no account at all
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        // With no account and the assistant off, launch must still reach the stream activity.
        Intent launched = launch(page);
        assertEquals(GameStreamActivity.class.getName(), launched.getComponent().getClassName());
    }

    /** Start, Connect on the tested server, Start in the hint: the intent that opens the stream. */
    private static Intent launch(Activity page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier intents are cleared so the peek and get below see only the stream's.
        shadowOf(app).clearNextStartedActivities();
        JobRoute.press(page, "Start game");
        // Start game brings up TestServerDialog; its two-button row must show within
        // StartGameJobTest.settleUntil's 15-second limit.
        assertTrue(settleUntil(15_000, () -> shown(TestServerDialog.class) != null
                && shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_twobtn).isShown()));
        // Connect must lead to a HintDialog, and the second Start game press is for that dialog's
        // button.
        JobRoute.press(page, "Connect");
        assertTrue(JobRoute.settleUntil(() -> shown(HintDialog.class) != null));
        JobRoute.press(page, "Start game");
        // peek checks without removing, so the get below still returns the stream intent.
        assertTrue("the stream did not start", JobRoute.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Pops the next started intent, requires the given class, builds that activity through full
     * setup and gives it 500 ms through JobRoute.settle.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, intent).setup().get();
        JobRoute.settle(500);
        return page;
    }

    @Test
    public void anUnknownGameShowsTheServersMessageAndCloses() throws Exception {
        JobRoute.signIn("lost@test.example");
        // The link is resolved through the package manager with flags 0, so the activity comes
        // from the manifest and is then built from the same intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://service_info?product_code=PRODUCT99"));
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), link).setup().get();
        // The backend's refusal text must show, and then the page must finish.
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page.getWindow().getDecorView()).contains("This game is not available.")));
        assertTrue(JobRoute.settleUntil(page::isFinishing));
    }
}
