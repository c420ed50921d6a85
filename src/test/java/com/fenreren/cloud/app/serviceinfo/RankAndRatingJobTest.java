/*
 * Checks two parts of the game detail page against the stub backend. The first test seeds play
 * time for four players, taps the rank row and checks that the top three get their own views while
 * the rest go to the list. The second test takes and quits a cloud session, then broadcasts the
 * quit order to the open page. It expects one rating dialog, taps stars at their measured centres,
 * submits, and finds the sent grade in the server's request logs. Both tests rely on
 * StartGameJobTest's shown helper, which returns the first showing dialog of a type, or null.
 */
package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceDurationRankAdapter;
import com.fenreren.cloud.app.serviceinfo.durationrank.ServiceDurationRankActivity;

import com.fenreren.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;
import com.google.gson.JsonParser;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.HostQueue;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The game detail's play-time rank (the players' time on the cloud hosts, longest first, top three apart) and the
 * rating of a game the user has just quit, on the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class RankAndRatingJobTest {

    @Test
    public void theRankRowOpensThePlayersByTimePlayed() throws Exception {
        Store store = StubServer.startOnce().store;
        HostQueue hosts = store.hosts;
        // what the cloud hosts recorded before this run: hours played of Sky Racer
        int[] hours = {12, 30, 3, 7};
        for (int i = 0; i < hours.length; i++) {
            hosts.played("PRODUCT1", store.userByEmail("racer" + i + "@queue.example", true), hours[i] * 3600L);
        }
        JobRoute.signIn("viewer@queue.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "Play time ranking");

        // The press only records the start intent, so the rank page is built here from that same
        // intent, with its extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceDurationRankActivity.class.getName(), intent.getComponent().getClassName());
        Activity rank = Robolectric.buildActivity(ServiceDurationRankActivity.class, intent).setup().get();
        assertTrue(JobRoute.texts(rank.getWindow().getDecorView()).containsAll(java.util.List.of("1st", "2nd", "3rd"))); // the places
        assertEquals("racer1", ((TextView) rank.findViewById(R.id.tv_first_name)).getText().toString());
        // The duration shown is whole hours: 30 × 3600 seconds reads as 30小时.
        assertEquals("30小时", ((TextView) rank.findViewById(R.id.tv_first_duration)).getText().toString());
        assertEquals("racer0", ((TextView) rank.findViewById(R.id.tv_second_name)).getText().toString());
        assertEquals("racer3", ((TextView) rank.findViewById(R.id.tv_third_name)).getText().toString());
        ServiceDurationRankAdapter rest = (ServiceDurationRankAdapter) ((RecyclerView) rank.findViewById(R.id.base_recycler)).getAdapter();
        // Only the rows after the top three reach the adapter. With four players that leaves
        // exactly one row.
        assertEquals(1, rest.getData().size());
        assertEquals("racer2", rest.getData().get(0).getRealname());
    }

    @Test
    public void aQuitGameIsRatedOnTheDetailPage() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.signIn("rater@queue.example");
        HashMap<String, String> ask = new HashMap<>();
        ask.put("product_code", "PRODUCT1");
        // The session is taken as this user before the page opens, so the quit below ends a host
        // this user holds.
        int cId = Observable.just(ApiUtil.INSTANCE.getBcApi().serverInfo(ask).blockingFirst())
                .compose(RxUtil.handleHttpResult()).blockingFirst().get().getC_id();
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");

        // the stream's quit dialog: the session is quit on the site API, then the app is told its order
        String answer;
        try (okhttp3.Response quit = new OkHttpClient().newCall(new Request.Builder().url("http://site.svc-one.example/api/stream/quit_session")
                .post(new FormBody.Builder().add("c_id", String.valueOf(cId)).build()).build()).execute()) {
            // The body is read inside the try block because try-with-resources closes the response
            // when the block ends.
            answer = quit.body().string();
        }
        GStreamApp session = new GStreamApp();
        // The order id sent to the app is the paycode in the quit answer's data object. The
        // submitted rating must carry that same paycode.
        session.setOrderId(JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("paycode").getAsString());
        BroadcastHelper.sendAdBroadcastToApp(session, page);

        // Waiting for the region as well as the dialog makes sure the dialog has its session's
        // details filled in before they are read.
        assertTrue(JobRoute.settleUntil(() -> StartGameJobTest.shown(ServiceStatementDialog.class) != null
                && "East 1".equals(text(StartGameJobTest.shown(ServiceStatementDialog.class), R.id.tv_used_district))));
        ServiceStatementDialog rating = StartGameJobTest.shown(ServiceStatementDialog.class);
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ServiceStatementDialog && d.isShowing()).count()); // one rating dialog
        assertEquals("Sky Racer", text(rating, R.id.tv_used_service));
        JobRoute.settle(1000); // the user reads it first (the app takes one tap a second: FastClickUtil)
        assertTrue(((android.widget.ImageView) rating.findViewById(R.id.iv_close)).getDrawable() != null); // the close shows
        View stars = rating.findViewById(R.id.rb_stars);
        // The bar's height minus its vertical padding is taken as one star's width, on the
        // assumption that stars are square.
        int star = stars.getHeight() - stars.getPaddingTop() - stars.getPaddingBottom(); // one drawn star, square
        // Five stars share the padded width, with four gaps between them. For example, a width of
        // 400 with no padding and a height of 48 gives star 48 and gap (400 − 240) / 4 = 40.
        int gap = (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight() - 5 * star) / 4;
        assertTrue(star >= 32 * stars.getResources().getDisplayMetrics().density && gap > 0); // a finger can hit one
        for (int n : new int[] {1, 4}) { // one star and an issue ticked, then the user thinks better of it: four stars
            // The touch lands at the centre of star n: paddingLeft + (n − 1)(star + gap) + star /
            // 2. With the numbers above, star 4 is at 3 × 88 + 24 = 288.
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    stars.getPaddingLeft() + (n - 1) * (star + gap) + star / 2f, stars.getHeight() / 2f, 0)); // the star's centre
            JobRoute.settle(300);
            // The issue is ticked only after one star, while the issue list is still shown.
            if (n == 1) JobRoute.press(rating.getWindow().getDecorView(), "Blurry");
        }
        assertTrue(!JobRoute.texts(rating.getWindow().getDecorView()).contains("Blurry")); // the issues hide at four stars
        JobRoute.press(rating.getWindow().getDecorView(), "Submit");
        assertTrue(!rating.isShowing());
        // The rating is sent asynchronously, so the test polls the server's request logs for an
        // experience_comment with grade 4 and this order's paycode.
        assertTrue(JobRoute.settleUntil(() -> store.logs.stream().anyMatch(l -> l.contains("experience_comment")
                && l.contains("grade=4") && l.contains("paycode=" + session.getOrderId()))));
        String sent = store.logs.stream().filter(l -> l.contains("experience_comment") && l.contains("grade=4")).findFirst().get();
        // %5B%5D is the form-encoded []. The Blurry tick made at one star must not be sent once
        // four stars hide the issues.
        assertTrue("no hidden issue goes with four stars: " + sent, sent.contains("reason=%5B%5D"));
    }

    /**
     * Reads a view's text from a dialog. It throws if the id is absent or the view is not a
     * TextView.
     */
    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
