/*
 * Seeds five live rooms for game 2 through the voice module's create-room call, each opened by a
 * different host, then signs a viewer in and opens the voice tab's game section through
 * VoiceTabJobTest.openGameTab. The first section must show the game's title and a More link.
 * Pressing More is captured as an intent and replayed into HotGameActivity, whose room list must
 * reach five entries with the newest room first. Tapping that card, with the instrumentation
 * hooked, must lead to a VoiceActivity start, returned by RoomOwner.awaitRoomStart, whose room_id
 * is the last room created.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.RoomOwner;
import com.lanvivia.voicemodel.ui.activity.hotgame.HotGameActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The voice tab's hot games: a game with more rooms than its section shows offers the rest under its heading; the
 * heading opens the game's page (HotGameActivity), which lists all its rooms, and tapping one enters that room.
 */
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@RunWith(RobolectricTestRunner.class)
public class HotGameJobTest {
    /**
     * The class rule keeps the stub backend up around the tests in this class, and the rooms are
     * seeded through it.
     */
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        // As an After method this runs even when an assertion failed, so the hook installed during
        // the test does not carry into the next one.
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void hotGameHeadingOpensTheGamesRoomsAndATapEntersOne() throws Exception {
        // five rooms of the catalogue's game 2: one more than its section on the tab holds
        int newest = 0;
        // newest keeps the id returned for the fifth room, the one the page is expected to list
        // first.
        for (int i = 1; i <= 5; i++) newest = liveRoom("siege" + i + "@voice.example", "Siege " + i, 2);
        ImJobTest.startSignedIn("hotgames@voice.example");
        // The controller is handed to openGameTab and torn down by the test at the end.
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class);
        ViewGroup sections = VoiceTabJobTest.openGameTab(home).getView().findViewById(R.id.ll_item);
        // Idles at most 60 times for the sections to load, then carries on so the assertions below
        // report a failure instead of hanging.
        for (int i = 0; i < 60 && sections.getChildCount() == 0; i++) ImJobTest.idle();
        View section = sections.getChildAt(0);
        assertEquals("Castle Tactics", ((TextView) section.findViewById(R.id.tv_column)).getText().toString());
        // More must be visible because five rooms exceed what the section holds.
        assertEquals(View.VISIBLE, section.findViewById(R.id.tv_more).getVisibility());

        JobRoute.press(section, "More");
        // The press only records the start; the intent is read from the shadow application and
        // built into the page by hand.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotGameActivity.class.getName(), open.getComponent().getClassName());
        HotGameActivity page = Robolectric.buildActivity(HotGameActivity.class, open).setup().get();
        assertEquals("Castle Tactics", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rooms = page.findViewById(R.id.item_recycler);
        // Waits up to 60 idles until the adapter holds all five rooms.
        for (int i = 0; i < 60 && rooms.getAdapter().getItemCount() < 5; i++) ImJobTest.idle();
        // Measuring and laying out the list creates its view holders; finding position 4 confirms
        // the fifth room has a bound row.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 1920);
        assertNotNull(rooms.findViewHolderForAdapterPosition(4));
        View card = rooms.findViewHolderForAdapterPosition(0).itemView;
        // The first card is Siege 5, the room created last, so the list runs newest first.
        assertEquals("Siege 5", ((TextView) card.findViewById(R.id.tv_room_name)).getText().toString());

        ImJobTest.hookInstrumentation();
        // Advancing the main looper two seconds clears the window in which RoomUtil drops a second
        // tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        JobRoute.press(card, "Siege 5");
        // The tap happens after the hook is in place, and awaitRoomStart returns the room start it
        // triggers.
        Intent next = RoomOwner.awaitRoomStart();
        assertEquals(VoiceActivity.class.getName(), next.getComponent().getClassName());
        // The room id travels as an int extra and must be the id returned for the fifth room.
        assertEquals(newest, next.getIntExtra("room_id", 0));
        // The home controller is taken through pause, stop and destroy so its tab ends its
        // lifecycle.
        home.pause().stop().destroy();
    }

    /** A game's live room its host opened, as the create-room form sends it. */
    private static int liveRoom(String host, String name, int gameId) {
        // Each room is made from its own host's session, so the create call below runs as that
        // host.
        RoomOwner.signInAs(host);
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        form.setRoomName(name);
        form.setGameId(gameId);
        // The game id goes in twice, as an int and as text.
        form.setStartGameId(String.valueOf(gameId));
        form.setType("2");
        // blockingFirst waits for the create call, and the new room's id is read from the
        // response's temp payload.
        return HttpRequest.instance().getBaseService(0).buildLiveRoom(form).blockingFirst().getTemp().getRoomId();
    }
}
