package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceDurationRankAdapter;
import com.fenreren.cloud.app.serviceinfo.durationrank.ServiceDurationRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.HostQueue;
import stubserver.Store;
import stubserver.StubServer;

/** The game detail's play-time rank: the players' time on the cloud hosts, longest first, top three apart. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeRankJobTest {

    @Test
    public void theRankRowOpensThePlayersByTimePlayed() throws Exception {
        Store store = StubServer.startOnce().store;
        HostQueue hosts = store.hosts;
        // what the cloud hosts recorded before this run: hours played of Sky Racer
        int[] hours = {12, 30, 3, 7};
        for (int i = 0; i < hours.length; i++) {
            hosts.played("PRODUCT1", store.userByEmail("racer" + i + "@queue9.example", true), hours[i] * 3600L);
        }
        JobRoute.signIn("viewer@queue9.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        View rankRow = GameCommentsJobTest.find(page.findViewById(R.id.rv_service), R.id.ll_duration_rank);
        assertNotNull("the detail page has a play-time rank row", rankRow);
        rankRow.performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceDurationRankActivity.class.getName(), intent.getComponent().getClassName());
        Activity rank = Robolectric.buildActivity(ServiceDurationRankActivity.class, intent).setup().get();
        assertEquals("racer1", ((TextView) rank.findViewById(R.id.tv_first_name)).getText().toString());
        assertEquals("30小时", ((TextView) rank.findViewById(R.id.tv_first_duration)).getText().toString());
        assertEquals("racer0", ((TextView) rank.findViewById(R.id.tv_second_name)).getText().toString());
        assertEquals("racer3", ((TextView) rank.findViewById(R.id.tv_third_name)).getText().toString());
        ServiceDurationRankAdapter rest = (ServiceDurationRankAdapter) ((RecyclerView) rank.findViewById(R.id.base_recycler)).getAdapter();
        assertEquals(1, rest.getData().size());
        assertEquals("racer2", rest.getData().get(0).getRealname());
    }
}
