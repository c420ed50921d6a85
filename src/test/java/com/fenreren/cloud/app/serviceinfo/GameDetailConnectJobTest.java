package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import stubserver.StubServer;

/**
 * Game detail and connect: the beltetra://service_info deep link opens NewServiceInfoActivity on the product the
 * stub backend serves; the server the backend gives the user (POST v1/provider/server) is entered through
 * ConnectionHelper.entrySteamDesktop, which builds the GStreamApp and launches GameStreamActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailConnectJobTest {

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void deepLinkShowsTheGameAndItsServerAnswerLaunchesTheStream() throws Exception {
        StubServer server = StubServer.startOnce();
        DLUserManager.getInstance().saveTokenInfo(server.store.issueToken(server.store.userByEmail("player@test.example", true)).value, 3600);
        SPUtils.setLoginState(true);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://service_info?product_code=PRODUCT1"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        link.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), link).setup().get();
        settle(2500);
        assertEquals("Sky Racer", ((TextView) page.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("Start game", ((TextView) page.findViewById(R.id.tv_start)).getText().toString());

        HashMap<String, String> ask = new HashMap<>();
        ask.put("product_code", "PRODUCT1");
        RespResult<ServerConnectionRes> given = Observable.just(ApiUtil.INSTANCE.getBcApi().serverInfo(ask).blockingFirst())
                .compose(RxUtil.handleHttpResult()).blockingFirst();
        assertEquals(1, given.get().getOp_type());
        ConnectionHelper.Companion.entrySteamDesktop(page, given, true, false, false, false);
        settle(1500);

        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(GameStreamActivity.class.getName(), launched.getComponent().getClassName());
        GStreamApp app = null;
        for (String key : launched.getExtras().keySet()) {
            if (launched.getExtras().get(key) instanceof GStreamApp) app = (GStreamApp) launched.getExtras().get(key);
        }
        assertNotNull(app);
        assertEquals(given.get().getServer_info().getRealip(), app.getHost());
        assertEquals(given.get().getServer_info().getSession_key(), app.getSessionKey());
    }
}
