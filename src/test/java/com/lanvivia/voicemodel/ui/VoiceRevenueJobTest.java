package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.ui.activity.VoiceRevenueActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.TimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Wallet → live revenue (VoiceRevenueActivity): the anchor's earnings and this month's withdrawals from the voice API. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRevenueJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @Test
    public void revenueShowsTheAnchorsEarningsAndThisMonthsWithdrawals() throws Exception {
        StubServer server = StubServer.startOnce();
        Store.User anchor = server.store.userByEmail("anchor@voice.example", true);
        Store.VoiceAccount account = server.store.voiceAccount(anchor);
        account.withdrawAble = 12.5;
        account.starlight = 340;
        account.withdrawals.add(withdrawal("Withdraw to WeChat", TimeUtils.getNowMouth() + "-02 10:15:00", "30.00"));
        account.withdrawals.add(withdrawal("Withdraw to WeChat", "2001-01-05 09:00:00", "8.00"));
        App.setAppBridge(ImJobTest.hostBridge());
        SPUtils.setToken(server.store.issueToken(anchor).value);

        VoiceRevenueActivity activity = Robolectric.buildActivity(VoiceRevenueActivity.class).setup().get();
        RecyclerView logs = activity.findViewById(R.id.rc_revenue);
        // the summary's own amount, beside the list (whose rows have their own tv_money)
        TextView money = screenChild((ViewGroup) logs.getParent(), R.id.tv_money);
        for (int i = 0; i < 60 && (money.getText().length() == 0 || logs.getAdapter().getItemCount() == 0); i++) ImJobTest.idle();

        assertEquals("12.50", money.getText().toString());
        assertEquals("340", ((TextView) activity.findViewById(R.id.tv_star)).getText().toString());
        assertEquals(1, logs.getAdapter().getItemCount());
    }

    private static TextView screenChild(ViewGroup screen, int id) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == id) return (TextView) screen.getChildAt(i);
        }
        return null;
    }

    private static Map<String, String> withdrawal(String what, String at, String amount) {
        Map<String, String> w = new LinkedHashMap<>();
        w.put("description", what);
        w.put("created_at", at);
        w.put("amount", amount);
        w.put("status", "1");
        return w;
    }
}
