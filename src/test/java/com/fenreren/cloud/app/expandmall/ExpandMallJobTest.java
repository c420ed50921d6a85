/*
 * Walks the mall from its route by class name to a paid good's purchase attempt. The mall list is
 * read from its RecyclerView once at least two rows are bound. The tap on a row is captured as the
 * next started intent and replayed into a fresh ExpandDetailActivity. The buy press is then
 * checked three ways: the refusal text appears, no success or sign-in dialog shows, and the server
 * itself still reports the good as not owned.
 */
package com.fenreren.cloud.app.expandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * beltetra://launch?target=…ExpandMallActivity: the mall lists the goods; a good opens its detail; buying a paid
 * good stays unpaid (the backend refuses for too little balance, the user sees why; nothing is owned).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandMallJobTest {

    @Test
    public void goodsListOpensDetailAndAPaidGoodStaysUnbought() throws Exception {
        JobRoute.signIn("mall@home.example");
        // JobRoute.open starts the mall by its class name instead of building it directly with
        // Robolectric.
        ExpandMallActivity mall = JobRoute.open(ExpandMallActivity.class.getName());
        RecyclerView goods = mall.findViewById(R.id.rv_expand);
        // At least two children are needed before getChildAt(1), the second row, can be read as
        // the paid winter pack.
        assertTrue(JobRoute.settleUntil(() -> goods.getChildCount() >= 2));
        assertEquals("Winter map pack", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_expand_name)).getText().toString());

        JobRoute.press(mall, "Winter map pack");
        // Robolectric does not start activities itself, so the detail intent is taken from the
        // shadow application and built by hand, carrying whatever extras the mall set.
        Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExpandDetailActivity detail = Robolectric.buildActivity(ExpandDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.tv_expand_name);
        assertTrue(JobRoute.settleUntil(() -> "Winter map pack".contentEquals(name.getText())));

        // too little balance: the server's refusal shows, not a sign-in prompt
        JobRoute.press(detail, "立即领取");
        // The refusal message is searched for among all texts under the detail window's decor
        // view.
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(detail.getWindow().getDecorView())
                .contains("Not enough balance. Please top up first.")));
        // ShadowDialog keeps every dialog shown during the test, dismissed ones included, so no
        // success dialog may have appeared at any moment, while the sign-in check only counts a
        // dialog still showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof com.fenreren.cloud.wiget.dialog.BuyExpandSuccessDialog);
            assertFalse(d.isShowing() && JobRoute.texts(d.getWindow().getDecorView()).contains("Log in now"));
        }
        // Ownership is checked on the wire with a plain OkHttp call carrying the signed-in user's
        // bearer token, bypassing the app's own API layer.
        okhttp3.Response mine = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://apiremotedev.desk-api.example/v1/expand/shop/goods_detail?goods_id=2")
                .header("Authorization", "Bearer " + com.fenreren.cloud.data.io.user.DLUserManager.getToken()).build()).execute();
        // A raw body containing "is_own":0 means the refused purchase left good 2 unowned.
        assertTrue(mine.body().string().contains("\"is_own\":0"));
    }
}
