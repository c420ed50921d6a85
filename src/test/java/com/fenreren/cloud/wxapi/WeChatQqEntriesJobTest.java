package com.fenreren.cloud.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.activity.QpayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat and QQ entries on this host, where neither app is installed: a WeChat sign-in asks for WeChat, the
 * WeChat entry page closes on an intent WeChat did not send, and the QQ wallet's answer leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatQqEntriesJobTest {

    @Test
    public void withoutWeChatOrQqNothingSignsInOrPays() {
        App.initSdk(); // after the privacy consent: joins the WeChat SDK (App.mWxApi) and QQ
        List<String> answers = new ArrayList<>();
        WeChatManager.getInstance().setOnWechatQuickLogin((ok, code, msg) -> answers.add(ok + ":" + code + ":" + msg));
        WeChatManager.getInstance().doWechatQuickLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false::" + RuntimeEnvironment.getApplication().getString(R.string.install_wechat_login)), answers);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());

        QpayResultActivity qpay = Robolectric.buildActivity(QpayResultActivity.class, new Intent()).setup().get();
        assertTrue(qpay.isFinishing());
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
    }
}
