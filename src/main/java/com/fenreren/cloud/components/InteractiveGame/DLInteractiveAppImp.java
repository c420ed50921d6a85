/*
 * Connects callbacks from the game streaming core to app features. It opens web and recharge
 * pages, closes the top web view, and forwards decoded audio to the live RTC manager. It also
 * stops services along with the queue floating window, reports network samples, and posts EventBus
 * events for disconnect hints. The methods keep no fields of their own. Persistent state appears
 * only in showLocalConnectHintDialog, which reads and clears the "pc_disconnect" flag in the
 * "glt_flags" preferences.
 */
package com.fenreren.cloud.components.InteractiveGame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.task.IInteractiveApp;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.event.PcDisconnectEvent;
import com.fenreren.cloud.event.ShowLocalHintDialogEvent;
import com.fenreren.cloud.util.UrlUtils;
import com.fenreren.cloud.util.sample.SamplingNetworkUtil;
import com.fenreren.cloud.wiget.dialog.recharge.RechargeTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DLInteractiveAppImp implements IInteractiveApp {

    @Override
    public void startWebViewActivity(String title, String url, boolean isVertical, String playId) {
        // Builds the final URL with the codes "9" and "31". startRechargeActivity differs only in
        // passing the caller's gameCode in place of "9".
        WebViewActivity.startActivity(AppInfo.getContext(), title, WebViewActivity.getFinalUrl(title, "9", "31", url), isVertical, true, playId);
    }

    @Override
    public void startRechargeActivity(String title, String url, boolean isVertical, String playId, String gameCode) {
        WebViewActivity.startActivity(AppInfo.getContext(), title, WebViewActivity.getFinalUrl(title, gameCode, "31", url), isVertical, true, playId);
    }


    @Override
    public void finishWebView() {
        // Only the last activity in the tracked list is considered, and it is closed only if it is
        // a WebViewActivity. A null or empty list does nothing.
        List<Activity> activityList = ActivityListUtil.init().getAll();
        if (activityList == null || activityList.size() == 0) {
            return;
        }
        if (activityList.get(activityList.size() - 1) instanceof WebViewActivity) {
            activityList.get(activityList.size() - 1).finish();
        }
    }

    @Override
    public void playDecodeAudio(short[] shortsData) {
        RtcLiveManager.getInstance().dispatchAudioData(shortsData);
    }

    @Override
    public void terminateService(int type) {
        // The service is terminated first, and then the queue floating window is dismissed.
        SocialBridge.getInstance().terminateService(type);
        QueueFloatingProxy.getInstance().dismissFloating();
    }

    @Override
    public void startFeedbackActivity(Activity DlgamsteamActivity) {
    }

    @Override
    public void showRechargeDialog(final Activity activity, int rechargeConfig) {
        // config 99 opens the cloud computer recharge page instead of the dialog
        if (rechargeConfig == 99) {
            // A null or finishing activity makes config 99 a no-op, so neither the recharge page
            // nor the dialog is shown. Otherwise the page opens and the calling activity is
            // finished.
            if (activity != null && !activity.isFinishing()) {
                WebViewActivity.startActivity(activity, "充值", UrlUtils.getCloudComputerRechargeUrl(), false, "", "", "");
                activity.finish();
            }
        } else {
            // Every config value except 99 goes to the recharge dialog.
            RechargeTool.INSTANCE.showRechargeDialog(activity, rechargeConfig);
        }
    }

    @Override
    public Dialog getRechargeDialog() {
        return RechargeTool.INSTANCE.getNoBalanceLandDialog();
    }

    @Override
    public void postNetworkInfo(int decodeLoss, String networkName, boolean isVertical) {
        SamplingNetworkUtil.postNetworkInfo(decodeLoss, networkName, isVertical);
    }


    @Override
    public void showLocalConnectHintDialog() {
        SharedPreferences sp = AppInfo.getContext().getSharedPreferences("glt_flags", Context.MODE_PRIVATE);
        // The flag is consumed before the event is posted. If it was true, this call sends
        // PcDisconnectEvent and the next call sends ShowLocalHintDialogEvent unless the flag is
        // set again.
        if (sp.getBoolean("pc_disconnect", false)) {
            sp.edit().putBoolean("pc_disconnect", false).apply();
            Log.e("DLInteractiveAppImp", "PC端主动断开，发送PcDisconnectEvent");
            EventBus.getDefault().post(new PcDisconnectEvent());
        } else {
            Log.e("DLInteractiveAppImp", "断开提示框11");
            EventBus.getDefault().post(new ShowLocalHintDialogEvent());
        }
    }
}
