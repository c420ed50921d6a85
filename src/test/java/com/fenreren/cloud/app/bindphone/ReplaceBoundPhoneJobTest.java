/*
 * Replaces the phone bound to an account. It seeds an account with an old phone, proves the old
 * phone with an SMS code, then binds a new phone with that phone's own code. Both steps run on one
 * `BindPhoneNumActivity`. The phone field starts masked and locked, and becomes editable only
 * after the first code is accepted. The test ends by reopening account security and waiting for
 * the new number, masked, to appear.
 */
package com.fenreren.cloud.app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountbinding.AccountSafeActivity;
import com.fenreren.cloud.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Account security (beltetra://account_security) → phone number → "I can receive the code": the code sent to the
 * bound number proves it (api/userControl.php validModifyMobileYzm), then the new number is bound with its own code
 * (resetMobile); account security shows the new number.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ReplaceBoundPhoneJobTest {

    @Test
    public void boundNumberIsReplaced() throws Exception {
        String oldPhone = "13800000016", newPhone = "13900000016";
        // The stub account gets its phone before sign-in, so the signed-in user already has a
        // bound number.
        StubServer.startOnce().store.userByEmail("bound16@mail.example", true).phone = oldPhone; // an older phone account, signing in by e-mail
        JobRoute.signIn("bound16@mail.example");
        // The local copy of the phone is set to the same old number the stub holds.
        SPUtils.put("UserPhoneNum", oldPhone);
        // The store is read for the SMS codes the stub records per phone, in place of real
        // messages.
        Store store = StubServer.startOnce().store;
        Activity safe = openSecurity();
        JobRoute.press(safe, "Phone number");
        Activity replace = Robolectric.buildActivity(ReplacePhoneActivity.class, shadowOf(safe).getNextStartedActivity())
                .setup().get();
        JobRoute.press(replace, "The old number can receive codes");
        Intent next = shadowOf(replace).getNextStartedActivity();
        assertEquals(BindPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(BindPhoneNumActivity.class, next).setup().get();
        // The bound number is masked to its first three and last three digits with four stars
        // between: 13800000016 becomes 138****016.
        assertEquals("138****016", ((EditText) bind.findViewById(R.id.bindPhoneAct_phoneNum)).getText().toString());

        JobRoute.press(bind, "Get code");
        // `lastCodeSentTo` stays null until the stub has recorded a code for that phone, so the
        // poll waits for the send to complete.
        assertTrue(JobRoute.settleUntil(() -> store.lastCodeSentTo(oldPhone) != null));
        ((EditText) bind.findViewById(R.id.bindPhoneAct_verifyCode)).setText(store.lastCodeSentTo(oldPhone));
        JobRoute.press(bind, "Next");
        // The phone field turning enabled marks the step change: the old number is proven and a
        // new one can be typed.
        assertTrue(JobRoute.settleUntil(() -> ((EditText) bind.findViewById(R.id.bindPhoneAct_phoneNum)).isEnabled()));

        ((EditText) bind.findViewById(R.id.bindPhoneAct_phoneNum)).setText(newPhone);
        JobRoute.press(bind, "Get code");
        // The second code goes to the new phone, and the stub keeps it separately from the old
        // phone's code.
        assertTrue(JobRoute.settleUntil(() -> store.lastCodeSentTo(newPhone) != null));
        ((EditText) bind.findViewById(R.id.bindPhoneAct_verifyCode)).setText(store.lastCodeSentTo(newPhone));
        JobRoute.press(bind, "OK");
        // The page finishes only after the new number is bound with its code.
        assertTrue(JobRoute.settleUntil(bind::isFinishing));

        TextView shown = openSecurity().findViewById(R.id.tv_phone_number);
        // The same mask applied to 13900000016 gives 139****016, which must replace the old number
        // on a freshly opened page.
        assertTrue(JobRoute.settleUntil(() -> "139****016".equals(shown.getText().toString())));
    }

    /**
     * Deep-links account security and waits a fixed 500 ms; callers that need a value poll for it
     * themselves.
     */
    private static Activity openSecurity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_security"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountSafeActivity.class.getName());
        Activity safe = Robolectric.buildActivity(AccountSafeActivity.class, link).setup().get();
        JobRoute.settle(500);
        return safe;
    }

}
