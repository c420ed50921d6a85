package com.fenreren.cloud.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A web page's share (the bridge's newShare) opens the share sheet: WeChat and Weibo answer as when the app is absent
 * (a hint, the sheet stays), copy link puts the shared address on the clipboard and closes the sheet. shareMedia
 * shares a page's media through the same sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareJobTest {

    @Test
    public void pageShareOpensTheSheetAndCopiesTheLink() throws Exception {
        JobRoute.signIn("share@home.example");
        int toasts = ShadowToast.shownToastCount(); // the login page's welcome
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String page = "http://yun.cloudapp.example/invite";
        WebViewActivity activity = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(page, "UTF-8")
                + "&webViewActTitle=Invite&webViewEncoder=url");

        activity.newShare("Play with me", "Join my game", "", "http://yun.cloudapp.example/invite?code=7", page);
        JobRoute.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        List<String> texts = JobRoute.texts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("WeChat") && texts.contains("Copy link"));

        JobRoute.press(sheet.getWindow().getDecorView(), "WeChat");
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        JobRoute.press(sheet.getWindow().getDecorView(), "Weibo");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(sheet.isShowing());

        JobRoute.press(sheet.getWindow().getDecorView(), "Copy link");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://yun.cloudapp.example/invite?code=7", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isShowing());
    }

    /** A page's media (the bridge's shareMedia) is shared through the same sheet: copy link gives the media's address. */
    @Test
    public void pageMediaOpensTheSheet() throws Exception {
        JobRoute.signIn("media@home.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = JobRoute.open("beltetra://webview?webViewActUrl="
                + java.net.URLEncoder.encode("http://yun.cloudapp.example/clips", "UTF-8") + "&webViewEncoder=url");

        activity.shareMedia("http://static.example/clips/7.png", "My best round", 1);
        JobRoute.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        JobRoute.press(sheet.getWindow().getDecorView(), "Copy link");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://static.example/clips/7.png", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The stream's share sheet goes through the module's DLUMshare to the app's DLUMshareImp: without WeChat it says so;
     * with WeChat present the share reaches UMeng, which fails here as without the service, and the sheet says so.
     */
    @Test
    public void streamShareSheetSharesThroughTheAppsUmeng() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.lornelia.gamestream.core.ui.dialog.ShareDialog sheet = new com.lornelia.gamestream.core.ui.dialog.ShareDialog(host);
        sheet.show();
        sheet.findViewById(R.id.ll_share_wechat).performClick();
        JobRoute.settle(200);
        assertEquals(host.getString(R.string.foundation_wechat_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(weChat);
        sheet.show();
        sheet.findViewById(R.id.ll_share_wechat).performClick();
        JobRoute.settle(300);
        // the stream module's toast is its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg);
        assertEquals(host.getString(R.string.share_fail), toast.getText().toString());
    }
}
