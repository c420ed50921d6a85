/*
 * Checks changing the password with an SMS code. The first test seeds an account with a bound
 * phone, reaches the change-password page from account security, and fetches the code the stub
 * recorded. It then enters the new password in both fields and confirms that the stub accepts the
 * new password. The second test opens the page directly for an account with no phone and checks
 * that a code goes to the number typed in. Codes are read from the stub store, so no real SMS is
 * involved.
 */
package com.fenreren.cloud.app.changepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountbinding.AccountSafeActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.PwdToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Account security (beltetra://account_security) → change password: the page knows the bound phone (YunApi
 * api/tech/userdetail.php), "get code" sends an SMS code (api/yzm/getCode.php, api/smsCtrl.php); the code and the
 * new password twice are checked and saved on the stub backend (api/userControl.php resetPwdMobile, resetUserMobile).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ChangePwdJobTest {

    @Test
    public void smsCodeAndNewPasswordChangeThePassword() throws Exception {
        String phone = "13800000011";
        // The phone is set on the stub account before sign-in, so the page finds it bound.
        StubServer.startOnce().store.userByEmail("pwd11@mail.example", true).phone = phone; // an older phone account, signing in by e-mail
        Store.User user = JobRoute.signIn("pwd11@mail.example");
        SPUtils.put("UserPhoneNum", phone);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_security"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountSafeActivity.class.getName());
        Activity safe = Robolectric.buildActivity(AccountSafeActivity.class, link).setup().get();
        // Waits for account security to load its details before the item is pressed.
        JobRoute.settle(1000);
        JobRoute.press(safe, "Change password");
        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
        // This page masks differently from the bind page: it keeps the first and last three of the
        // 11 digits with five stars between, so 13800000011 becomes 138*****011.
        assertEquals("138*****011", ((EditText) page.findViewById(R.id.changePwdAct_phoneNum)).getText().toString());
        JobRoute.press(page, "Get code");
        Store store = StubServer.startOnce().store;
        // The code exists only once the send request has reached the stub.
        assertTrue(JobRoute.settleUntil(() -> store.lastCodeSentTo(phone) != null));

        ((EditText) page.findViewById(R.id.changePwdAct_verifyCode)).setText(store.lastCodeSentTo(phone));
        setPassword(page, R.id.changePwdAct_newPsw, "secret123");
        // Both password fields must hold the same text for the confirm step.
        setPassword(page, R.id.changePwdAct_newPsw_repeat, "secret123");
        JobRoute.press(page, "Confirm");
        // Finishing the page marks the end of the save round-trip; the stored password is checked
        // right after.
        assertTrue(JobRoute.settleUntil(page::isFinishing));
        // The stub checks the password against its own record of the user.
        assertTrue(store.checkPassword(user, "secret123"));
    }

    @Test
    public void anAccountWithoutAPhoneGetsTheCodeAtTheNumberItTypes() throws Exception {
        JobRoute.signIn("pwd12@mail.example"); // an e-mail account, no phone bound
        Activity page = JobRoute.open(ChangePwdActivity.class.getName()); // a message or banner naming the page
        ((EditText) page.findViewById(R.id.changePwdAct_phoneNum)).setText("13800000012");
        // With no bound phone, the code goes to whatever number is in the field.
        JobRoute.press(page, "Get code");
        Store store = StubServer.startOnce().store;
        // On failure, the message lists the texts the page shows, to reveal what went wrong.
        assertTrue("no code sent to the typed number; the page shows " + JobRoute.texts(page.getWindow().getDecorView()),
                JobRoute.settleUntil(() -> store.lastCodeSentTo("13800000012") != null));
    }

    /**
     * `PwdToggle` wraps an `EditText` with the id `view_id_psw_input`; the text is set on that
     * inner field, not on the wrapper.
     */
    private static void setPassword(Activity page, int id, String text) {
        PwdToggle toggle = page.findViewById(id);
        ((EditText) toggle.findViewById(R.id.view_id_psw_input)).setText(text);
    }

}
