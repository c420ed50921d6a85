/*
 * Checks that text sent in a game's chat room shows up as the sender's own row. The room is opened
 * through ChatRoomActivity.launch, and the test builds the activity from the intent that was
 * recorded. It waits until the send button has a click listener, then types a message and presses
 * Send. The test checks the adapter's single row and its rendered text, and that the input box was
 * cleared.
 */
package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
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

import stubserver.StubServer;

/** A game's chat room (ChatRoomActivity as the game page opens it): a message sent there shows as the sender's own row. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobTest {
    /**
     * One stub server serves the whole class.
     */
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    /**
     * Unhooks after each test, even one that fails.
     */
    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void aSentMessageShowsAsMyRowInTheRoomsChat() throws Exception {
        ImJobTest.startSignedIn("chatter@voice.example");
        ChatRoomActivity.launch(null, 77, "Evening squad", "g77");
        // the start went through the module's instrumentation hook to the host's, which recorded it
        ImJobTest.unhookInstrumentation();
        // The recorded intent is passed as is, so the room id, name and game id given to launch
        // reach the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        ChatRoomActivity activity = controller.get();
        // the room is joined on the voice API before the input is wired
        for (int i = 0; i < 60 && !activity.findViewById(R.id.tv_send).hasOnClickListeners(); i++) ImJobTest.idle();
        ImJobTest.idle();
        RecyclerView list = activity.findViewById(R.id.rc_chat);
        ChatRoomAdapter adapter = (ChatRoomAdapter) list.getAdapter();

        ((EditText) activity.findViewById(R.id.et_enter)).setText("who is up for a match?");
        // Presses the control labelled "Send", as a user would.
        JobRoute.press(activity, "Send");
        for (int i = 0; i < 60 && adapter.getData().isEmpty(); i++) ImJobTest.idle();

        // Exactly one row must exist: the message just sent.
        assertEquals(1, adapter.getData().size());
        // IM_NORMAL_TYPE_MAIN is the row type used for the sender's own messages.
        assertEquals(ChatRoomAdapter.IM_NORMAL_TYPE_MAIN, adapter.getData().get(0).getItemType());
        // Without a measure and layout pass no view holder is bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("who is up for a match?", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The input must be empty after sending.
        assertEquals(0, ((TextView) activity.findViewById(R.id.et_enter)).length());
        // The activity goes through pause, stop and destroy, so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
