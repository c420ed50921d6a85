/*
 * Runs two tapped push payloads through to the screens they name, under Robolectric. A MiPush
 * message carrying the "key_message" extra goes to UriSchemeProcessActivity, and a JPush JSON
 * string in "JMessageExtra" goes to JPushSchemeActivity. Each activity is expected to start the
 * home page first. throughHome then builds the home page from that intent, lets it work, and
 * drains the intents it started until it finds the given screen. The extras on that intent show
 * the payload's product code or URL came through.
 */
package com.fenreren.cloud.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A tapped push notification: the MiPush payload (UriSchemeProcessActivity, extra "key_message") and the JPush one
 * (JPushSchemeActivity, "JMessageExtra" n_extras) reach the home page as extras, and the home page opens the screen
 * the payload names (path=serviceInfo → game detail, path=web → web page).
 */
@RunWith(RobolectricTestRunner.class)
public class PushPayloadJobTest {

    @Test
    public void pushPayloadsOpenTheirScreens() throws Exception {
        // The user is signed in through JobRoute before either push activity is built.
        JobRoute.signIn("push@home.example");
        Application app = RuntimeEnvironment.getApplication();

        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("path", "serviceInfo");
        extra.put("productCode", "PRODUCT1");
        message.setExtra(extra);
        Intent tapped = new Intent(app, UriSchemeProcessActivity.class).putExtra("key_message", message);
        // setup() runs the MiPush activity through create, start and resume; the JPush activity
        // below is only created.
        Intent opened = throughHome(Robolectric.buildActivity(UriSchemeProcessActivity.class, tapped).setup().get(),
                NewServiceInfoActivity.class);
        assertEquals("PRODUCT1", opened.getStringExtra(NewServiceInfoActivity.IT_PRODUCT_CODE));

        // The JPush extra is a JSON string whose n_extras object holds the route (path=web) and
        // its url and title.
        String payload = "{\"n_extras\":{\"path\":\"web\",\"url\":\"http://yun.cloudapp.example/help\",\"title\":\"Help\"}}";
        tapped = new Intent(app, JPushSchemeActivity.class).putExtra("JMessageExtra", payload);
        opened = throughHome(Robolectric.buildActivity(JPushSchemeActivity.class, tapped).create().get(),
                WebViewActivity.class);
        assertEquals("http://yun.cloudapp.example/help", opened.getStringExtra(WebViewActivity.URL_KEY));
    }

    /** The home page the push activity started, started as Android would; returns what it opened of the given screen. */
    private static Intent throughHome(Activity push, Class<?> screen) {
        // This pops the first intent the push activity started, which must be the home page.
        Intent home = shadowOf(push).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), home.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HomePageActivityNew.class, home).setup().get();
        // This gives the home page 500 ms through JobRoute.settle to act on the payload extras
        // before its started intents are read.
        JobRoute.settle(500);
        Intent next;
        // Every intent the home page started is drained in order, skipping those with no component
        // and those for other screens, and the first match is returned.
        while ((next = shadowOf(page).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        // This is reached only when nothing matched: asserting null as not null always fails, with
        // the screen's simple name in the message, so the return below never runs.
        assertNotNull(screen.getSimpleName() + " not opened", null);
        return null;
    }
}
