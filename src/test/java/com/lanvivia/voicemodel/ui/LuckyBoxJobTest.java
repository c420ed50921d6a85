package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.widget.dialog.LuckyResultDialog;

import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** A lucky box in a voice room, from the gift panel's lucky tab (its list read when the user signed in). */
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void aLuckyBoxOpenedFromTheGiftPanelIsPaidAndItsGiftGoesToTheBackpack() throws Exception {
        int roomId = RoomOwner.makeRoom("luckyhost@voice.example", "Lucky night", 0);
        Store store = StubServer.startOnce().store;
        Store.User me = store.userByEmail("lucky@voice.example", true);
        store.voiceAccount(me).crystal = 150;
        VoiceActivity room = RoomOwner.enterRoom("lucky@voice.example", roomId); // signing in read the lucky boxes

        // the gift button opens the panel; its lucky tab lists a chest per gift (the Rose's first, 100 crystals)
        JobRoute.press(room, "Gifts");
        View panel = room.findViewById(R.id.gift_container);
        TextView money = panel.findViewById(R.id.tv_money);
        assertTrue(JobRoute.settleUntil(() -> money.getText().toString().endsWith("150")));
        ((ViewGroup) panel.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        JobRoute.settle(300);
        TextView open = panel.findViewById(R.id.tv_open_lucky);
        assertEquals(room.getString(R.string.voice_open_lucky), open.getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.fl_lucky_preview).getVisibility());

        // opened once: paid from the balance, the prize shown and put in the backpack
        open.performClick();
        assertTrue(JobRoute.settleUntil(() -> money.getText().toString().matches(".*\\D50")));
        assertEquals(50, store.voiceAccount(me).crystal);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LuckyResultDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(JobRoute.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("x1", "Rose")));
        ShadowDialog.getLatestDialog().dismiss();
        JobRoute.press(room, "Gifts"); // the panel, shown again, reads the backpack: its tab holds the prize
        JobRoute.settle(500);
        ((ViewGroup) panel.findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        ViewPager pages = panel.findViewById(R.id.vp_gift);
        assertTrue(JobRoute.settleUntil(() -> pages.getChildAt(pages.getCurrentItem()) instanceof RecyclerView
                && ((RecyclerView) pages.getChildAt(pages.getCurrentItem())).getAdapter().getItemCount() == 1));

        // 50 crystals left: the next opening is refused, nothing is taken and the button can be pressed again
        ((ViewGroup) panel.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        JobRoute.settle(1000);
        open.performClick();
        JobRoute.settle(1000);
        assertTrue(open.isEnabled());
        assertEquals(50, store.voiceAccount(me).crystal);
        assertTrue(money.getText().toString().matches(".*\\D50"));
    }
}
