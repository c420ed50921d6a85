package com.fenreren.cloud.app.accountassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.fenreren.cloud.wiget.popupwindow.AccountAssistantPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game-account assistant, entered from the game detail page of a game whose product info turns it on. */
@RunWith(RobolectricTestRunner.class)
public class AccountAssistantJobTest {

    @Test
    public void assistantEntryOnTheDetailPageOpensItsPopup() throws Exception {
        JobRoute.signIn("helper@assist6.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_assistant).getVisibility());
        JobRoute.settle(1100);
        page.findViewById(R.id.tv_assistant).performClick();
        JobRoute.settle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup instanceof AccountAssistantPopupWindow);
        assertTrue(popup.isShowing());
        // agree to the assistant's terms, then add an account: the add-account page opens
        popup.getContentView().findViewById(R.id.iv_privacy_choose).performClick();
        popup.getContentView().findViewById(R.id.fl_add_account).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameAccountAddActivity.class.getName(), next.getComponent().getClassName());
    }
}
