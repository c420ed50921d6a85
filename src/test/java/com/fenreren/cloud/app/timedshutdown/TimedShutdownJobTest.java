package com.fenreren.cloud.app.timedshutdown;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HangUpBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Timed shutdown: the choice is saved on the stub backend (PUT/GET v1/provider/server_timeout, the JSON contract
 * BusinessCenterApi declares; TimedShutDownAcitivty and its presenter wait for BaseAcitivity) and the list of times
 * (R.array.hung_up_time, as TimedShutDownAcitivty.getData builds it) shows the saved one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedShutdownJobTest {

    private static final String URL = "http://apiremotedev.desk-api.example/v1/provider/server_timeout";

    @Test
    public void chosenTimeIsSavedAndShownChosenInTheList() throws Exception {
        StubServer server = StubServer.startOnce();
        String token = server.store.issueToken(server.store.userByEmail("shutdown@test.example", true)).value;
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(URL).header("Authorization", "Bearer " + token)
                .put(RequestBody.create(MediaType.get("application/json"), "{\"timeout\":\"30\",\"off_type\":\"1\"}"))
                .build()).execute().close();
        JsonObject saved = JsonParser.parseString(http.newCall(new Request.Builder().url(URL)
                .header("Authorization", "Bearer " + token).build()).execute().body().string())
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, saved.get("off_type").getAsInt());
        assertEquals("30", saved.get("timeout").getAsString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HangUpBean> list = new ArrayList<>();
        for (String s : activity.getResources().getStringArray(R.array.hung_up_time)) {
            HangUpBean bean = new HangUpBean();
            bean.setName(s);
            list.add(bean);
        }
        list.get(saved.get("off_type").getAsInt()).setSelect(true);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        TimedShutDownAdapter adapter = new TimedShutDownAdapter();
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        adapter.setNewData(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);

        assertEquals(6, recycler.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = recycler.getChildAt(i);
            assertEquals(list.get(i).getName(), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.img_select).getVisibility());
        }
    }
}
