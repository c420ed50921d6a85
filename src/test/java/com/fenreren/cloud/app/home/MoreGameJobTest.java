/*
 * Builds one home module of type 17 holding seven games from a JSON string, shows it through
 * HomeModuleAdapterNew in a plain activity, and presses its All control. The started intent must
 * target MoreGameActivity. Built from that intent, the page must list all seven games with their
 * names and descriptions. Pressing one game must start NewServiceInfoActivity with that game's
 * product code. Each screen is built by hand from the intent the previous press recorded, since
 * Robolectric does not start activities on its own.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.activity.MoreGameActivity;
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.bean.HomeModuleBean;
import com.lornelia.base.util.GsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * "All" on a home module of type 17 (HomeModuleAdapterNew, the older home tab's list) hands the whole module to
 * MoreGameActivity, which lists every game of it, beyond the six the module shows; a game opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGameJobTest {

    @Test
    public void allOnAModuleListsEveryGameOfIt() throws Exception {
        JobRoute.signIn("more@home.example");
        StringBuilder games = new StringBuilder();
        // Seven games, one more than the six the module shows; game i has product code Gi,
        // click_type 3, name "Game i" and desc "Tag i", joined with commas into the product array.
        for (int i = 1; i <= 7; i++) {
            games.append(i > 1 ? "," : "").append("{\"product_code\":\"G").append(i)
                    .append("\",\"click_type\":3,\"product_name\":\"Game ").append(i).append("\",\"desc\":\"Tag ").append(i).append("\"}");
        }
        // The module is parsed with GsonHelper's Gson, with product_show_num 0 and an empty
        // show_more_link.
        HomeModuleBean module = GsonHelper.getGson().fromJson("{\"id\":5,\"service_name\":\"Picked for you\","
                + "\"web_service_type\":17,\"product_show_num\":0,\"show_more_link\":\"\",\"product\":[" + games + "]}",
                HomeModuleBean.class);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new HomeModuleAdapterNew(Collections.singletonList(module)));
        // Layout params give the list the full 1080 by 1920 size the measure below uses.
        host.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        // Measuring and laying out by hand binds the module row, so its All text exists when the
        // press looks for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        JobRoute.press(host, "All");

        // The All start is read from the host activity's shadow, while the detail start below is
        // read from the application's.
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(MoreGameActivity.class.getName(), more.getComponent().getClassName());
        MoreGameActivity page = Robolectric.buildActivity(MoreGameActivity.class, more).setup().get();
        // A short settle lets the page bind its list after setup.
        JobRoute.settle(300);
        RecyclerView moreGames = page.findViewById(R.id.recycler_view);
        // All seven games are counted, one beyond the six shown in the module.
        assertEquals(7, moreGames.getAdapter().getItemCount());
        List<String> texts = JobRoute.texts(page.getWindow().getDecorView());
        // The collected texts go into the failure message, so a miss shows what the page did
        // display.
        assertTrue(texts.toString(), texts.contains("Game 1") && texts.contains("Tag 2"));

        JobRoute.press(page, "Game 2");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewServiceInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The product code G2 travels as the IT_PRODUCT_CODE extra, tying the detail page to the
        // pressed game.
        assertEquals("G2", detail.getStringExtra(NewServiceInfoActivity.IT_PRODUCT_CODE));
    }
}
