/*
 * Runs three user journeys through the wiget dialogs against the stub backend, each starting with
 * JobRoute.signIn for its own account. The two city tests open the picker by pressing its label,
 * then let pickCity wait until the city column has values, select a city by name and confirm with
 * OK. The reservation test first turns notifications off through the NotificationManager shadow,
 * so that tapping reserve also raises OpenNotificationDialog. Each assertTrue around
 * JobRoute.settleUntil waits for a condition that a backend answer brings about, and it comes
 * before any read of a view that answer fills.
 */
package com.fenreren.cloud.wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountinfo.AccountInfoActivity;
import com.fenreren.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.fenreren.cloud.wiget.dialog.OpenNotificationDialog;
import com.fenreren.cloud.wiget.view.SimpleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The wiget dialogs where the program shows them, against the stub backend: the city pickers (areas from
 * v1/area/all) on account info (saved by v1/user/modify_birth_city) and on the cancel-account fill-in page
 * (the chosen city's id goes with the application); reserving an upcoming game on its detail page
 * (beltetra://service_info, v1/common/product/game/bespoke) with notifications off offers their settings.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WigetDialogsJobTest {

    @Test
    public void cityChosenOnAccountInfoIsSavedAndShown() throws Exception {
        JobRoute.signIn("city@test.example");
        Activity page = openAccountInfo();
        SimpleItemView city = page.findViewById(R.id.siv_city);
        // Before any choice, the row shows the default placeholder text.
        assertEquals(page.getString(R.string.text_user_city_default), city.getTipText().getText().toString());

        JobRoute.press(page, "City");
        Dialog dialog = pickCity("Shenzhen");
        JobRoute.press(page, "OK");
        // The save goes to the backend, so the test waits for the row to change rather than
        // reading it at once; here the province and the city are joined by one space.
        assertTrue(JobRoute.settleUntil(() -> "Guangdong Shenzhen".equals(city.getTipText().getText().toString())));
        assertFalse(dialog.isShowing());

        // A freshly opened page loads the city again, which shows that it was saved and not only
        // displayed.
        SimpleItemView again = openAccountInfo().findViewById(R.id.siv_city);
        assertEquals("Guangdong Shenzhen", again.getTipText().getText().toString());
    }

    @Test
    public void cancelApplicationTakesTheCityChosenInItsPicker() throws Exception {
        JobRoute.signIn("cancel5@mail.example");
        Activity cancel = Robolectric.buildActivity(CancellationApplicationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancellationApplicationActivity.class)).setup().get();
        // The agreement text comes from the backend; pressing before it is shown would find
        // nothing to press.
        assertTrue(JobRoute.settleUntil(() -> cancel.findViewById(R.id.tv_agreement) != null
                && ((TextView) cancel.findViewById(R.id.tv_agreement)).length() > 0));
        // Jumping main-looper time forward lets the page's timer run out without a real wait.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS); // the agreement's reading time
        JobRoute.press(cancel, "I have read the cancellation agreement");
        JobRoute.press(cancel, "下一步"); // the page's own word for Next
        assertTrue(JobRoute.settleUntil(() -> cancel.findViewById(R.id.fl_choose_city) != null));

        // without a city the application is refused
        ((TextView) cancel.findViewById(R.id.dl_input_phone_layout).findViewById(R.id.et_input)).setText("13800000005");
        JobRoute.press(cancel, "Submit");
        JobRoute.settle(1000);
        // No application status view appears, so the page stayed on the form.
        assertEquals(null, cancel.findViewById(R.id.tv_application_status));

        JobRoute.press(cancel, "Choose your city");
        Dialog dialog = pickCity("Shenzhen");
        JobRoute.press(cancel, "OK");
        // On this page the label joins province and city with two spaces, unlike the single space
        // on account info.
        assertEquals("Guangdong  Shenzhen", ((TextView) cancel.findViewById(R.id.tv_city)).getText().toString());
        assertFalse(dialog.isShowing());

        JobRoute.press(cancel, "Submit");
        assertTrue(JobRoute.settleUntil(() -> cancel.findViewById(R.id.tv_application_status) != null
                && cancel.findViewById(R.id.tv_application_status).isShown()));
    }

    @Test
    public void reservingAGameWithNotificationsOffOffersTheirSettings() throws Exception {
        JobRoute.signIn("reserve@test.example");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT3");
        TextView order = page.findViewById(R.id.tv_order);
        // The bottom bar shows once the product detail has loaded.
        assertTrue(JobRoute.settleUntil(() -> page.findViewById(R.id.ll_order_bottom).isShown()));
        // The button starts with its not-yet-reserved text; after the tap it must switch to the
        // success text.
        assertEquals("立即预约", order.getText().toString());

        // click is used instead of press because this view sits behind both click debouncers.
        click(page.findViewById(R.id.fl_order));
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenNotificationDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The reservation still succeeds while the dialog is up; the dialog only offers the
        // notification settings.
        assertTrue(JobRoute.settleUntil(() -> "预约成功".equals(order.getText().toString())));

        // Turning notifications on closes the dialog and starts the system screen for this
        // package's notification settings.
        JobRoute.press(page, page.getString(R.string.wiget_turn_on));
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Opens account info through its deep link and returns only once the nickname row is filled,
     * which marks the user data as loaded.
     */
    private static Activity openAccountInfo() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_info"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountInfoActivity.class.getName());
        Activity page = Robolectric.buildActivity(AccountInfoActivity.class, link).setup().get();
        SimpleItemView nick = page.findViewById(R.id.accountInfoAct_nickname);
        assertTrue(JobRoute.settleUntil(() -> nick.getTipText().getText().length() > 0));
        return page;
    }

    /** The city picker the click opened, once its areas have arrived, set to a city of its first province. */
    private static Dialog pickCity(String city) {
        // A short settle lets the dialog opened by the press be shown before it is taken as the
        // latest one.
        JobRoute.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker cities = dialog.findViewById(R.id.np_city);
        assertTrue(JobRoute.settleUntil(() -> cities.getDisplayedValues() != null));
        // The picker's value is set to the city's position in its displayed values, so the name is
        // first turned into that position.
        cities.setValue(java.util.Arrays.asList(cities.getDisplayedValues()).indexOf(city));
        return dialog;
    }

    /** A user's tap: FastClickUtil takes one click a second app-wide, ButterKnife one per frame. */
    private static void click(android.view.View v) throws Exception {
        // A one-second pause clears FastClickUtil's window left by any earlier tap.
        Thread.sleep(1000);
        // ButterKnife's static enabled flag is set back to true through reflection, so the click
        // gets through without waiting for a frame.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        v.performClick();
    }
}
