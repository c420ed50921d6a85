/*
 * Plays both sides of a room share: the sharer signs in through the voice module, opens a live
 * room and fetches an invite code from the gateway API, then a friend signs in and opens the new
 * home page. Each clipboard text is picked up by pausing and resuming home through the
 * instrumentation, first a code that does not exist, then the real code set between the two
 * tildes. The real code must bring up a dialog naming the sharer and showing the code, leave the
 * clipboard empty, and lead through the dialog's button to a VoiceActivity start for the sharer's
 * room.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomCompanion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A shared secret code on the clipboard: resuming the home names the sharer and its button enters the sharer's live room;
 *  a wrong code is said to be wrong. */
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@RunWith(RobolectricTestRunner.class)
public class SecretCodeJobTest {

    /**
     * As an After method this runs even when an assertion failed, so no hook carries into other
     * tests.
     */
    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void secretCodeOnTheClipboardOpensTheSharersLiveRoom() throws Exception {
        // the sharer opens a live room and takes the invite code its share sheet sends
        com.lanvivia.voicemodel.ui.RoomOwner.signInAs("sharer@secret.example"); // on the sharer's phone
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        // This form sets a sub type and no game; the id returned is the room the friend must land
        // in.
        form.setSubType(2);
        form.setRoomName("Secret room");
        form.setType("2");
        int roomId = HttpRequest.instance().getBaseService(0).buildLiveRoom(form).blockingFirst().getTemp().getRoomId();
        // The invite code is fetched in the sharer's session, before the friend signs in.
        String code = HttpRequest.instance().getGateWayApi().getInviteCode().blockingFirst().getTemp().getInvite_code();

        JobRoute.signIn("friend@secret.example");
        HomePageActivityNew home = JobRoute.open(HomePageActivityNew.class.getName());
        // a wrong code: the home says so, and the member stays signed in (no expired-login dialog)
        CommonUtils.copyToClip("复制口令打开GlintDeskAPP查看~NOSUCH~");
        // Pausing and resuming home by hand is how it is made to read the clipboard again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(home.getWindow().getDecorView()).contains("This code is not valid.")));
        // A showing OneBtnDialog would be the expired-login prompt, so none may show after the
        // wrong code.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && d instanceof OneBtnDialog);

        // The real code is wrapped the same way, between the two tildes.
        CommonUtils.copyToClip("复制口令打开GlintDeskAPP查看~" + code + "~");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The latest dialog is taken as the share dialog once it is showing.
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("sharer", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Invite code: " + code, ((TextView) dialog.findViewById(R.id.tv_secret)).getText().toString());
        // The clipboard must be empty once the dialog has appeared.
        assertEquals("", CommonUtils.getClipContent());
        dialog.findViewById(R.id.btn_status).performClick();
        // This wait's result is not asserted; the started intent checked below is what fails if
        // the join did not happen.
        JobRoute.settleUntil(() -> RoomCompanion.getInstance().getJoinRoomJsonElement() != null);
        JobRoute.settle(500);
        // Instrumentation is unhooked before the started intents are read; the After method calls
        // it again.
        ImJobTest.unhookInstrumentation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), intent.getComponent().getClassName());
        // A missing room_id would read as -1 and fail against the id the create call returned.
        assertEquals(roomId, intent.getIntExtra("room_id", -1));
    }
}
