// Stand-in for UMeng Share (not served): a share goes through the target app (QQ, WeChat), which is not
// installed here, so it starts and then fails with "not installed", as UMeng reports it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }
    public ShareAction withMedia(UMWeb web) { media = web; return this; }
    public ShareAction withMedia(UMImage image) { media = image; return this; }

    public void share() {
        if (listener == null || platform == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            boolean installed;
            try {
                activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                installed = false;
            }
            listener.onError(platform, new Throwable(installed || media == null
                    ? "2004 share failed: share service unavailable" : "2008 " + platform + " is not installed"));
        });
    }
}
