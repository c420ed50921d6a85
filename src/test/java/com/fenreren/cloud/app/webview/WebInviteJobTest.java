package com.fenreren.cloud.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A cold beltetra://webview (the launcher never ran): the page loads, and its invite share (the bridge's inviteShare)
 * shows the game-theme sheet with its pictures; the theme picked goes into the copied link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebInviteJobTest {

    @Test
    public void coldDeepLinkPageSharesAnInviteWithAPickedTheme() throws Exception {
        JobRoute.signIn("invite@home.example");
        String page = "http://yun.cloudapp.example/invite";
        // The page address is URL-encoded so that its own "://" does not mix with the deep link's
        // query, and the activity must undo that encoding for the assertion below to hold.
        WebViewActivity activity = JobRoute.open("beltetra://webview?webViewActUrl=" + java.net.URLEncoder.encode(page, "UTF-8")
                + "&webViewActTitle=Invite&webViewEncoder=url");
        // findWebView from WebPageJobTest walks the decor view to reach the activity's web view.
        assertEquals(page, shadowOf(WebPageJobTest.findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());

        activity.inviteShare("Play together", "http://static.example/icon.png", "http://yun.cloudapp.example/invite?code=7");
        // Lets the posted work that builds the sheet run before the latest dialog is read.
        JobRoute.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        RecyclerView themes = sheet.findViewById(R.id.rv);
        assertEquals(5, themes.getAdapter().getItemCount());
        // The holder for position 2 exists only once that row is laid out, so the list is scrolled
        // and settled before findViewHolderForAdapterPosition.
        themes.scrollToPosition(2);
        JobRoute.settle(100);
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();

        JobRoute.press(sheet.getWindow().getDecorView(), "Copy link");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Picking the row at position 2 appends "&type=2" to the shared address, so "...?code=7"
        // becomes "...?code=7&type=2".
        assertEquals("http://yun.cloudapp.example/invite?code=7&type=2", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the sheet.
        assertFalse(sheet.isShowing());
    }
}
