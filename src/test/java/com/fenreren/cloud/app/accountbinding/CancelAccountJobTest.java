/*
 * Signs in a fresh account, opens account security by its deep link and walks the cancellation
 * flow to its end: the cancel item, the agreement, the fill-in form and the submitted status. Each
 * screen fills in from backend replies after `setup()` returns, so each check is preceded by the
 * local `settleUntil` loop, which advances the main looper. The steps must run in this order: the
 * agreement checkbox is pressed only after its reading time has passed, and the form fields exist
 * only after "next".
 */
package com.fenreren.cloud.app.accountbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.cancellationaccount.CancellationApplicationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Account security from its deep link (beltetra://account_security) → cancel account: the agreement comes from the
 * stub backend (v1/cancellation/protocol, after v1/member/cancellation finds no request); once read and agreed,
 * "next" opens the fill-in page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CancelAccountJobTest {

    @Test
    public void agreementFromServerThenFillIn() throws Exception {
        JobRoute.signIn("cancel4@mail.example");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_security"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountSafeActivity.class.getName());
        Activity safe = Robolectric.buildActivity(AccountSafeActivity.class, link).setup().get();
        JobRoute.press(safe, "Cancel account");
        // The press only records the launch intent under Robolectric. The test builds the next
        // activity itself from that intent, which keeps any extras the security page put on it.
        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(CancellationApplicationActivity.class.getName(), next.getComponent().getClassName());

        Activity cancel = Robolectric.buildActivity(CancellationApplicationActivity.class, next).setup().get();
        // `tv_agreement` can still be absent while the page waits for the backend, so the null
        // check comes before the cast. The loop stops once the agreement text has arrived.
        settleUntil(() -> cancel.findViewById(R.id.tv_agreement) != null
                && ((TextView) cancel.findViewById(R.id.tv_agreement)).getText().toString().startsWith("Cancelling"));
        assertTrue(((TextView) cancel.findViewById(R.id.tv_agreement)).getText().toString().startsWith("Cancelling"));

        // Idling 16 s, one second past the 15 s, makes sure the countdown has ended before the
        // checkbox is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16)); // the agreement's 15 s reading time
        JobRoute.press(cancel, "I have read the cancellation agreement");
        JobRoute.press(cancel, "下一步"); // the page's own word for Next
        // The submit view exists only once the fill-in step has replaced the agreement, so finding
        // it shows that "next" was accepted.
        settleUntil(() -> cancel.findViewById(R.id.tv_submit_application) != null);
        assertTrue(cancel.findViewById(R.id.tv_submit_application).isShown());

        ((TextView) cancel.findViewById(R.id.dl_input_phone_layout).findViewById(R.id.et_input)).setText("13800000004");
        JobRoute.press(cancel, "Choose your city");
        // The picker's city list arrives from the backend, so it needs settled time before its
        // "OK" can confirm a selection.
        JobRoute.settle(1000); // the picker loads its cities (v1/area/all)
        JobRoute.press(cancel, "OK");
        JobRoute.press(cancel, "Submit");
        settleUntil(() -> cancel.findViewById(R.id.tv_application_status) != null);
        // The exact status text is compared, so any change to the submitted message string breaks
        // this check.
        assertEquals("注销申请已提交", ((TextView) cancel.findViewById(R.id.tv_application_status)).getText().toString()); // submitted
    }

    /**
     * Polls with up to 5 s of wall-clock time, each pass moving the main looper 100 ms of
     * simulated time. The condition is tested before the first idle, so a condition already true
     * costs no time. On timeout it returns quietly, and the caller's following assert reports the
     * failure.
     */
    private static void settleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
