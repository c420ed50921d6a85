package com.fenreren.cloud.app.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.quicklogin.passwordlogin.PasswordLoginFragment;
import com.fenreren.cloud.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Phone login, as every route opens it (QuickLoginActivity.launch(ctx, 1): failed token refresh, settings'
 * logout, "log in first" checks): the code page shows first; its "password" link opens the password page; a
 * wrong password comes back from the stub backend (POST v1/login/password) and its message is shown; the right
 * one (sent encrypted, as EncryptUtil makes it) signs in and opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    @Test
    public void wrongPasswordShowsTheServersMessage() {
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
    public void rightPasswordLogsIn() {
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

    private static Activity openPasswordPage() {
        // what App's start does through GameStreamInit.init (App.java is the start part's)
        com.lornelia.base.io.data.SPController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuickLoginActivity.launch(host, 1);
        Intent launched = shadowOf(host).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(QuickLoginActivity.class, launched).setup().get();
        settle(300);
        login.findViewById(R.id.tv_password_login).performClick();
        settle(300);
        return login;
    }

    private static View passwordPage(Activity login) {
        return ((QuickLoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag(PasswordLoginFragment.class.getSimpleName()).getView();
    }

    private static void submit(View root, String phone, String password) {
        ((CheckBox) root.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) root.findViewById(R.id.et_input_phone_number)).setText(phone);
        ((EditText) root.findViewById(R.id.et_input_password)).setText(password);
        root.findViewById(R.id.tv_fragment_password_login).performClick();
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
