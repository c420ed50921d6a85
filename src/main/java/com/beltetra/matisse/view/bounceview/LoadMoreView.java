/*
 * A footer that loads more data either when the host view is reported scrolled to the bottom or
 * when the BounceLayout is pulled upward past a small distance and released. It registers as the
 * BounceLayout's bottom pull listener and hands the BounceLayout's host view to a
 * ScrollPositionHelper. It must be attached after the BounceLayout has its child, because the host
 * is read once in setBounceLayout. The caller ends each load with stopLoadMore. If the finger is
 * still down at that moment, the state reset waits until onRelease.
 */
package com.beltetra.matisse.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadMoreView extends FrameLayout implements BounceLayout.OnPullListener, ScrollPositionHelper.OnScrollBottomListener {
	private static final String TAG = "Z#LoadMoreView";
	public interface OnLoadMoreListener {
		void onLoadMore(LoadMoreView view);
	}

	BounceLayout bounceLayout;
	View view;
	ScrollPositionHelper helper;
	OnLoadMoreListener onLoadMoreListener;
	int dySum = 0;
	boolean canLoadFlag = false;
	boolean isLoading = false;
	boolean isPulling = false;
	/**
	 * Set when stopLoadMore arrives during a pull; onRelease then clears the loading state.
	 */
	boolean isOverDue;
	boolean isHaveMore = true;

	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public LoadMoreView(BounceLayout bounceLayout) {
		super(bounceLayout.getContext());
		init();
		this.setBounceLayout(bounceLayout);
	}

	public LoadMoreView(BounceLayout bounceLayout, OnLoadMoreListener onLoadMoreListener) {
		super(bounceLayout.getContext());
		init();
		this.setBounceLayout(bounceLayout);
		this.setOnLoadMoreListener(onLoadMoreListener);
	}

	private void init() {
		this.helper = new ScrollPositionHelper();
		this.helper.setOnScrollBottomListener(this);
		TextView v = new TextView(getContext());
		v.setGravity(Gravity.CENTER);
		v.setTextColor(0xFF999999);
		v.setPadding(dp(10), dp(10), dp(10), dp(10));
		// The tag marks the built-in TextView; the text hooks below change only a child carrying
		// it, so a custom child is left alone.
		v.setTag(TAG);
		this.addView(v);
	}

	public void setBounceLayout(BounceLayout bounceLayout) {
		this.bounceLayout = bounceLayout;
		this.helper.setView(bounceLayout.getHostView());
		bounceLayout.setOnPullBottomListener(this);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Each added view replaces the previous one, so a custom footer discards the built-in
		// TextView.
		this.removeAllViews();
		this.view = child;
		super.addView(this.view, index, params);
	}

	/**
	 * converts dp to device specific pixels
	 */
	protected int dp(int dp) {
		float density = this.getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: density 2.75 times 10 is 27.5, plus 0.5 truncates to 28.
		return (int) (density * dp + 0.5);
	}

	protected int dimen(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}

	protected void onPull() {
		if(this.view != null && TAG.equals(view.getTag())) {
			((TextView)this.view).setText(
					"释放加载更多"
			);
		}
	}

	protected void onLoading() {
		if(this.view != null && TAG.equals(view.getTag())) {
			((TextView)this.view).setText(
					"正在加载数据..."
			);
		}
	}

	protected void onStopLoading(Boolean success) {
		Log.i(TAG, "onStopLoading: ");
		if(this.view != null && TAG.equals(view.getTag())) {
			((TextView)this.view).setText(
					success == null ? "加载失败" : (success ? "" : "没有更多数据")
			);
		}
	}

	@Override
	public void onScrollBottom() {
		Log.i(TAG, "onScrollBottom: "+isHaveMore+isLoading);
		if(this.isHaveMore && !this.isLoading) {
			this.isLoading = true;
			this.onLoading();
			if(this.onLoadMoreListener != null) {
				this.onLoadMoreListener.onLoadMore(this);
			}
		}
	}

	@Override
	public int onPull(int dyInFact) {
		Log.i(TAG, "onPull: "+isHaveMore+isLoading+isOverDue);
		// The zero-length onPull sent on every touch-down already marks a pull as in progress.
		this.isPulling = true;
		if(this.isHaveMore && !this.isLoading) {
			this.dySum += dyInFact;
			// Upward movement is summed over one gesture; after more than 5dp the release text is
			// shown once and a load is armed.
			if(this.dySum > this.dp(5)) {
				if(!this.canLoadFlag) {
					this.onPull();
				}
				this.canLoadFlag =true;
			}
		}
		// Nothing is consumed, so the BounceLayout moves its child by the full step.
		return 0;
	}

	@Override
	public void onRelease() {
		Log.i(TAG, "onRelease: "+isHaveMore+isLoading+isOverDue);
		this.isPulling = false;
		if(this.isOverDue) {
			this.isOverDue = this.canLoadFlag= false;
			this.isLoading = false;
		}
		// A load starts only if this gesture armed it and no load is running, including one just
		// cleared by the overdue reset above.
		if(this.canLoadFlag && !this.isLoading) {
			this.isLoading = true;
			this.onLoading();
			if(this.onLoadMoreListener != null) {
				this.onLoadMoreListener.onLoadMore(this);
			}
		}
		this.dySum = 0;
	}

	/**
	 * 在onLoadMore中由调用者判断是否应该结束加载后，调用该方法
	 * @param havaMore 是否还有更多数据
	 */
	public void stopLoadMore(Boolean havaMore) {
		Log.i(TAG, "stopLoadMore: "+isPulling+isLoading+isOverDue);
		if(!this.isPulling) {
			// With no finger down the flags clear now; otherwise the reset is deferred so the
			// current pull cannot start a second load.
			this.canLoadFlag = this.isLoading = false;
		} else {
			this.isOverDue = true;
		}
		this.onStopLoading(havaMore);
		// null shows the failure text and leaves isHaveMore unchanged; false stops any further
		// loads.
		if(havaMore != null) {
			this.isHaveMore = havaMore;
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}
}
