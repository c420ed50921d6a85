/*
 * Drives the pages reached from the Profile tab of HomePageActivityNew against the stub backend.
 * Each test first calls profile, which signs in, builds the home, presses its Profile tab and
 * draws one frame so the pager reaches that page. tap then presses an entry and builds the started
 * intent into a real activity, since Robolectric only records starts. Results are checked on
 * screen (toasts, dialogs, started intents) and in the store StubServer.startOnce returns. The
 * update test edits that store's version table and puts the old entry back in a finally block.
 */
package com.fenreren.cloud.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fenreren.cloud.R;
import com.fenreren.cloud.App;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.mine.security.GltAccountSecurityActivity;
import com.fenreren.cloud.app.mine.security.GltModifyPasswordActivity;
import com.fenreren.cloud.app.mine.security.GltModifyPasswordByEmailActivity;
import com.fenreren.cloud.app.mine.subscription.GltPayPalWebViewActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.UpdateAppDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** Job 6 (and the update check and install of job 3/28): the pages the Profile tab opens, against the stub backend. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesJobTest {

    /**
     * Set by profile and read by the tests afterwards, so profile must run before any use.
     */
    private Store.User user;
    /**
     * Kept as the controller rather than the activity, so a test can pause and resume the home
     * around work on another page.
     */
    private ActivityController<HomePageActivityNew> home;

    /** Signed in, home on the Profile tab (as the bottom bar opens it). */
    private View profile(String mail) throws Exception {
        user = JobRoute.signIn(mail);
        home = Robolectric.buildActivity(HomePageActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivityNew.class)).setup();
        // Gives the home's startup requests time to finish before the tab bar is pressed.
        JobRoute.settle(1500);
        JobRoute.press(home.get(), "Profile");
        drawFrame(home.get());
        JobRoute.settle(500);
        // getRootView climbs from a view in the profile layout to the window's top view, so later
        // text searches cover the whole screen.
        return home.get().findViewById(R.id.layout_mine_profile).getRootView();
    }

    /** Robolectric draws no frames, and a pager's page change (a smooth scroll) moves only while frames are drawn: one
     *  frame, as a device draws after the tap, brings the page the tab asked for on screen. */
    private static void drawFrame(android.app.Activity page) {
        android.view.View decor = page.getWindow().getDecorView();
        // The bitmap serves only as a draw target the size of the decor view; a decor not yet laid
        // out has zero width or height, and createBitmap throws on that.
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Taps a Profile entry and starts the page it asks for, as Android does. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T tap(String entry, Activity from) throws Exception {
        JobRoute.press(from, entry);
        // getNextStartedActivity removes the intent from this page's queue, so a later tap from
        // the same page reads only its own start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        try {
            // The class is loaded from the intent's component name, so whatever page the entry
            // starts is built with that same intent, extras included.
            T page = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
            JobRoute.settle(300);
            return page;
        } catch (ClassNotFoundException e) {
            // A component whose class cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    private static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        if (t == null) return null;
        // A toast with text is read directly; otherwise the first text inside the toast's view is
        // taken, or null if its view holds none.
        if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty()) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = JobRoute.texts(t.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /**
     * Sets the field's text directly; text watchers on the field still run, as they would for
     * typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void editProfileSavesNameAndProfileShowsIt() throws Exception {
        profile("edit.user@mail.example");
        // The profile entry is pressed by the signed-in account's e-mail text, which the page then
        // shows in its account field.
        Activity edit = tap("edit.user@mail.example", home.get());
        assertEquals("edit.user@mail.example", ((TextView) edit.findViewById(R.id.tv_user_account)).getText().toString());
        type(edit, R.id.et_user_name, "Ada L");
        // The home is paused while the editor is on top and resumed after Save, so the new name
        // must appear on it by the time it resumes.
        home.pause();
        JobRoute.press(edit, "Save");
        assertTrue(edit.isFinishing());
        home.resume();
        assertEquals("Ada L", ((TextView) home.get().findViewById(R.id.tv_mine_user_name)).getText().toString());
    }

    @Test
    public void faqAnswersOpenAndClose() throws Exception {
        profile("faq.user@mail.example");
        Activity faq = tap("FAQ", home.get());
        View answer = faq.findViewById(R.id.ll_answer2);
        // The same heading toggles the same answer: the first press shows it and the second hides
        // it.
        JobRoute.press(faq, "Why is my computer shown as offline?");
        assertEquals(View.VISIBLE, answer.getVisibility());
        JobRoute.press(faq, "Why is my computer shown as offline?");
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void feedbackReachesBackendOnlyWithValidEmail() throws Exception {
        profile("feedback.user@mail.example");
        Activity page = tap("Feedback", home.get());
        View submit = page.findViewById(R.id.tv_submit);
        type(page, R.id.et_problem, "The PC list does not refresh");
        type(page, R.id.et_email, "not-an-email");
        // The submit button is enabled only while the e-mail is well formed, so it flips as that
        // field changes.
        assertFalse(submit.isEnabled());
        type(page, R.id.et_email, "reply@mail.example");
        assertTrue(submit.isEnabled());
        // The feedback list's size before submitting is the index the new entry must take.
        int before = StubServer.startOnce().store.feedback.size();
        JobRoute.press(page, "Submit");
        assertTrue(JobRoute.settleUntil(page::isFinishing));
        java.util.Map<String, String> sent = StubServer.startOnce().store.feedback.get(before);
        assertEquals("feedback.user@mail.example", sent.get("user"));
        assertEquals("reply@mail.example", sent.get("email"));
        assertEquals("The PC list does not refresh", sent.get("content"));
    }

    @Test
    public void accountSecurityChangesPasswordAndRefusesWrongOne() throws Exception {
        profile("secure.user@mail.example");
        Store store = StubServer.startOnce().store;
        // Set in the store after sign-in, so the page is checked against oldpass1.
        store.setPassword(user, "oldpass1");
        // Waits until the home has saved the account e-mail in SPUtils under user_account, before
        // opening the security page whose e-mail field is then checked.
        JobRoute.settleUntil(() -> user.email.equals(SPUtils.get(home.get(), "user_account", "")));
        Activity security = tap("Account security", home.get());
        assertTrue(security instanceof GltAccountSecurityActivity);
        assertEquals(user.email, ((TextView) security.findViewById(R.id.tv_account_email)).getText().toString());
        Activity change = tap("Change password", security);
        assertTrue(change instanceof GltModifyPasswordActivity);

        type(change, R.id.et_old_password, "wrongpass9");
        type(change, R.id.et_new_password, "newpass2");
        type(change, R.id.et_confirm_password, "newpass2");
        JobRoute.press(change, "Confirm");
        // Waiting for the confirm button to be enabled again marks the end of the rejected request
        // before its toast is read.
        assertTrue(JobRoute.settleUntil(() -> change.findViewById(R.id.btn_confirm).isEnabled()));
        assertEquals("The current password is incorrect.", lastToast());
        // The rejected attempt must leave the old password in place.
        assertTrue(store.checkPassword(user, "oldpass1"));

        type(change, R.id.et_old_password, "oldpass1");
        JobRoute.press(change, "Confirm");
        assertTrue(JobRoute.settleUntil(change::isFinishing));
        assertTrue(store.checkPassword(user, "newpass2"));
        // After a successful change the page finishes and starts the security page.
        assertEquals(GltAccountSecurityActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsSetWithEmailedCode() throws Exception {
        profile("forgot.user@mail.example");
        Store store = StubServer.startOnce().store;
        Activity security = tap("Account security", home.get());
        Activity change = tap("Change password", security);
        Activity byMail = tap("Forgot password? Use an e-mail code", change);
        assertTrue(byMail instanceof GltModifyPasswordByEmailActivity);
        JobRoute.press(byMail, "Send code");
        // The test types the last code the stub store holds for the address, so only a code issued
        // for this e-mail can pass.
        assertTrue(JobRoute.settleUntil(() -> store.lastCodeSentTo(user.email) != null));
        type(byMail, R.id.et_code, store.lastCodeSentTo(user.email));
        type(byMail, R.id.et_new_password, "mailpass3");
        type(byMail, R.id.et_confirm_password, "mailpass3");
        JobRoute.press(byMail, "Confirm");
        assertTrue(JobRoute.settleUntil(byMail::isFinishing));
        assertTrue(store.checkPassword(user, "mailpass3"));
    }

    @Test
    public void subscriptionUpgradeGoesToPayPalAndStaysUnpaid() throws Exception {
        profile("plan.user@mail.example");
        Application app = RuntimeEnvironment.getApplication();
        JobRoute.press(home.get(), "Subscription");
        JobRoute.settle(300);
        // The subscription sheet is a DialogFragment held in a child fragment manager, so the
        // search goes one level down into every top-level fragment.
        DialogFragment sheet = (DialogFragment) home.get().getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null);
        assertNotNull(sheet);
        View plus = sheet.getView().findViewById(R.id.glt_btn_plus_plan);
        assertFalse(sheet.getView().findViewById(R.id.glt_btn_free_plan).isEnabled()); // Free is the current plan
        JobRoute.press(sheet.getView(), "Upgrade to Plus");
        assertTrue(JobRoute.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent paypal = shadowOf(app).getNextStartedActivity();
        assertEquals(GltPayPalWebViewActivity.class.getName(), paypal.getComponent().getClassName());
        // The PayPal URL must point at the stub's approve path with a subscription id.
        assertTrue(paypal.getStringExtra("extra_paypal_url").contains("/paypal/approve?subscription_id="));

        // the approval page never approves; the user goes back
        ActivityController<GltPayPalWebViewActivity> page = Robolectric.buildActivity(GltPayPalWebViewActivity.class, paypal).setup();
        // Backing out without approving must report failure, leave the Plus button enabled and
        // keep the free plan shown on the home.
        page.get().onBackPressed();
        JobRoute.settle(500);
        assertEquals("Subscription cancelled or failed.", lastToast());
        assertTrue(plus.isEnabled());
        assertEquals(app.getString(R.string.mine_plan_free),
                ((TextView) home.get().findViewById(R.id.tv_mine_plan)).getText().toString());
    }

    @Test
    public void aboutCheckForUpdatesSaysLatestVersion() throws Exception {
        profile("about.user@mail.example");
        Activity about = tap("About", home.get());
        assertEquals("Version beta_1.5.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        JobRoute.press(about, "Check for updates");
        // notUpdate is the app's own string for being up to date, and the toast must match it
        // exactly.
        assertTrue(JobRoute.settleUntil(() -> about.getString(R.string.notUpdate).equals(lastToast())));
    }

    @Test
    public void startShowsUpdateDialogWhenServerHasNewerVersion() throws Exception {
        Store store = StubServer.startOnce().store;
        // The current entry is saved so finally can restore it, since the same store serves the
        // other tests.
        String[] current = store.versions.get("fenreren");
        // Version 8 is the entry the dialog must announce as V8 with these notes; the URL names
        // the file the install step later reads.
        store.versions.put("fenreren", new String[]{"8", "Faster connections.", "http://download.example/app/f-8.apk"});
        try {
            profile("update.user@mail.example");
            // The dialog must appear on its own after sign-in, with no tap.
            assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            List<String> texts = JobRoute.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("V8") && texts.contains("Faster connections."));

            // Update: the APK downloads and the system installer is asked to open it through the app's file provider
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone's storage
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            App.initSdk(); // as agreeing to the privacy dialog does (sets the downloader up)
            // Android binds the downloader's service the manifest declares (Robolectric binds what it is given)
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            // Fails early if the manifest does not declare the service, before its binder is
            // handed to Robolectric.
            assertNotNull(app.getPackageManager().resolveService(bind, 0));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
            JobRoute.press(home.get(), "Update");
            // Waits for an ACTION_VIEW start; peeking leaves the intent queued so it can be taken
            // just below.
            assertTrue(JobRoute.settleUntil(() -> Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity() == null
                    ? null : shadowOf(app).peekNextStartedActivity().getAction())));
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is handed to the installer as a content URI, not a file path.
            assertEquals("content", install.getData().getScheme());
            try (java.io.InputStream in = app.getContentResolver().openInputStream(install.getData())) {
                // Reading the URI back through the content resolver shows the provider serves the
                // downloaded file, whose bytes are the stub's placeholder body for that path.
                assertEquals("placeholder download for app/f-8.apk", new String(in.readAllBytes(), "UTF-8"));
            }
        } finally {
            // Restores the saved entry even when an assertion above fails.
            store.versions.put("fenreren", current);
        }
    }
}
