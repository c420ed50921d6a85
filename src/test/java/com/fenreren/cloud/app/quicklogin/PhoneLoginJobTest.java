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
import com.fenreren.cloud.app.quicklogin.passwordlogin.PasswordLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Phone login, as every route opens it (QuickLoginActivity.launch(ctx, 1): failed token refresh, settings'
 * logout, "log in first" checks): the code page shows first; its "password" link opens the password page; a
 * wrong password comes back from the stub backend (POST v1/login/password) and its message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        StubServer.startOnce();
        // what App's start does through GameStreamInit.init (App.java is the start part's)
        com.lornelia.base.io.data.SPController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuickLoginActivity.launch(host, 1);
        Intent launched = shadowOf(host).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(QuickLoginActivity.class, launched).setup().get();
        settle(300);

        login.findViewById(R.id.tv_password_login).performClick();
        settle(300);
        PasswordLoginFragment page = (PasswordLoginFragment) ((QuickLoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag(PasswordLoginFragment.class.getSimpleName());
        View root = page.getView();
        ((CheckBox) root.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) root.findViewById(R.id.et_input_phone_number)).setText("13800000001");
        ((EditText) root.findViewById(R.id.et_input_password)).setText("not-my-password");
        root.findViewById(R.id.tv_fragment_password_login).performClick();

        long end = System.currentTimeMillis() + 5000;
        while (!texts(login.getWindow().getDecorView()).contains("Incorrect mobile number or password.")
                && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue(texts(login.getWindow().getDecorView()).contains("Incorrect mobile number or password."));
        assertEquals(View.GONE, root.findViewById(R.id.frame_password_login_loading).getVisibility());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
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
