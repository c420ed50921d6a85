/*
 * Drives the login page through its two routes, an e-mail code behind a click captcha and a
 * password, against the stub backend's store. A shared check then confirms the token, the voice
 * module's copy of the user and the home page that opens. solveCaptcha finds the targets from the
 * captcha's own bitmaps and taps them, in order or reversed. Wrong input has to show the server's
 * error and leave the user signed out.
 */
package com.fenreren.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenreren.cloud.app.JobRoute;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerTest;

/** Job 2: signing in on the login page the launcher routes a logged-out user to, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The backend whose store the tests read: sent codes, users, passwords and tokens.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() {
        server = StubServer.startOnce();
    }

    /**
     * Builds the login page with an explicit intent and gives it 200 ms to settle.
     */
    private static GoogleLoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class);
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class, intent).setup().get();
        Screen.settle(200);
        return activity;
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(GoogleLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Shared end check for a successful sign-in. It returns the intent that opens home so a test
     * can build that page.
     */
    private static Intent assertSignedInAndHomeOpened(GoogleLoginActivity activity, String mail) {
        assertNotNull(DLUserManager.getInstance().getValidJwt());
        assertTrue(SPUtils.isLoggedIn());
        // the voice module signs in with the same token and reads its user
        assertEquals(DLUserManager.getInstance().getValidJwt(), com.lanvivia.voicemodel.utils.SPUtils.getToken());
        // The store's id for the user, as text, is the uid the voice module must report.
        String uid = String.valueOf(server.store.userByEmail(mail, false).id);
        // The voice module sets its uid later than the sign-in, so this polls for up to five
        // seconds.
        assertTrue(Screen.settleUntil(5000, () -> uid.equals(com.lanvivia.voicemodel.base.App.getUid())));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    /** The click captcha, as a user sees it: the thumb shows the targets' colours in order, the picture where they are;
     *  the user taps them (or, by mistake, in the reverse order) and confirms. */
    private static void solveCaptcha(GoogleLoginActivity activity, boolean inOrder) throws Exception {
        // Each call presses Send code and takes the most recently shown dialog, which must be the
        // captcha.
        JobRoute.press(activity, "Send code");
        Dialog captcha = Screen.dialogs().get(Screen.dialogs().size() - 1);
        assertTrue(captcha instanceof GltCaptchaDialog);
        ImageView image = captcha.findViewById(R.id.iv_captcha), small = captcha.findViewById(R.id.iv_thumb);
        // Waits until the picture has been shown at a non-zero width and the thumb has an image.
        // The bitmaps and the view size are both needed below.
        assertTrue(Screen.settleUntil(5000, () -> image.getVisibility() == View.VISIBLE && image.getWidth() > 0 && small.getDrawable() != null));
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap(), thumb = ((BitmapDrawable) small.getDrawable()).getBitmap();
        // StubServerTest.targets finds the targets from the picture and thumb pixels. It returns
        // x,y pairs in picture pixels, and six values make three targets.
        int[] at = StubServerTest.targets(picture::getPixel, picture.getWidth(), picture.getHeight(), thumb::getPixel, thumb.getWidth(), thumb.getHeight());
        assertEquals(6, at.length);
        for (int i = 0; i < at.length; i += 2) {
            // In order, the pairs are visited first to last. Reversed, t runs 4, 2, 0, so the last
            // target is tapped first.
            int t = inOrder ? i : at.length - 2 - i;
            long now = SystemClock.uptimeMillis();
            // Maps a picture pixel to the centre of its spot in the view. For example, with a 300
            // px picture in a 600 px view, x 10 becomes (10.5)*600/300 = 21. Each tap sends only
            // an ACTION_DOWN.
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (at[t] + .5f) * image.getWidth() / picture.getWidth(),
                    (at[t + 1] + .5f) * image.getHeight() / picture.getHeight(), 0));
        }
        // Confirm is looked up in the dialog's own window, not in the activity.
        JobRoute.press(captcha.getWindow().getDecorView(), "Confirm");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emailCodeFromTheCaptchaSignsInAndAWrongCodeShowsTheServersError() throws Exception {
        String mail = "code.user@mail.example";
        GoogleLoginActivity activity = openLogin();
        type(activity, R.id.et_account, mail);
        // taps off the captcha's targets are refused, and no code is sent; its targets, in order, send one
        solveCaptcha(activity, false);
        // Taps in the wrong order must be refused with this toast.
        assertTrue(Screen.settleUntil(5000, () -> "Captcha verification failed, please try again.".equals(ShadowToast.getTextOfLatestToast())));
        // The refused captcha must not send a code.
        assertNull(server.store.lastCodeSentTo(mail));
        solveCaptcha(activity, true);
        assertTrue(Screen.settleUntil(5000, () -> server.store.lastCodeSentTo(mail) != null));
        Screen.settle(1200);
        // Read after 1.2 seconds, once the success toast has had time to show.
        assertEquals("Verification code sent successfully", ShadowToast.getTextOfLatestToast());
        Button send = activity.findViewById(R.id.btn_send_code);
        assertFalse(send.isEnabled());
        // Send code stays disabled during a countdown. Its text, such as 58s, must be two
        // characters ending in s, starting with 5, soon after sending.
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\ds"));

        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000, and
        // 000000 otherwise.
        type(activity, R.id.et_verify_code, "000000".equals(server.store.lastCodeSentTo(mail)) ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        // The wait's outcome is not asserted; the next line checks the toast itself.
        Screen.settleUntil(5000, () -> "The verification code is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLoggedIn());

        // The code the store last sent, so this sign-in must succeed.
        type(activity, R.id.et_verify_code, server.store.lastCodeSentTo(mail));
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settleUntil(5000, activity::isFinishing);
        assertSignedInAndHomeOpened(activity, mail);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emailPasswordSignsInAndAWrongPasswordShowsTheServersError() throws Exception {
        String mail = "pw.user@mail.example";
        // The account gets its password in the store before the page opens.
        server.store.setPassword(server.store.userByEmail(mail, true), "s3cret-pass");
        GoogleLoginActivity activity = openLogin();
        // Switches the page to the password route.
        activity.findViewById(R.id.tab_pwd).performClick();
        type(activity, R.id.et_account, mail);
        type(activity, R.id.et_password, "wrong-pass");
        activity.findViewById(R.id.btn_login).performClick();
        // Waits for whichever toast comes first; the next line then requires the server's error
        // text.
        Screen.settleUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLoggedIn());
        // the failed sign-in leaves the code route open: the user can still have a code sent
        JobRoute.press(activity, "Verification code");
        solveCaptcha(activity, true);
        assertTrue(Screen.settleUntil(5000, () -> server.store.lastCodeSentTo(mail) != null));
        // Back to the password route with the code already sent, to show that the password still
        // signs in.
        JobRoute.press(activity, "Password");

        type(activity, R.id.et_password, "s3cret-pass");
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settleUntil(5000, activity::isFinishing);
        Intent home = assertSignedInAndHomeOpened(activity, mail);

        // signed in as a member: home, opened from the login page, refreshes the token; the account is the user's name
        String signedIn = DLUserManager.getInstance().getUserToken();
        // Builds home from the intent the login page started. The sign-in token is refreshed
        // there.
        Robolectric.buildActivity(HomePageActivityNew.class, home).setup();
        // The refreshed token replaces the old one in the store, so the old token must disappear.
        Screen.settleUntil(5000, () -> server.store.token(signedIn) == null);
        assertNull(server.store.token(signedIn));
        assertNotNull(server.store.token(DLUserManager.getInstance().getUserToken()));
        // The saved user name is the e-mail used to sign in.
        assertEquals(mail, SPUtils.get("User_Name_Key", ""));
    }
}
