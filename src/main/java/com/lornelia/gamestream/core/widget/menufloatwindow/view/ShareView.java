/*
 * Builds the share page with five targets and a return button. Each target click passes a fixed
 * channel string to OnSettingMenuListener.onShare and records tracking event "121" with that
 * target's localized label and the source from setFrom. The return button goes back through
 * OnViewLogicJumpListener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class ShareView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "ShareView";

	private final Context mContext;
	private OnViewLogicJumpListener onViewLogicJumpListener;
	private OnSettingMenuListener onSettingMenuListener;
	/**
	 * Used only as the tracking source; null until setFrom is called.
	 */
	private String mFrom;

	public ShareView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
		super(context);
		this.mContext = context;
		this.onViewLogicJumpListener = onViewLogicJumpListener;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_share, this, true);
		View ivReturn = findViewById(R.id.btn_return);
		View vWechat = findViewById(R.id.wechat);
		View vQQ = findViewById(R.id.qq);
		View vWechatMoments = findViewById(R.id.wechat_moments);
		View vQQSpace = findViewById(R.id.qq_space);
		View vCopyLink = findViewById(R.id.copy_link);
		ivReturn.setOnClickListener(this);
		vWechat.setOnClickListener(this);
		vQQ.setOnClickListener(this);
		vWechatMoments.setOnClickListener(this);
		vQQSpace.setOnClickListener(this);
		vCopyLink.setOnClickListener(this);
	}

	public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
		this.onSettingMenuListener = onSettingMenuListener;
	}

	/**
	 * Unlike the other menu pages, there is no stored state to load here, so this only records the
	 * source.
	 */
	public void setFrom(String from) {
		this.mFrom = from;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_return) {
			// The share branches call onSettingMenuListener without a null check, so it must be
			// set before any target is tapped.
			onViewLogicJumpListener.returnClick();
		} else if (id == R.id.wechat) {
			// The channel keys are "WeChat", "QQ", "WeChatCircle", "QQZoom" and "copyLink"; they
			// differ from the view ids, so both must change together.
			onSettingMenuListener.onShare("WeChat");
			TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_wechat), "121");
		} else if (id == R.id.qq) {
			onSettingMenuListener.onShare("QQ");
			TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_qq), "121");
		} else if (id == R.id.wechat_moments) {
			onSettingMenuListener.onShare("WeChatCircle");
			TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_wechat_circle), "121");
		} else if (id == R.id.qq_space) {
			onSettingMenuListener.onShare("QQZoom");
			TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_qq_zoom), "121");
		}else if (id == R.id.copy_link){
			onSettingMenuListener.onShare("copyLink");
			TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_copy_link), "121");
		}
	}
}
