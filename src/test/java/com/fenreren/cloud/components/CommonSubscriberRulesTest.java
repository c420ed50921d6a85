/*
 * Feeds CommonSubscriber three failures: a real refresh-token call against a stub server whose
 * tokens were expired, a GatewayApiException with code 105, and a retrofit 400 whose JSON body
 * carries its own code. The first two are checked by the dialog text they show, the third by what
 * reaches an overridden handler.
 */
package com.fenreren.cloud.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.GatewayApi;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.exception.CommonHttException;
import com.fenreren.cloud.bean.TokenInfo;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.RxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import stubserver.Store;
import stubserver.StubServer;

/** How CommonSubscriber maps a failed call to what the user sees or the caller handles. */
@RunWith(RobolectricTestRunner.class)
public class CommonSubscriberRulesTest {

    /**
     * Joins every text in the latest dialog with "|". It returns "" when there is no dialog or it
     * is hidden, so contains checks simply fail until the right dialog appears.
     */
    private static String shownDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join("|", JobRoute.texts(d.getWindow().getDecorView()));
    }

    @Test
    public void expiredTokenAndRemoteLoginAskToSignInAgain() {
        Store.User user = JobRoute.signIn("rules@found.example");
        // A plain host activity, used only to resolve the app's strings.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the server has let the token expire: refreshing it answers 103
        StubServer.startOnce().store.expireTokens(user);
        // onNext is empty because only the error path matters; the refresh call fails on the
        // expired token.
        RxUtil.addHttpSubscribe(RetrofitUtil.createApi(GatewayApi.BASE_URL, GatewayApi.class).refreshToken(), new CommonSubscriber<RespResult<TokenInfo>>() {
            @Override
            public void onNext(RespResult<TokenInfo> r) {
            }
        });
        String expired = screen.getString(R.string.token_invalid_hint);
        assertTrue(JobRoute.settleUntil(() -> shownDialogText().contains(expired)));
        // Dismissed so that the next check reads the dialog the 105 error opens, not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // onError is called directly, so no network call is made for code 105.
        new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }
        }.onError(new GatewayApiException("elsewhere", 105));
        JobRoute.settle(200);
        assertTrue(shownDialogText().contains(screen.getString(R.string.remote_login_hint)));
    }

    @Test
    public void badRequestBodyReachesTheCallersHandler() {
        List<String> got = new ArrayList<>();
        new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            protected void handHttpExceptionResponse(CommonHttException e) {
                // Records the code and message the subscriber parsed out of the error body.
                got.add(e.getCode() + ":" + e.getMessage());
            }
        }.onError(new HttpException(Response.error(400, ResponseBody.create(MediaType.get("application/json"),
                "{\"code\":4002,\"msg\":\"The name is taken\"}"))));
        // The body's code 4002 and msg arrive intact in the CommonHttException handed to the
        // caller.
        assertEquals(List.of("4002:The name is taken"), got);
    }
}
