package com.fenreren.cloud.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fenreren.cloud.app.JobRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * beltetra://webview?url=…: the page (served by the stub backend) is loaded in the web view with the "beltetra"
 * bridge; the bridge's newPage opens an inner web page and back closes this one.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void deepLinkLoadsThePageAndTheBridgeOpensAndCloses() throws Exception {
        JobRoute.signIn("web@home4.example");
        String page = "http://yun.cloudapp.example/help";
        WebViewActivity activity = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(page, "UTF-8")
                + "&webViewActTitle=Help&webViewEncoder=url");

        WebView web = findWebView(activity.getWindow().getDecorView());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertSame(activity, shadowOf(web).getJavascriptInterface("beltetra"));
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, served.code());
            assertTrue(served.body().string().contains("<h1>help</h1>"));
        }

        activity.newPage("Rules", "http://yun.cloudapp.example/rules");
        Intent inner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("http://yun.cloudapp.example/rules", inner.getStringExtra(WebViewActivity.URL_KEY));

        activity.back();
        assertTrue(activity.isFinishing());
    }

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
