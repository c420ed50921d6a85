/*
 * Checks editing the signature from the account info page. `newSignatureIsSavedAndShown` saves a
 * new signature and checks it twice: on the live page and on a page opened again. It then opens
 * two editors and saves a different text from the second. Saving the first unchanged must leave
 * that later text in place. `openedWithNoSignatureCountsNone` opens the editor with no signature
 * passed and checks its counter. The `open` helper waits a fixed 500 ms, so callers that need a
 * particular value poll for it themselves.
 */
package com.fenreren.cloud.app.accountinfo.modifysign;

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
import com.fenreren.cloud.app.accountinfo.AccountInfoActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.SimpleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * Account info (beltetra://account_info) → signature: the new text passes the content check (voice BaseApi
 * api/base/content/validate), is saved on the stub backend (GatewayApi v1/user/modify_game_signature), shows on the
 * account page at once and when the page is opened afresh (api/tech/userdetail.php); saved unchanged, nothing is sent.
 * Opened from a launch target (no signature passed) it counts 0/30.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ModifySignJobTest {

    @Test
    public void newSignatureIsSavedAndShown() throws Exception {
        JobRoute.signIn("sign15@mail.example");
        SPUtils.put("UserPhoneNum", "13800000015");
        Activity info = open();
        SimpleItemView sign = info.findViewById(R.id.siv_sign);
        // Before any signature is saved, the item shows the default signature string.
        assertEquals(info.getString(R.string.text_user_sign_default), sign.getTipText().getText().toString());

        JobRoute.press(info, "Signature");
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ModifySignActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(ModifySignActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.modifyNicknameAct_nickname)).setText("Gaming after work");
        JobRoute.press(edit, "OK");
        assertTrue(JobRoute.settleUntil(edit::isFinishing));
        // The original info page, still alive behind the editor, already shows the new text
        // without being reopened.
        assertEquals("Gaming after work", sign.getTipText().getText().toString());

        Activity page = open();
        SimpleItemView again = page.findViewById(R.id.siv_sign);
        // A new page must read the saved signature from the backend.
        assertTrue(JobRoute.settleUntil(() -> "Gaming after work".equals(again.getTipText().getText().toString())));

        // saving it unchanged sends nothing: a signature saved meanwhile from another page stays
        Activity unchanged = signature(page);
        // This editor opens from a different, freshly loaded page and saves "Quiet evenings"
        // first.
        Activity other = signature(open());
        ((EditText) other.findViewById(R.id.modifyNicknameAct_nickname)).setText("Quiet evenings");
        JobRoute.press(other, "OK");
        assertTrue(JobRoute.settleUntil(other::isFinishing));
        // Pressed after the other save: this editor still holds "Gaming after work", its unchanged
        // starting text.
        JobRoute.press(unchanged, "OK");
        // No wait is needed: an unchanged save finishes the page at once.
        assertTrue(unchanged.isFinishing());
        // Gives any late request 1.5 s to reach the backend before the final check, so a stray
        // save would show up as a changed signature.
        JobRoute.settle(1500);
        SimpleItemView last = open().findViewById(R.id.siv_sign);
        // The boolean result is ignored here; the assertion that follows does the check.
        JobRoute.settleUntil(() -> "Quiet evenings".equals(last.getTipText().getText().toString()));
        assertEquals("Quiet evenings", last.getTipText().getText().toString());
    }

    @Test
    public void openedWithNoSignatureCountsNone() throws Exception {
        JobRoute.signIn("sign16@mail.example");
        // Opening by class name passes no signature, as a launch target would.
        Activity edit = JobRoute.open(ModifySignActivity.class.getName());
        // 0 characters typed out of the 30-character limit.
        assertEquals("0/30", ((TextView) edit.findViewById(R.id.tv_input_count)).getText().toString());
    }

    /**
     * Presses Signature on the given page and builds the editor from the intent it started,
     * carrying that page's current signature.
     */
    private static Activity signature(Activity page) throws Exception {
        JobRoute.press(page, "Signature");
        return Robolectric.buildActivity(ModifySignActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    private static Activity open() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_info"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountInfoActivity.class.getName());
        Activity page = Robolectric.buildActivity(AccountInfoActivity.class, link).setup().get();
        JobRoute.settle(500);
        return page;
    }

}
