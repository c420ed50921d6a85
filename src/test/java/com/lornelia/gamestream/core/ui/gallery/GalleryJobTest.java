/*
 * Signs in a user who has a portrait address, opens account info through its link, taps the
 * portrait and follows the started intent into the picture viewer. The viewer must page exactly
 * that one portrait, carry the portrait title and show no save action. JobRoute.settle gives
 * asynchronous work time between steps.
 */
package com.lornelia.gamestream.core.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountinfo.AccountInfoActivity;
import com.fenreren.cloud.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/**
 * Job: the picture viewer (GalleryActivity) from account info: a tap on the portrait opens the user's picture, titled,
 * without the save menu (account info opens it so).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

    @Test
    public void portraitOpensInTheViewer() throws Exception {
        Store.User user = JobRoute.signIn("gallery11@mail.example");
        user.avatar = "http://static.example/uploads/portrait11.png";
        // Stored before account info is built, so the value is already there when the screen
        // starts.
        SPUtils.put("UserPhoneNum", "13800000011");
        // A view intent with the link as data and an explicit class, so Robolectric builds account
        // info from that address.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://account_info"))
                .setClassName(RuntimeEnvironment.getApplication(), AccountInfoActivity.class.getName());
        Activity info = Robolectric.buildActivity(AccountInfoActivity.class, link).setup().get();
        JobRoute.settle(1500);

        JobRoute.click(info, R.id.accountInfoAct_item_img);
        // Robolectric does not launch the started activity, so the intent is taken from the shadow
        // and used to build GalleryActivity by hand.
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), viewer.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, viewer).setup().get();
        JobRoute.settle(500);

        ViewPager pager = gallery.getVpGallery();
        assertEquals(1, pager.getAdapter().getCount());
        // The image list is read from the intent extra; its first entry is the user's avatar
        // address.
        assertEquals(user.avatar, viewer.getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_LIST).get(0));
        assertEquals(gallery.getString(R.string.user_portrait), gallery.getTitle().toString());
        // findItem returns null, meaning the toolbar menu has no save item.
        assertNull(gallery.getToolbar().getMenu().findItem(R.id.action_save_image));
        assertTrue(pager.isShown());
    }
}
