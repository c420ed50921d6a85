/*
 * Binds GameLoginActivity's progress bar and web view by looking them up by id in a source view,
 * which defaults to the window's decor view, and clears both fields again in unbind. Bind through
 * a constructor first, then call unbind once.
 */
package com.fenreren.cloud.app.gamelogin;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class GameLoginActivity_ViewBinding implements Unbinder {

    private GameLoginActivity target;

    public GameLoginActivity_ViewBinding(GameLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GameLoginActivity_ViewBinding(GameLoginActivity target, View source) {
        this.target = target;

        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.page_progress_bar, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView_game_login, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        GameLoginActivity target = this.target;
        // The first unbind nulls target, so any second call fails here before touching the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingProgressBar = null;
        target.mWebView = null;
    }
}
