package com.fenreren.cloud.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.data.io.user.DLUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The app's HTTP client signs requests with the saved token only while it is valid: the stub backend then
 * answers the account's own data, and refuses once the saved expiry has passed (the app must log in again).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenHeaderTest {

    private static Response subscription() throws Exception {
        return OkHttpHelper.getInstance().getOkHttpClient().newCall(new Request.Builder()
                .url("http://apiremotedev.desk-api.example/api/subscription").build()).execute();
    }

    @Test
    public void validTokenIsSentAndExpiredOneIsNot() throws Exception {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        Store store = StubServer.startOnce().store;
        String token = store.issueToken(store.userByEmail("token-rule@mail.example", true)).value;

        DLUserManager.getInstance().saveTokenInfo(token, 3600);
        assertEquals(token, DLUserManager.getToken());
        try (Response ok = subscription()) {
            assertEquals(200, ok.code());
            assertTrue(ok.body().string().contains("\"subscribed\""));
        }

        DLUserManager.getInstance().saveTokenInfo(token, -1);
        assertEquals("", DLUserManager.getToken());
        try (Response refused = subscription()) {
            assertEquals(401, refused.code());
        }
    }
}
