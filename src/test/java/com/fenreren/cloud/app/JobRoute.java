package com.fenreren.cloud.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The routes the current app has to the older screens, as a signed-in user against the stub backend:
 * `beltetra://launch?target=CLASS` (AppStarterActivity / HomePageActivityNew hand the target to
 * ActivityStartUtil.startActivity) and the manifest's deep links (`beltetra://webview`, `message_center`).
 */
public final class JobRoute {
    private JobRoute() {
    }

    static {
        // On a device Retrofit hands call results to the main thread (its Android platform); the JVM's name hides it.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, JobRoute.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Signs a user in as a user does: the login page (e-mail and the password the server keeps for the user), then
     *  the home it opens, which refreshes the token; the home stays open beneath what the test opens next. */
    public static Store.User signIn(String email) {
        Store store = StubServer.startOnce().store;
        Store.User user = store.userByEmail(email, true);
        store.setPassword(user, "job-pass-1");
        try {
            GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
            if (!login.isFinishing()) { // else the user is signed in already: the page goes on to the home
                press(login, "Password");
                ((TextView) login.findViewById(R.id.et_account)).setText(email);
                ((TextView) login.findViewById(R.id.et_password)).setText("job-pass-1");
                press(login, "Log in");
            }
            if (!settleUntil(login::isFinishing)) throw new AssertionError("not signed in: " + ShadowToast.getTextOfLatestToast());
            if (!email.equals(SPUtils.get("User_Name_Key", ""))) throw new AssertionError("signed in as " + SPUtils.get("User_Name_Key", ""));
            String signedIn = DLUserManager.getInstance().getUserToken();
            top = Robolectric.buildActivity(HomePageActivityNew.class, shadowOf(login).getNextStartedActivity()).setup();
            pages.add(top);
            if (!settleUntil(() -> store.token(signedIn) == null)) throw new AssertionError("the home did not refresh the token");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return user;
    }

    /** Starts what ActivityStartUtil started (a class name or a deep link), as Android would, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.fenreren.cloud.util.ActivityStartUtil.startActivity(app, target);
        endEarlierTestsPages();
        Intent next = shadowOf(app).getNextStartedActivity();
        String name = next.getComponent() != null ? next.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        // as Android does, the page the new one covers pauses first and stops once the new one shows
        ActivityController<?> covered = top != null && top.get().getApplication() == app && !top.get().isFinishing() ? top : null;
        if (covered != null) covered.pause();
        ActivityController<T> opened = Robolectric.buildActivity((Class<T>) Class.forName(name), next).setup();
        if (covered != null) covered.stop();
        top = opened;
        pages.add(opened);
        settle(1500);
        return opened.get();
    }

    private static ActivityController<?> top;
    private static final List<ActivityController<?>> pages = new ArrayList<>();

    /** The pages a test before this one left open end with their test, as pages end with their process: else they
     *  still take the app's static RxBus events (two pages, two rating dialogs). Only their onDestroy runs: their
     *  windows went with that test's main looper. */
    private static void endEarlierTestsPages() {
        Application app = RuntimeEnvironment.getApplication();
        for (java.util.Iterator<ActivityController<?>> i = pages.iterator(); i.hasNext(); ) {
            ActivityController<?> page = i.next();
            if (page.get().getApplication() == app) continue;
            if (!page.get().isDestroyed()) androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page.get());
            i.remove();
        }
    }

    /** The page on top: after signIn, the home the login page opened. */
    public static Activity top() {
        return top.get();
    }

    private static long lastTap;

    /** A second between a user's taps, on the wall's clock and on the looper's, which the app's click debounces read
     *  (under Robolectric the looper's clock moves only as the test idles it: a slow machine's settle moves it less). */
    private static void waitBetweenTaps() throws InterruptedException {
        Thread.sleep(1000);
        long since = android.os.SystemClock.uptimeMillis() - lastTap;
        if (since >= 0 && since < 1000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 - since));
    }

    /** A user's tap: FastClickUtil takes one click a second, app-wide; ButterKnife's click debounce re-enables
     *  itself by a main-looper post, which Robolectric drops between tests. */
    public static void click(Activity page, int id) throws Exception {
        waitBetweenTaps();
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        page.findViewById(id).performClick();
        lastTap = android.os.SystemClock.uptimeMillis();
        settle(300);
    }

    /** A user's tap on what shows this word (its text or its description) in the top dialog, or else on the page:
     *  the word must show inside the window, and what takes the tap (the view, or the clickable row holding it) be enabled,
     *  with a size a finger can tap. */
    public static View press(Activity page, String word) throws Exception {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), word) != null) {
                return press(dialogs.get(i).getWindow().getDecorView(), word);
            }
        }
        return press(page.getWindow().getDecorView(), word);
    }

    /** As {@link #press(Activity, String)}, under one view (a dialog's, a pop-up's or a floating window's). */
    public static View press(View root, String word) throws Exception {
        View shown = find(root, word);
        if (shown == null) throw new AssertionError("nothing on screen shows \"" + word + "\"; shown: " + texts(root));
        View tapped = shown;
        while (!tapped.isClickable() && tapped.getParent() instanceof View && tapped != root) tapped = (View) tapped.getParent();
        if (!tapped.isClickable()) tapped = shown;
        if (!tapped.isEnabled()) throw new AssertionError("\"" + word + "\" is disabled: a finger's tap does nothing");
        if (shown.getWidth() == 0 || shown.getHeight() == 0) {
            throw new AssertionError("\"" + word + "\" is " + shown.getWidth() + "x" + shown.getHeight() + " px: its word does not show");
        }
        float dp = tapped.getResources().getDisplayMetrics().density;
        if (tapped.getWidth() < 32 * dp || tapped.getHeight() < 32 * dp) {
            throw new AssertionError("\"" + word + "\" is " + tapped.getWidth() + "x" + tapped.getHeight() + " px: too small to tap");
        }
        if (!tapped.getGlobalVisibleRect(new android.graphics.Rect())) { // below the window: the user scrolls to it
            tapped.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tapped.getWidth(), tapped.getHeight()), true);
            settle(200);
        }
        if (!shown.getGlobalVisibleRect(new android.graphics.Rect())) { // and on to its word
            shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
            settle(200);
        }
        if (!tapped.getGlobalVisibleRect(new android.graphics.Rect()) || !shown.getGlobalVisibleRect(new android.graphics.Rect())) {
            throw new AssertionError("\"" + word + "\" lies outside the window");
        }
        waitBetweenTaps();
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        tapped.performClick();
        lastTap = android.os.SystemClock.uptimeMillis();
        settle(300);
        return tapped;
    }

    private static View find(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) return null;
        CharSequence said = v instanceof TextView ? ((TextView) v).getText() : null;
        if ((said != null && word.equals(said.toString().trim()))
                || (v.getContentDescription() != null && word.equals(v.getContentDescription().toString()))) {
            return v.isShown() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public static boolean settleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000; // ends as soon as it holds; a loaded 2-core CI machine may need the room
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        return done.getAsBoolean();
    }

    /** Visible texts under a view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
