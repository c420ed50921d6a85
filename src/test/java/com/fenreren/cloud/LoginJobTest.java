package com.fenreren.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.GltCaptchaDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 2: signing in on the login page the launcher routes a logged-out user to, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() {
        server = StubServer.startOnce();
    }

    private static GoogleLoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class);
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class, intent).setup().get();
        Screen.settle(200);
        return activity;
    }

    private static void type(GoogleLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent assertSignedInAndHomeOpened(GoogleLoginActivity activity, String mail) {
        assertNotNull(DLUserManager.getInstance().getValidJwt());
        assertTrue(SPUtils.isLoggedIn());
        // the voice module signs in with the same token and reads its user
        assertEquals(DLUserManager.getInstance().getValidJwt(), com.lanvivia.voicemodel.utils.SPUtils.getToken());
        String uid = String.valueOf(server.store.userByEmail(mail, false).id);
        assertTrue(Screen.settleUntil(5000, () -> uid.equals(com.lanvivia.voicemodel.base.App.getUid())));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void emailCodeFromTheCaptchaSignsInAndAWrongCodeShowsTheServersError() {
        String mail = "code.user@mail.example";
        GoogleLoginActivity activity = openLogin();
        type(activity, R.id.et_account, mail);
        activity.findViewById(R.id.btn_send_code).performClick();

        // the click captcha: loaded from the vendor, the user taps its three targets and confirms
        Dialog captcha = Screen.dialogs().get(Screen.dialogs().size() - 1);
        assertTrue(captcha instanceof GltCaptchaDialog);
        View image = captcha.findViewById(R.id.iv_captcha);
        assertTrue(Screen.settleUntil(5000, () -> image.getVisibility() == View.VISIBLE && image.getWidth() > 0));
        for (int i = 1; i <= 3; i++) {
            long t = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20 * i, 15 * i, 0));
        }
        captcha.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screen.settleUntil(5000, () -> server.store.lastCodeSentTo(mail) != null));
        Screen.settle(1200);
        assertEquals("Verification code sent successfully", ShadowToast.getTextOfLatestToast());
        Button send = activity.findViewById(R.id.btn_send_code);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\ds"));

        type(activity, R.id.et_verify_code, "000000".equals(server.store.lastCodeSentTo(mail)) ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settleUntil(5000, () -> "The verification code is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLoggedIn());

        type(activity, R.id.et_verify_code, server.store.lastCodeSentTo(mail));
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settleUntil(5000, activity::isFinishing);
        assertSignedInAndHomeOpened(activity, mail);
    }

    @Test
    public void emailPasswordSignsInAndAWrongPasswordShowsTheServersError() {
        String mail = "pw.user@mail.example";
        server.store.setPassword(server.store.userByEmail(mail, true), "s3cret-pass");
        GoogleLoginActivity activity = openLogin();
        activity.findViewById(R.id.tab_pwd).performClick();
        type(activity, R.id.et_account, mail);
        type(activity, R.id.et_password, "wrong-pass");
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settleUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLoggedIn());

        type(activity, R.id.et_password, "s3cret-pass");
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settleUntil(5000, activity::isFinishing);
        Intent home = assertSignedInAndHomeOpened(activity, mail);

        // signed in as a member: home, opened from the login page, refreshes the token; the account is the user's name
        String signedIn = DLUserManager.getInstance().getUserToken();
        Robolectric.buildActivity(HomePageActivityNew.class, home).setup();
        Screen.settleUntil(5000, () -> server.store.token(signedIn) == null);
        assertNull(server.store.token(signedIn));
        assertNotNull(server.store.token(DLUserManager.getInstance().getUserToken()));
        assertEquals(mail, SPUtils.get("User_Name_Key", ""));
    }
}
