/*
 * Opens the Steam account page for a freshly signed-in user, checks its unbound state by the texts
 * on screen, and presses its sign-in button. The result is checked twice. SPUtils must come to
 * hold a SteamProxyInfo under KEY_STEAM_PROXY whose user name is built from the user's id and
 * whose password has 16 characters. The next started activity must be WebViewActivity carrying
 * PAGE_LOGIN_STEAM as its URL.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.gamelib.steamaccount.SteamAccountActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.SteamProxyInfo;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SteamUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

/**
 * beltetra://launch?target=…SteamAccountActivity: with no Steam account bound the page offers to sign in; signing in
 * fetches the account's proxy login from the stub backend, keeps it, and opens Steam's sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class SteamAccountJobTest {

    @Test
    public void signInFetchesTheProxyAndOpensSteamsPage() throws Exception {
        // The returned store user supplies the id from which the proxy user name is built.
        Store.User user = JobRoute.signIn("steam@home.example");
        SteamAccountActivity page = JobRoute.open(SteamAccountActivity.class.getName());
        List<String> texts = JobRoute.texts(page.getWindow().getDecorView());
        // The page's texts are matched in the app's own Chinese strings, and the text list goes
        // into the failure message.
        assertTrue(texts.toString(), texts.contains("绑定steam账号，畅玩游戏") && texts.contains("登录"));

        JobRoute.press(page, "登录");
        // The proxy is stored asynchronously, so the test waits until the saved object can be read
        // back.
        assertTrue(JobRoute.settleUntil(() -> SPUtils.getObject(page, SteamUtils.KEY_STEAM_PROXY, SteamProxyInfo.class) != null));
        SteamProxyInfo proxy = SPUtils.getObject(page, SteamUtils.KEY_STEAM_PROXY, SteamProxyInfo.class);
        // For a user with id 7 the expected proxy user is steam7.
        assertEquals("steam" + user.id, proxy.getUser());
        // Only the password's length is fixed, not its content.
        assertEquals(16, proxy.getPasswd().length());
        // The started intent is read after the wait, once the sign-in flow has stored the proxy.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SteamUtils.PAGE_LOGIN_STEAM, web.getStringExtra(WebViewActivity.URL_KEY));
    }
}
