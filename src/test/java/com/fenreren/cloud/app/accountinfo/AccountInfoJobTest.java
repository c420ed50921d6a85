/*
 * Checks that account details shown on the account info page come from the stub backend and that
 * gender and nickname edits are saved there. The shared `open` helper deep-links a new
 * `AccountInfoActivity` and waits until the nickname item shows the expected name, so it serves as
 * both the readiness wait and an assertion. Each test opens the page again at the end, which
 * proves the value was read back from the backend and not just left in the old view.
 */
package com.fenreren.cloud.app.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.SimpleItemView;
import com.lornelia.base.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Account info from its deep link (beltetra://account_info): the account's details come from the stub backend
 * (YunApi api/tech/userdetail.php); choosing a gender in the gender dialog is saved there
 * (v1/user/modify_user_gender) and shown, also on the page opened afresh; a new nickname is saved there
 * (api/apk/ModifyNickname.php, an encrypted call) and shown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountInfoJobTest {

    @Test
    public void genderChosenIsSavedAndShown() throws Exception {
        // `signIn` hands back the stub's user record. Setting its nickname before any page opens
        // gives `open("Robin")` a known value to wait for.
        JobRoute.signIn("gender3@mail.example").nickname = "Robin";
        Activity page = open("Robin");
        SimpleItemView sex = page.findViewById(R.id.siv_sex);
        // With no gender saved yet, the item shows the `unknow` string.
        assertEquals(page.getString(R.string.unknow), sex.getTipText().getText().toString());

        JobRoute.press(page, "Gender");
        // The latest dialog is the gender picker that the press just opened. Its wheel is moved
        // directly because the wheel has no text to press.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel)).setCurrentItem(1);
        JobRoute.press(page, "OK");
        // The item changes only after the save round-trip, so the test polls before asserting.
        settleUntil(() -> sex.getTipText().getText().toString().equals(page.getString(R.string.gender_female)));
        assertEquals(page.getString(R.string.gender_female), sex.getTipText().getText().toString());

        // A fresh page must show the female gender too, which shows it was saved on the backend
        // and not only drawn locally.
        SimpleItemView again = open("Robin").findViewById(R.id.siv_sex);
        assertEquals(page.getString(R.string.gender_female), again.getTipText().getText().toString());
    }

    /** The nickname item opens the nickname page; Save sends it (an encrypted call) and the details show it. */
    @Test
    public void nicknameChangedIsSavedAndShown() throws Exception {
        JobRoute.signIn("nick5@mail.example").nickname = "Robin";
        // The phone is stored under `UserPhoneNum` before the save, the same setup the avatar and
        // signature tests use before theirs.
        SPUtils.put("UserPhoneNum", "13800000005");
        Activity page = open("Robin");
        JobRoute.press(page, "Nickname");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyNicknameActivity.class.getName(), next.getComponent().getClassName());
        ModifyNicknameActivity modify = Robolectric.buildActivity(ModifyNicknameActivity.class, next).setup().get();
        // The edit field starts filled with the current nickname.
        assertEquals("Robin", modify.mEditNickName.getText().toString());
        modify.mEditNickName.setText("Robyn");
        JobRoute.press(modify, "Save");
        // `JobRoute.settleUntil` returns whether the condition came true, so a page that never
        // finishes after Save fails here.
        assertTrue(JobRoute.settleUntil(modify::isFinishing));
        // `open` asserts the new nickname itself, so reaching this line without an error is the
        // check.
        open("Robyn");
    }

    /**
     * Deep-links the account info page and blocks until the nickname item reads the given name,
     * failing the test if it never does within the polling limit.
     */
    private static Activity open(String nickname) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_info"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountInfoActivity.class.getName());
        Activity page = Robolectric.buildActivity(AccountInfoActivity.class, link).setup().get();
        SimpleItemView nick = page.findViewById(R.id.accountInfoAct_nickname);
        // `nick` is looked up once; the item itself is later updated in place with the backend's
        // reply.
        settleUntil(() -> nickname.equals(nick.getTipText().getText().toString()));
        assertEquals(nickname, nick.getTipText().getText().toString());
        return page;
    }

    /**
     * Advances the main looper in 100 ms steps until `done` holds or about 5 s of real time pass.
     * The result is not returned, so callers assert afterwards.
     */
    private static void settleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
