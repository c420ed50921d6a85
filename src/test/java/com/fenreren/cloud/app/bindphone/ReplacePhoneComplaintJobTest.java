package com.fenreren.cloud.app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountbinding.AccountSafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Account security (beltetra://account_security) → phone number → "can't receive the code": the complaint notice
 * (6 s reading time), the replacement form, and its submission to the stub backend (POST v1/member/replacement),
 * after which the page shows the request in review and the server keeps it (GET v1/member/replacement status 1).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ReplacePhoneComplaintJobTest {

    @Test
    public void complaintFormIsSubmittedForReview() throws Exception {
        stubserver.StubServer.startOnce().store.userByEmail("complaint12@mail.example", true).phone = "13800000012"; // an older phone account, signing in by e-mail
        JobRoute.signIn("complaint12@mail.example");
        String token = com.fenreren.cloud.data.io.user.DLUserManager.getInstance().getUserInfo().getToken();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_security"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountSafeActivity.class.getName());
        Activity safe = Robolectric.buildActivity(AccountSafeActivity.class, link).setup().get();
        JobRoute.settle(500);
        JobRoute.press(safe, "Phone number");
        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(ReplacePhoneActivity.class.getName(), next.getComponent().getClassName());
        Activity replace = Robolectric.buildActivity(ReplacePhoneActivity.class, next).setup().get();
        JobRoute.settle(500);
        JobRoute.press(replace, "The old number cannot receive codes");
        next = shadowOf(replace).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), next.getComponent().getClassName());

        Activity complaint = Robolectric.buildActivity(ComplaintActivity.class, next).setup().get();
        assertTrue(JobRoute.settleUntil(() -> complaint.findViewById(R.id.tv_know) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the notice's reading time
        JobRoute.press(complaint, "我已知晓"); // the notice's own word for "I understand"
        assertTrue(JobRoute.settleUntil(() -> complaint.findViewById(R.id.tv_submit_application) != null));
        input(complaint, R.id.dl_old_phone_layout, "13800000012");
        input(complaint, R.id.dl_new_phone_layout, "13900000012");
        input(complaint, R.id.dl_input_game_layout, "Chess");
        input(complaint, R.id.dl_email_layout, "me@mail.example");
        ((EditText) complaint.findViewById(R.id.et_reason)).setText("Lost my old SIM card");
        scrollTo(complaint.findViewById(R.id.tv_submit_application));
        JobRoute.press(complaint, "Submit");

        assertTrue(JobRoute.settleUntil(() -> complaint.findViewById(R.id.tv_result) != null));
        assertTrue(complaint.findViewById(R.id.tv_result).isShown());
        assertFalse(complaint.findViewById(R.id.tv_submit_application).isShown());
        Request record = new Request.Builder().url("http://apiremotedev.desk-api.example/v1/member/replacement")
                .header("Authorization", "Bearer " + token).build();
        try (Response r = new OkHttpClient().newCall(record).execute()) {
            assertTrue(r.body().string().contains("\"status\":1"));
        }
    }

    /** A user scrolls the form to the field, taps it and types: it must be inside the window and wide enough to tap. */
    private static void input(Activity page, int layout, String text) {
        EditText field = page.findViewById(layout).findViewById(R.id.et_input);
        scrollTo(field);
        float dp = field.getResources().getDisplayMetrics().density;
        assertTrue(field.getWidth() + "x" + field.getHeight() + " px", field.getWidth() >= 120 * dp && field.getHeight() >= 32 * dp);
        assertTrue(field.getGlobalVisibleRect(new android.graphics.Rect()));
        field.setText(text);
    }

    /** The form scrolls (a ScrollView) until the view shows. */
    private static void scrollTo(android.view.View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        JobRoute.settle(200);
    }

}
