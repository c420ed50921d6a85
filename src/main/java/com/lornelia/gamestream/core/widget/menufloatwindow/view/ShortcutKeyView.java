/*
 * Builds a page of five keyboard-shortcut entries that forward to OnSettingMenuListener. The
 * window-switch entry keeps a "held" flag. Its first click sends onClickedProcessSwitchNew(false,
 * false), and later clicks send (true, false) while the flag stays true. Every other entry first
 * calls releaseWindowSwitchHolded, which sends (false, true) and clears the flag, and only then
 * runs its own action. Tracking uses the shortcut-key label as the source with ids 104 and 108 to
 * 111.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class ShortcutKeyView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "ShortcutKeyView";

	private final Context mContext;
	private OnSettingMenuListener onSettingMenuListener;
	/**
	 * True from the first window-switch click until releaseWindowSwitchHolded or
	 * setIsWindowSwitchHolded(false) clears it.
	 */
	private boolean mIsWindowSwitchHolded = false;

	public ShortcutKeyView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_shortcutkey, this, true);
		LinearLayout llWindowSwitch = (LinearLayout) findViewById(R.id.window_switch);
		LinearLayout llTaskManager = (LinearLayout) findViewById(R.id.task_manager);
		LinearLayout llCopy = (LinearLayout) findViewById(R.id.copying);
		LinearLayout llPaste = (LinearLayout) findViewById(R.id.paste);
		LinearLayout llSelectAll = (LinearLayout) findViewById(R.id.select_all);
		llWindowSwitch.setOnClickListener(this);
		llTaskManager.setOnClickListener(this);
		llCopy.setOnClickListener(this);
		llPaste.setOnClickListener(this);
		llSelectAll.setOnClickListener(this);
	}

	public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
		this.onSettingMenuListener = onSettingMenuListener;
	}

	/**
	 * 设置是否发送窗口切换得按键
	 */
	public void setIsWindowSwitchHolded(boolean windowSwitchHolded) {
		mIsWindowSwitchHolded = windowSwitchHolded;
	}

	/**
	 * 是否发送窗口切换得按键
	 */
	public boolean getIsWindowSwitchHolded() {
		return mIsWindowSwitchHolded;
	}

	/**
	 * 如果为窗口切换得按键，需要在点击时矫正弹起
	 */
	public void releaseWindowSwitchHolded() {
		// This only acts with a listener set and the flag true, so repeat calls after a release
		// send nothing. Without a listener, the flag stays true.
		if (onSettingMenuListener != null && mIsWindowSwitchHolded) {
			mIsWindowSwitchHolded = false;
			onSettingMenuListener.onClickedProcessSwitchNew(false, true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.window_switch) {
			// The flag is passed before being set. For example, the first click sends false and
			// the second sends true, and it stays true until released.
			onSettingMenuListener.onClickedProcessSwitchNew(mIsWindowSwitchHolded,false);
			mIsWindowSwitchHolded = true;
			// There is no setFrom on this page, so the shortcut-key label is used as the source
			// and the second argument is empty.
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key), "", "104");
		} else if (id == R.id.task_manager) {
			// Release goes out before the next shortcut so that shortcut does not arrive while the
			// window-switch key is still held.
			releaseWindowSwitchHolded();
			onSettingMenuListener.onClickedTaskManager();
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key), "", "108");
		} else if (id == R.id.copying) {
			releaseWindowSwitchHolded();
			onSettingMenuListener.onClickedCopy();
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key), "", "109");
		} else if (id == R.id.paste) {
			releaseWindowSwitchHolded();
			onSettingMenuListener.onClickedPast();
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key), "", "110");
		} else if (id == R.id.select_all) {
			releaseWindowSwitchHolded();
			onSettingMenuListener.onClickedSelectAll();
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key), "", "111");
		}
	}

}
