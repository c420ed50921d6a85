/*
 * Binds a QuickLoginActivity's two FrameLayouts and two failure strings from a view tree, and
 * clears the view references again on unbind.
 */
package com.fenreren.cloud.app.quicklogin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
    private QuickLoginActivity target;

    public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
        // With no source view given, lookups run against the window's decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public QuickLoginActivity_ViewBinding(QuickLoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a FrameLayout, and the quoted
        // field name appears in that error.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.quick_login_loading, "field 'mLoadingView'", FrameLayout.class);
        target.mFlVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'mFlVideoContainer'", FrameLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mStrFaildOneKeyLogin = res.getString(R.string.one_key_login_failed);
        target.mStrQQLoginFailed = res.getString(R.string.qq_login_failed);
    }

    @Override
    public void unbind() {
        QuickLoginActivity target = this.target;
        // A second unbind throws; only the view fields are nulled, while the strings stay on the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mFlVideoContainer = null;
    }
}
