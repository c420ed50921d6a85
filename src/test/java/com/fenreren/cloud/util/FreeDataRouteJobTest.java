package com.fenreren.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenreren.cloud.App;
import com.fenreren.cloud.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import cn.valronor.sdk.freeflow.ui.order.FlowOrderActivity;
import stubserver.StubServer;

/**
 * The free-data plan from the app (ValroNorSDKUtils.launchFlowOrderPage, the Mine tab's free-data item) on a phone
 * with a SIM: the SDK is set up with the app's credentials, the order page opens and asks the carrier (the stub
 * backend) for the line's access data; no carrier is behind it, so the page is told it failed and free data stays off.
 */
// the tunnel's native library (Speedway) loads as a no-op in instrumented classes under Robolectric (the host)
@Config(shadows = FreeDataRouteJobTest.ShadowPhoneSerialPorts.class, instrumentedPackages = {"com.fenreren.cloud.util.SerialPortFinder", "cn.valronor.sdk.freeflow.speedway"})
@RunWith(RobolectricTestRunner.class)
public class FreeDataRouteJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    /** A phone: no serial ports (the test machine has some, which the app takes for a TV box). */
    @Implements(SerialPortFinder.class)
    public static class ShadowPhoneSerialPorts {
        @Implementation
        protected String[] getAllDevicesPath() {
            return new String[0];
        }
    }

    @Test
    public void freeDataItemOpensTheOrderPageWhichReportsTheCarriersRefusal() throws Exception {
        com.fenreren.cloud.app.JobRoute.signIn("free@data.example");
        App.initSdk(); // as agreeing to the privacy dialog does
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ValroNorSDKUtils.launchFlowOrderPage(home);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FlowOrderActivity.class.getName(), next.getComponent().getClassName());
        FlowOrderActivity order = Robolectric.buildActivity(FlowOrderActivity.class, next).setup().get();
        ShadowWebView page = shadowOf((WebView) order.findViewById(R.id.web_view));
        ((FlowOrderActivity.JsBridge) page.getJavascriptInterface("valronor_android")).getAccessData();
        for (int i = 0; i < 200 && !String.valueOf(page.getLastLoadedUrl()).startsWith("javascript:"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:onGetAccessDataFail("));
        for (int i = 0; i < 200 && ValroNorSDKUtils.INSTANCE.isFreeLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ValroNorSDKUtils.INSTANCE.isFreeSuccess());
        assertFalse(ValroNorSDKUtils.INSTANCE.getMModule().isInFreeFlow());
    }
}
