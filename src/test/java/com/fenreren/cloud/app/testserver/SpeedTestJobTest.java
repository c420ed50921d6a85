package com.fenreren.cloud.app.testserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkLatency;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server region speed test: the data-centre list the stub backend serves (all on this machine) is measured by the
 * app's TestNetworkLatency and ordered by IdcListResponse's rule (queue band first, then delay). BcApi does not
 * compile yet, so the list is fetched through the JSON contract BcApi.speedList declares.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    @BeforeClass
    public static void start() {
        StubServer.startOnce();
    }

    @Test
    public void stubDataCentresAreMeasuredAndSortedByQueueThenDelay() throws Exception {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://apiremotedev.desk-api.example/v1/provider/speed?product_code=&param_pub=").build())
                .execute().body().string();
        assertTrue(body, body.contains("idc_list"));
        SpeedListRes res = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), SpeedListRes.class);
        List<SpeedListRes.IdcListResponse> idcs = new ArrayList<>(res.getList().get(0).getIdc_list());
        Collections.reverse(idcs);

        List<SpeedListRes.IdcListResponse> measured = Collections.synchronizedList(new ArrayList<>());
        TestNetworkLatency latency = new TestNetworkLatency();
        latency.setMListener(measured::add);
        latency.setDataAndStart(idcs, false);
        long end = System.currentTimeMillis() + 20_000;
        while (measured.size() < idcs.size() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(3, measured.size());
        for (SpeedListRes.IdcListResponse idc : measured) {
            int delay = Integer.parseInt(idc.getDelay());
            assertTrue("delay to this machine: " + delay, delay >= 0 && delay < 100);
        }
        List<SpeedListRes.IdcListResponse> sorted = new ArrayList<>(measured);
        Collections.sort(sorted);
        assertEquals(11, sorted.get(0).getIdc_id());
        assertEquals(12, sorted.get(1).getIdc_id());
        assertEquals(21, sorted.get(2).getIdc_id());
    }
}
