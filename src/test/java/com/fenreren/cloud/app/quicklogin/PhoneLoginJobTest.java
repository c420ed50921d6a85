package com.fenreren.cloud.app.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.quicklogin.passwordlogin.PasswordLoginFragment;
import com.fenreren.cloud.app.quicklogin.sendtheverificationcode.SendTheVerificationCodeFragment;
import com.fenreren.cloud.app.quicklogin.verificationcodelogin.VerificationCodeLoginFragment;
import com.fenreren.cloud.mode.Api;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Phone login, as every route opens it (QuickLoginActivity.launch(ctx, 1): failed token refresh, settings'
 * logout, "log in first" checks): the code page shows first; its "password" link opens the password page; a
 * wrong password comes back from the stub backend (POST v1/login/password) and its message is shown; the right
 * one (sent encrypted, as EncryptUtil makes it) signs in and opens home; so does a 5-digit code sent by SMS.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        StubServer.startOnce();
        Activity login = openPasswordPage();
        View root = passwordPage(login);
        submit(root, "13800000001", "not-my-password");

        long end = System.currentTimeMillis() + 5000;
        while (!texts(login.getWindow().getDecorView()).contains("Incorrect mobile number or password.")
                && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue(texts(login.getWindow().getDecorView()).contains("Incorrect mobile number or password."));
        assertEquals(View.GONE, root.findViewById(R.id.frame_password_login_loading).getVisibility());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** The right password: the encrypted login goes through (v1/login/password, login_app, userdetail), home opens. */
    @Test
    public void rightPasswordLogsIn() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.settle(0); // Retrofit answers on the main thread, as on a device
        store.setPassword(store.userByEmail("13800000002", true), "my-password");
        Activity login = openPasswordPage();
        submit(passwordPage(login), "13800000002", "my-password");

        long end = System.currentTimeMillis() + 8000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) settle(100);
        assertTrue(login.isFinishing());
        assertEquals(HomePageActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000002", SPUtils.get(login, "UserPhoneNum", ""));
    }

    /** The login check after the password login (login_app) answers with an HTTP error: the page says so and stops loading. */
    @Test
    public void aFailedLoginCheckShowsAServerError() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.settle(0); // Retrofit answers on the main thread, as on a device
        store.setPassword(store.userByEmail("13800000003", true), "my-password");
        // the login check asked where the server serves nothing: 404
        ReflectionHelpers.setStaticField(RetrofitUtil.class, "mApi", new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl(RetrofitUtil.getApiUrl() + "gone/").build().create(Api.class));
        try {
            Activity login = openPasswordPage();
            View root = passwordPage(login);
            submit(root, "13800000003", "my-password");
            assertTrue(JobRoute.settleUntil(() -> texts(login.getWindow().getDecorView()).contains("Server error, please try again later")));
            assertEquals(View.GONE, root.findViewById(R.id.frame_password_login_loading).getVisibility());
        } finally {
            ReflectionHelpers.setStaticField(RetrofitUtil.class, "mApi", null);
        }
    }

    /** The code page: a code is sent (api/smsCtrl.php), its digits typed in the code boxes sign in (v1/login/sms), home opens. */
    @Test
    public void smsCodeLogsIn() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.settle(0); // Retrofit answers on the main thread, as on a device
        Activity login = openCodePage();
        View page = ((QuickLoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag(VerificationCodeLoginFragment.class.getSimpleName()).getView();
        JobRoute.press(page, "I have read and agree to the");
        ((EditText) page.findViewById(R.id.et_frag_verification_code_input_phone_number)).setText("13800000006");
        JobRoute.press(page, "Log in with a code");
        assertTrue(JobRoute.settleUntil(() -> store.lastCodeSentTo("13800000006") != null));

        androidx.fragment.app.FragmentManager pages = ((QuickLoginActivity) login).getSupportFragmentManager();
        assertTrue(JobRoute.settleUntil(() -> pages.findFragmentById(R.id.frame_container) instanceof SendTheVerificationCodeFragment));
        View codePage = pages.findFragmentById(R.id.frame_container).getView();
        ((EditText) codePage.findViewById(R.id.verification_view_fragment_send_the_verification))
                .setText(store.lastCodeSentTo("13800000006"));
        JobRoute.press(codePage, "Log in");
        assertTrue(JobRoute.settleUntil(login::isFinishing));
        assertEquals(HomePageActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A code asked for with no phone number: the server's refusal is what the page says. */
    @Test
    public void codeForAnEmptyPhoneShowsTheServersMessage() throws Exception {
        StubServer.startOnce();
        JobRoute.settle(0); // Retrofit answers on the main thread, as on a device
        Activity login = openCodePage();
        View page = ((QuickLoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag(VerificationCodeLoginFragment.class.getSimpleName()).getView();
        JobRoute.press(page, "I have read and agree to the");
        JobRoute.press(page, "Log in with a code");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(login.getWindow().getDecorView()).contains("Please enter a valid mobile number.")));
    }

    private static Activity openCodePage() {
        // what App's start does through GameStreamInit.init (App.java is the start part's)
        com.lornelia.base.io.data.SPController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuickLoginActivity.launch(host, 1);
        Activity login = Robolectric.buildActivity(QuickLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle(300);
        return login;
    }

    private static Activity openPasswordPage() throws Exception {
        Activity login = openCodePage();
        JobRoute.press(login, "Password login");
        settle(300);
        return login;
    }

    private static View passwordPage(Activity login) {
        return ((QuickLoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag(PasswordLoginFragment.class.getSimpleName()).getView();
    }

    private static void submit(View root, String phone, String password) throws Exception {
        JobRoute.press(root, "I have read and agree to the");
        ((EditText) root.findViewById(R.id.et_input_phone_number)).setText(phone);
        ((EditText) root.findViewById(R.id.et_input_password)).setText(password);
        JobRoute.press(root, "Log in");
    }

    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis / 5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
