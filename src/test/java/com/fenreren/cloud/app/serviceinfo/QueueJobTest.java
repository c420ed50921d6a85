package com.fenreren.cloud.app.serviceinfo;

import static com.fenreren.cloud.app.serviceinfo.StartGameJobTest.settleUntil;
import static com.fenreren.cloud.app.serviceinfo.StartGameJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.fenreren.cloud.util.WebSocketHelper;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.app.queuefloating.FloatingService;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.search.activity.SearchGameActivity;
import com.fenreren.cloud.app.testserver.widget.TestServerDialog;
import com.fenreren.cloud.core.dialog.QueuePageDialog;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.lang.reflect.Proxy;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The queue for a cloud host: two players hold both hosts of East 1, so the game detail's Start gives the user a
 * place in the queue (the queue page, then the floating bubble once the page is closed); when a player quits, the
 * backend gives the user the freed host, the app asks them to start, and the stream is launched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class QueueJobTest {

    @Test
    public void withAllHostsHeldTheUserQueuesAndPlaysWhenAHostFrees() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.settle(0); // Retrofit answers on the main thread, as on a device
        List<Integer> sessions = new ArrayList<>();
        for (String player : new String[]{"first@queue.example", "second@queue.example"}) {
            // another user's phone: its requests carry that user's token
            com.fenreren.cloud.data.io.user.DLUserManager.getInstance().saveTokenInfo(store.issueToken(store.userByEmail(player, true)).value, 3600);
            HashMap<String, String> ask = new HashMap<>();
            ask.put("product_code", "PRODUCT1");
            sessions.add(Observable.just(ApiUtil.INSTANCE.getBcApi().serverInfo(ask).blockingFirst())
                    .compose(RxUtil.handleHttpResult()).blockingFirst().get().getC_id());
        }

        Store.User me = JobRoute.signIn("waiter@queue.example");
        WebSocketHelper.instance().connect(); // as App.onCreate does for a signed-in user
        assertTrue(JobRoute.settleUntil(() -> store.connections(me) == 1));
        JobRoute.open(SearchGameActivity.class.getName()); // the page the user came from stays below the detail page
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "Start game");
        assertTrue(settleUntil(15_000, () -> shown(TestServerDialog.class) != null
                && shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_twobtn).isShown()));
        JobRoute.press(page, "Connect");

        assertTrue(JobRoute.settleUntil(() -> shown(QueuePageDialog.class) != null));
        View queue = shown(QueuePageDialog.class).getWindow().getDecorView();
        assertTrue(JobRoute.texts(queue).contains("Your place in the queue: 1"));
        JobRoute.press(queue, "Close");
        assertEquals("第1位", bubble().getText().toString());

        // the first player quits the game: its host is the user's turn
        new OkHttpClient().newCall(new Request.Builder().url("http://site.svc-one.example/api/stream/quit_session")
                .post(new FormBody.Builder().add("c_id", String.valueOf(sessions.get(0))).build()).build()).execute().close();
        assertTrue(JobRoute.settleUntil(() -> shown(HintDialog.class) != null));
        JobRoute.settle(1000);
        List<HintDialog> turns = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof HintDialog && d.isShowing()) turns.add((HintDialog) d);
        }
        assertEquals(1, turns.size()); // one "your turn" dialog: the page below is paused and no longer listens
        HintDialog turn = turns.get(0);
        assertTrue(JobRoute.texts(turn.getWindow().getDecorView())
                .contains("Your turn: a cloud host is ready. Start the game before the countdown ends."));
        JobRoute.press(turn.getWindow().getDecorView(), "Start game");

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JobRoute.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(GameStreamActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBubbleShowsThePlaceEachPollGives() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.settle(0);
        // other users' phones: players take East 1's free hosts, and the next one waits first in line
        List<Integer> sessions = new ArrayList<>();
        String ahead = null;
        for (int i = 1; ahead == null; i++) {
            String token = store.issueToken(store.userByEmail("player" + i + "@line.example", true)).value;
            com.fenreren.cloud.data.io.user.DLUserManager.getInstance().saveTokenInfo(token, 3600);
            HashMap<String, String> ask = new HashMap<>();
            ask.put("product_code", "PRODUCT1");
            ServerConnectionRes got = Observable.just(ApiUtil.INSTANCE.getBcApi().serverInfo(ask).blockingFirst())
                    .compose(RxUtil.handleHttpResult()).blockingFirst().get();
            if (got.getOp_type() == 2) ahead = token;
            else sessions.add(got.getC_id());
        }

        JobRoute.signIn("behind@line.example");
        String mine = com.fenreren.cloud.data.io.user.DLUserManager.getInstance().getUserToken();
        try {
            JobRoute.open(SearchGameActivity.class.getName());
            Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
            JobRoute.press(page, "Start game");
            assertTrue(settleUntil(15_000, () -> shown(TestServerDialog.class) != null
                    && shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_twobtn).isShown()));
            JobRoute.press(page, "Connect");
            assertTrue(JobRoute.settleUntil(() -> shown(QueuePageDialog.class) != null));
            View queue = shown(QueuePageDialog.class).getWindow().getDecorView();
            assertTrue(JobRoute.texts(queue).contains("Your place in the queue: 2"));
            JobRoute.press(queue, "Close");
            ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create();
            assertEquals("第2位", bubble(service).getText().toString());

            // the one ahead leaves the line: the next poll, within 10 s, moves the user up
            leaveQueue(ahead);
            assertTrue(settleUntil(15_000, () -> "第1位".equals(bubble(service).getText().toString())));

            // a poll lost on the way (the connection drops) leaves the user in line: the next one is still asked
            AtomicInteger polls = failNextQueuePoll();
            assertTrue(settleUntil(25_000, () -> polls.get() > 1));
            assertEquals("第1位", bubble(service).getText().toString());
        } finally {
            leaveQueue(mine);
            for (int s : sessions) {
                new OkHttpClient().newCall(new Request.Builder().url("http://site.svc-one.example/api/stream/quit_session")
                        .post(new FormBody.Builder().add("c_id", String.valueOf(s)).build()).build()).execute().close();
            }
        }
    }

    /** The queue polls go through a BcApi whose next queue poll fails as a dropped connection does; counts the polls. */
    private static AtomicInteger failNextQueuePoll() {
        BcApi api = ApiUtil.INSTANCE.getBcApi();
        AtomicInteger polls = new AtomicInteger();
        ReflectionHelpers.setField(QueueFloatingProxy.getInstance(), "mBcApi", Proxy.newProxyInstance(BcApi.class.getClassLoader(),
                new Class<?>[]{BcApi.class}, (o, m, args) -> "queueInfo".equals(m.getName()) && polls.getAndIncrement() == 0
                        ? Observable.error(new SocketException("Connection reset")) : m.invoke(api, args)));
        return polls;
    }

    private static void leaveQueue(String token) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(RetrofitUtil.getBcUrl() + "v1/provider/queue")
                .header("Authorization", "Bearer " + token).delete().build()).execute().close();
    }

    /** Runs the FloatingService starts the app asked for, as Android would, and returns the bubble's text. */
    private static TextView bubble() {
        return bubble(Robolectric.buildService(FloatingService.class).create());
    }

    /** As {@link #bubble()}, on the one service that runs them. */
    private static TextView bubble(ServiceController<FloatingService> service) {
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the app to draw over others
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (FloatingService.class.getName().equals(i.getComponent().getClassName())) service.withIntent(i).startCommand(0, 1);
        }
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View w : windows) {
            TextView t = w.findViewById(R.id.tv_floating);
            if (t != null) return t;
        }
        throw new AssertionError("no queue bubble on screen");
    }
}
