package com.fenreren.cloud.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.PartnerUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import stubserver.StubServer;

/**
 * beltetra://webview?url=…: the page (served by the stub backend) is loaded in the web view with the "beltetra"
 * bridge; the bridge's newPage opens an inner web page and back closes this one; its pay calls place orders that stay unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void deepLinkLoadsThePageAndTheBridgeOpensAndCloses() throws Exception {
        JobRoute.signIn("web@home.example");
        String page = "http://yun.cloudapp.example/help";
        WebViewActivity activity = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(page, "UTF-8")
                + "&webViewActTitle=Help&webViewEncoder=url");

        WebView web = findWebView(activity.getWindow().getDecorView());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The activity itself is registered as the "beltetra" JavaScript interface, so the
        // bridge's calls are the activity's own public methods.
        assertSame(activity, shadowOf(web).getJavascriptInterface("beltetra"));
        // A plain OkHttp client fetches the same address to show that the stub backend serves the
        // page, and try-with-resources closes the response.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, served.code());
            assertTrue(served.body().string().contains("<h1>help</h1>"));
        }

        activity.newPage("Rules", "http://yun.cloudapp.example/rules");
        // getNextStartedActivity hands back the intent the application recorded, showing that
        // newPage starts a second WebViewActivity instead of loading in place.
        Intent inner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("http://yun.cloudapp.example/rules", inner.getStringExtra(WebViewActivity.URL_KEY));

        // back ends this page; isFinishing confirms finish was called.
        activity.back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payFromThePagePlacesAnOrderThatStaysUnpaid() throws Exception {
        // startOnce gives the running stub server, whose store collects every order the app
        // places.
        Store store = StubServer.startOnce().store;
        Store.User payer = JobRoute.signIn("payer@home.example");
        int toasts = ShadowToast.shownToastCount(); // the login page's welcome
        WebViewActivity page = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(Constant.New_Recharge_Url, "UTF-8")
                + "&webViewActTitle=Charge&webViewEncoder=url");
        // the page's two pay calls with Alipay: each places an order of the page's sum for the pay app, none is paid
        Thread.sleep(1000); // FastClickUtil takes one click a second, app-wide
        // The first argument, "30", becomes the order's amount, as the checks below show.
        page.payCharge("30", "32", "7", "", "", "", "", "");
        // settleUntil keeps running queued work until the store holds the order, and returns false
        // if that never happens.
        assertTrue(JobRoute.settleUntil(() -> store.orders.size() == 1));
        // A second pause, because the one-click-a-second guard would otherwise drop the next call.
        Thread.sleep(1000);
        page.newcharge("12", "32", "7", "");
        assertTrue(JobRoute.settleUntil(() -> store.orders.size() == 2));
        // Extra settling so that any late toast or dialog from either call shows up before the
        // checks.
        JobRoute.settle(500);
        for (Map<String, Object> o : store.orders) {
            assertEquals(payer.id, o.get("uid"));
            assertEquals("alipay", o.get("pay_type"));
            // Status 0 on both orders: no pay app completes a payment in the test.
            assertEquals(0, o.get("status"));
        }
        assertEquals("30", store.orders.get(0).get("amount"));
        assertEquals("12", store.orders.get(1).get("amount"));
        // The count taken after sign-in is unchanged, so neither pay call showed a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Whatever dialog the pay flow showed last has been closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDeviceIdsAndTokenGoOnlyToTheAppsOwnHosts() throws Exception {
        JobRoute.signIn("web@home.example");
        PartnerData channel = new PartnerData(); // what a channel build's SDK keeps for the app
        channel.setAppKey("key1");
        channel.setPartnalId("7");
        channel.setChannelId("c1");
        // PartnerUtil keeps this data for the whole application, so the finally block resets it to
        // null for the tests that follow.
        PartnerUtil.setPartnerData(RuntimeEnvironment.getApplication(), channel);
        try {
            String elsewhere = "https://pages.elsewhere.example/activity.php";
            WebViewActivity other = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(elsewhere, "UTF-8")
                    + "&webViewActTitle=Event&webViewEncoder=url");
            // A page on a foreign host loads exactly as given, with no query added.
            assertEquals(elsewhere, shadowOf(findWebView(other.getWindow().getDecorView())).getLastLoadedUrl());

            String own = "https://yun.cloudapp.example/activity.php";
            WebViewActivity mine = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(own, "UTF-8")
                    + "&webViewActTitle=Event&webViewEncoder=url");
            String loaded = shadowOf(findWebView(mine.getWindow().getDecorView())).getLastLoadedUrl();
            // On the app's own host the channel id "c1" set above is appended as
            // "?channelcode=c1", followed by udid and token parameters. Passing the loaded address
            // as the message shows it if the check fails.
            assertTrue(loaded, loaded.startsWith(own + "?channelcode=c1") && loaded.contains("&udid=") && loaded.contains("&token="));
        } finally {
            PartnerUtil.setPartnerData(RuntimeEnvironment.getApplication(), null);
        }
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * holds none.
     */
    static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
