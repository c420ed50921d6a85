/*
 * Receives WeChat SDK callbacks for authorization and routes the resulting code to WeChatManager.
 * onCreate hands the launching intent to the shared API, which calls back onReq or onResp; if the
 * intent is not handled, the activity closes at once. For an auth response, the state value
 * chooses between notifying the quick-login listener with the code and asking WeChatManager to
 * fetch a login token. Any error code is reported as a failed login.
 */
package com.fenreren.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltetra.matisse.utils.MLog;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Time of the last forwarded successful callback. It starts at zero, so the first one always
     * passes the 1000 ms guard.
     */
    private long lastCallbackTimeStamp;
    private static final int INTERVAL_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isReg = WeChatManager.getWxApi().handleIntent(getIntent(), this);
        GSLog.info("-----WXEntryActivity---onCreate-->" + isReg);

        if (!isReg) {
            this.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        MLog.i("BY", "WxLogin--onReq");
        if (req == null) return;
        int type = req.getType();
        // Requests of type 1 just close the activity; other requests leave it open.
        if (type == 1) {
            this.finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.d("BY", "WXEntryActivity--onResp");
        GSLog.info("-----WXEntryActivity--onResp---->");
        if (resp == null) return;
        int type = resp.getType();
        if (type == 1) {
            MLog.i("BY", "WxLogin--onResp--errorMsg = " + resp.errStr + " , errorCode = " + resp.errCode);
            // Type 1 responses are treated as auth responses, and state identifies which login
            // flow started them.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String rsp = authResp.state;
            GSLog.info("WXEntryActivity --state--->" + rsp);
            if (resp.errCode == 0) {
                String code = authResp.code;
                GSLog.info("WXEntryActivity --code--->" + code);
                // State DLQuickLogin goes to the quick-login listener, and any other state fetches
                // a token. For example, a second success 400 ms after the first is dropped because
                // 400 is not greater than 1000, but the activity still finishes.
                if ("DLQuickLogin".equals(rsp)) {//快捷登录
                    // 避免短时间内回调多次
                    if (System.currentTimeMillis() - lastCallbackTimeStamp > INTERVAL_TIME) {
                        lastCallbackTimeStamp = System.currentTimeMillis();
                        WeChatManager.getInstance().notifyWechatLogin(true, code, "");
                    }
                } else {
                    // 避免短时间内回调多次
                    if (System.currentTimeMillis() - lastCallbackTimeStamp > INTERVAL_TIME) {
                        lastCallbackTimeStamp = System.currentTimeMillis();
                        WeChatManager.getInstance().getWxLoginToken(code);
                    }
                }
                finish();
            } else if (resp.errCode == -2) {//授权不允许 或者 登录取消
                // Codes -2 and -4 both report the same cancel message with an empty code.
                WeChatManager.getInstance().notifyWechatLogin(false, "", App.getInstance().getString(R.string.wechat_login_cancel));
                finish();
            } else if (resp.errCode == -4) { //拒绝授权
                WeChatManager.getInstance().notifyWechatLogin(false, "", App.getInstance().getString(R.string.wechat_login_cancel));
                finish();
            } else {
                // Other error codes pass the SDK error string, falling back to the cancel message
                // when it is null.
                WeChatManager.getInstance().notifyWechatLogin(false, "", resp.errStr != null ? resp.errStr : App.getInstance().getString(R.string.wechat_login_cancel));
                finish();
            }
        }
    }
}
