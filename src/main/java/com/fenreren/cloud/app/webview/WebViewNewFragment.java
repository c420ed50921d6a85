/*
 * Shows a web page inside this fragment through a WebViewHolder chosen by Android version, loading
 * the URL passed in its arguments. initViewAndData must run first: it creates the holder, attaches
 * the web view to the frame and sets up cookies, and only then loads the URL. While resumed, the
 * fragment is registered with NetChangeListener, so it can retry the load when the network comes
 * back. A static flag can force a reload on the next resume, download requests open in an external
 * viewer, and onDestroy releases the holder.
 */
package com.fenreren.cloud.app.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.receiver.NetChangeListener;
import com.fenreren.cloud.receiver.NetChangeObserver;

public class WebViewNewFragment extends RootFragment implements DownloadListener, NetChangeObserver {

	public static final String KEY_URL = "key_url";
	public static final String CE_EVENT_POSITION_KEY = "ce_event_position";
	public static final String TRIGGER_NUMBER_KEY = "trigger_number";
	public static final String EVENT_TITLE_KEY = "recharge_title";
	public static final String TITLE_KEY = "webViewActTitle";
	public static final String URL_IS_ENCODER = "webViewEncoder";
	public static final String RETURN_PRODUCT_CODE = "return_product_code";

	@BindView(R.id.fl_webview)
	FrameLayout mFlWebView;
	@BindView(R.id.webViewAct_progressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.webViewAct_errView)
	View mErrView;

	private String mUrl;
	private String mTitle;

	public static boolean mNeedRefreshPage = false;

  private WebViewHolder mWebViewHolder;

	/**
	 * Stores the URL under KEY_URL, where initTitleAndGetUrl reads it back once the views are set
	 * up.
	 */
	public static WebViewNewFragment newInstance(String url) {
	    Bundle bundle = new Bundle();
	    bundle.putString(KEY_URL, url);
		WebViewNewFragment fragment = new WebViewNewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static String getFinalUrl(String recharge_title, String recharge_ce_event_position, String recharge_trigger_number, String url) {
		if (url == null) {
			return null;
		}
		if (url != null && !url.contains("?")) {
			url += "?" + CE_EVENT_POSITION_KEY + "=" + recharge_ce_event_position
					+ "&" + TRIGGER_NUMBER_KEY + "=" + recharge_trigger_number
					+ "&" + "title" + "=" + recharge_title;
		} else {
			url += "&" + CE_EVENT_POSITION_KEY + "=" + recharge_ce_event_position
					+ "&" + TRIGGER_NUMBER_KEY + "=" + recharge_trigger_number
					+ "&" + "title" + "=" + recharge_title;
		}
		return url;
	}

	@Override
	public int getLayoutById() {
		return R.layout.fragment_new_webview;
	}

	@Override
	protected void initViewAndData() {
      // Below API 23 (M) the X5 holder is used, and from M upward the system holder is used.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        mWebViewHolder = X5WebViewHolder.instance(mActivity, mProgressBar);
      } else {
        mWebViewHolder = SysWebViewHolder.instance(mActivity, mProgressBar);
      }
      // The web view and cookies are set up before initTitleAndGetUrl, because loading goes
      // through this holder.
      mWebViewHolder.initWebView(mFlWebView);
      mWebViewHolder.initCookie();
		initTitleAndGetUrl();
	}

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onNetChangeListener(int whichNet) {
		// Retries only while the error view is not GONE and the network is available, so a page
		// that is already showing is not reloaded on every network change.
		if (mErrView != null && mErrView.getVisibility() == View.GONE) {
			return;
		} else if (!NetUtil.isNetAvailable(mActivity)) {
			return;
		}
		if (!TextUtils.isEmpty(mUrl)) {
			mErrView.setVisibility(View.GONE);
          mWebViewHolder.loadUrl(mUrl);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		NetChangeListener.getInstance().unRegister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and shared by every instance. It is cleared before reloading so that
		// one request causes one reload.
		if (mNeedRefreshPage) {
			mNeedRefreshPage = false;
          mWebViewHolder.reload();
		}
		// Registering here and unregistering in onPause means network callbacks arrive only while
		// the fragment is resumed.
		NetChangeListener.getInstance().register(this);
	}

	private void initTitleAndGetUrl() {
		if (getArguments() != null) {
			mUrl = getArguments().getString(KEY_URL);
		}
		MyLog.d("BY000", "TITLE = " + mTitle);
		// Nothing is loaded when the argument is missing or empty.
		if (!TextUtils.isEmpty(mUrl)) {
          mWebViewHolder.loadUrl(mUrl);
          mWebViewHolder.dispatchSocialRecharge(mUrl);
        }
	}

	public String registerPageUrl() {
		return null;
	}

	@OnClick(R.id.webViewAct_errView)
	public void errViewClicked() {
		// Hides the error view, then retries the same URL.
		mErrView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mUrl)) {
          mWebViewHolder.loadUrl(mUrl);
		}
	}

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MLog.d("ming","webview onDownloadStart url: " + url);
        // Hands the download URL to whatever activity handles ACTION_VIEW. Failures, such as no
        // matching activity, are caught and printed instead of crashing the fragment.
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Passes every activity result on to the holder.
      mWebViewHolder.onActivityResult(requestCode, resultCode, data);
    }

  public String getWebUrl() {
      // Returns an empty string instead of null when no URL was given.
      return mUrl == null ? "" : mUrl;
  }

  public void refreshWeb(){
      // Checks for null because this may be called before initViewAndData has created the holder.
      if (mWebViewHolder != null)
        mWebViewHolder.reload();
  }

  @Override
  public void onDestroy() {
    // Releases the holder's web view before the fragment itself is torn down.
    mWebViewHolder.destroy();
    super.onDestroy();
  }

}
