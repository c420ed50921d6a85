/*
 * Binds the fragment's status-bar placeholder and WebView from its inflated view, failing at once
 * if either id is absent. unbind nulls both fields, and a second unbind throws.
 */
package com.fenreren.cloud.app.webview;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * There is no one-argument form here, since a fragment must supply its own root view.
   */
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.mViewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mViewStatusBar'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatusBar = null;
    target.mWebView = null;
  }
}
