package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.TabMenuBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.fragment.voice.VoiceNewTabFragment2;
import com.lanvivia.voicemodel.ui.fragment.voice.game.VoiceGameFragment;
import com.lanvivia.voicemodel.utils.ImJobTest;

import java.util.ArrayList;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.lanvivia.voicemodel.ui.RoomOwner;

import stubserver.StubServer;

/**
 * The home's voice tab (the server's bottom menu item "tab_voice", made by HomeViewPagerAdapter): its game sub-tab
 * lists the game rooms the voice API has, and tapping one enters that room.
 */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@RunWith(RobolectricTestRunner.class)
public class VoiceTabJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void voiceTabListsGameRoomsAndATapEntersTheRoom() throws Exception {
        int roomId = RoomOwner.makeLiveRoom("tabhost@voice.example", "Ranked duo", 0);
        ImJobTest.startSignedIn("tabuser@voice.example");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        VoiceGameFragment games = openGameTab(controller);
        RecyclerView rooms = games.getView().findViewById(com.lanvivia.voicemodel.R.id.item_recycler);
        for (int i = 0; i < 60 && rooms.getAdapter().getItemCount() == 0; i++) ImJobTest.idle();
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 1920);
        View card = rooms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ranked duo", ((TextView) card.findViewById(com.lanvivia.voicemodel.R.id.tv_room_name)).getText().toString());

        ImJobTest.hookInstrumentation();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        card.performClick();
        Intent next = RoomOwner.awaitRoomStart();
        assertEquals(VoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(roomId, next.getIntExtra("room_id", 0));
        controller.pause().stop().destroy();
    }

    /** The home (a page holding the server's "tab_voice" tab) opened on its voice tab: the games sub-tab, once shown. */
    static VoiceGameFragment openGameTab(ActivityController<AppCompatActivity> controller) throws Exception {
        // the home puts the server's tabs into its pager through HomeViewPagerAdapter
        ArrayList<StripTabItem> tabs = new ArrayList<>();
        tabs.add(new StripTabItem("Voice", R.drawable.wx_tab_mine_nor, R.drawable.wx_tab_mine_pre, new TabMenuBean("tab_voice", 1)));
        AppCompatActivity home = controller.get();
        home.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        ViewPager pager = new ViewPager(home);
        pager.setId(R.id.homeact_viewPager);
        home.setContentView(pager);
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(home.getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
        // the tab's sub-tabs come from the voice API: the first, games
        VoiceGameFragment games = null;
        for (int i = 0; i < 60 && games == null; i++) {
            ImJobTest.idle();
            for (androidx.fragment.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
                if (!(tab instanceof VoiceNewTabFragment2)) continue;
                for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof VoiceGameFragment && f.getView() != null) games = (VoiceGameFragment) f;
                }
            }
        }
        return games;
    }
}
