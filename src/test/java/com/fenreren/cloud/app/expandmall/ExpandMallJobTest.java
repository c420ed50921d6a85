package com.fenreren.cloud.app.expandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
 * good stays unpaid (the backend refuses, nothing is owned).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandMallJobTest {

    @Test
    public void goodsListOpensDetailAndAPaidGoodStaysUnbought() throws Exception {
        JobRoute.signIn("mall@home4.example");
        ExpandMallActivity mall = JobRoute.open(ExpandMallActivity.class.getName());
        RecyclerView goods = mall.findViewById(R.id.rv_expand);
        assertTrue(JobRoute.settleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() >= 3));
        goods.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 720, 2560);
        View winter = goods.getChildAt(1);
        assertEquals("Winter map pack", ((TextView) winter.findViewById(R.id.tv_expand_name)).getText().toString());

        JobRoute.press(mall, "Winter map pack");
        Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExpandDetailActivity detail = Robolectric.buildActivity(ExpandDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.tv_expand_name);
        assertTrue(JobRoute.settleUntil(() -> "Winter map pack".contentEquals(name.getText())));

        JobRoute.press(detail, "立即领取");
        JobRoute.settle(1500);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof com.fenreren.cloud.wiget.dialog.BuyExpandSuccessDialog);
        }
        okhttp3.Response mine = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://apiremotedev.desk-api.example/v1/expand/shop/goods_detail?goods_id=2")
                .header("Authorization", "Bearer " + com.fenreren.cloud.data.io.user.DLUserManager.getToken()).build()).execute();
        assertTrue(mine.body().string().contains("\"is_own\":0"));
    }
}
