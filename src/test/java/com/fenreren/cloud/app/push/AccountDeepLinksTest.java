package com.fenreren.cloud.app.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links of the older account screens (the voice module's IdCardBindDialog, NoBindWechatDialog and
 * ExchangeWearDialog send them through ActUtils as ACTION_VIEW): the manifest sends each to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeepLinksTest {

    private static String target(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void beltetraLinksOpenTheirScreens() {
        assertEquals("com.fenreren.cloud.app.accountinfo.AccountInfoActivity", target("beltetra://account_info"));
        assertEquals("com.fenreren.cloud.app.accountbinding.AccountSafeActivity", target("beltetra://account_security"));
        assertEquals("com.fenreren.cloud.app.wear.activity.WearActivity", target("beltetra://wear?tab_position=2"));
    }
}
