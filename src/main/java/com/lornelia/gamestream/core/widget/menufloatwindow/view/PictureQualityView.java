/*
 * Builds the picture-quality page of the menu float window, with four radio buttons for grades 0
 * to 3, a tip text, and lock and VIP icons for grades 2 and 3. The view stays unfilled until
 * setFrom is called. setFrom reads the stored bitrate grade, checks the matching button and then
 * applies the lock state from the subscription flag. A grade click updates the tip, re-checks the
 * buttons, writes the grade to the same store chosen by GameStreamActivity.IS_LOCAL, hands the
 * resulting bitrate to OnSettingMenuListener and records a tracking event. The return button goes
 * back through OnViewLogicJumpListener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

/**
 * 配置中心画面品质设置界面；
 */
public class PictureQualityView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "PictureQualityView";

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    private RadioButton quality0;
    private RadioButton quality1;
    private RadioButton quality2;
    private RadioButton quality3;
    private TextView tv;

    /**
     * Not looked up by id but taken as quality0's parent, so the layout must nest quality0
     * directly inside a RadioGroup.
     */
    private RadioGroup mQualityGroup;
    /**
     * 档位 2 的锁图标；非订阅用户显示
     */
    private ImageView mLockQ2;
    /**
     * 档位 2 的 VIP 标签；非订阅用户隐藏
     */
    private ImageView mVipQ2;
    /**
     * 档位 3 的锁图标；非订阅用户显示
     */
    private ImageView mLockQ3;
    /**
     * 档位 3 的 VIP 标签；非订阅用户隐藏
     */
    private ImageView mVipQ3;
    /**
     * Passed as the first argument of every TrackUtil call here; it stays null until setFrom runs.
     */
    private String mFrom;

    /**
     * Only inflates and wires listeners. Stored state is loaded by setFrom, and
     * setOnSettingMenuListener is needed before grade clicks are reported.
     */
    public PictureQualityView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        this.mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_picturequality, this, true);
        View ivReturn = findViewById(R.id.btn_return);
        quality0 = (RadioButton) findViewById(R.id.quality_0);
        quality1 = (RadioButton) findViewById(R.id.quality_1);
        quality2 = (RadioButton) findViewById(R.id.quality_2);
        quality3 = (RadioButton) findViewById(R.id.quality_3);
        // Throws ClassCastException at construction if quality0's parent is not a RadioGroup.
        mQualityGroup = (RadioGroup) quality0.getParent();
        tv = (TextView) findViewById(R.id.text);
        mLockQ2 = (ImageView) findViewById(R.id.glt_lock_quality_2);
        mVipQ2 = (ImageView) findViewById(R.id.glt_vip_quality_2);
        mLockQ3 = (ImageView) findViewById(R.id.glt_lock_quality_3);
        mVipQ3 = (ImageView) findViewById(R.id.glt_vip_quality_3);
        ivReturn.setOnClickListener(this);
        quality0.setOnClickListener(this);
        quality1.setOnClickListener(this);
        quality2.setOnClickListener(this);
        quality3.setOnClickListener(this);
        // applyLock makes locked buttons both disabled and non-clickable, so touches on them fall
        // through to these parents and open the upgrade dialog. Enabled buttons for subscribers
        // take the click themselves.
        View quality2Parent = (View) quality2.getParent();
        View quality3Parent = (View) quality3.getParent();
        if (quality2Parent != null) {
            quality2Parent.setOnClickListener(v -> showUpgradeDialog());
        }
        if (quality3Parent != null) {
            quality3Parent.setOnClickListener(v -> showUpgradeDialog());
        }
        tv.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    /**
     * Acts as the initialising call. It stores the tracking source and then syncs the buttons, tip
     * and locks with the stored values.
     */
    public void setFrom(String from) {
        this.mFrom = from;
        initState();
    }

    // 获取当前设置的值，更新UI
    private void initState() {
        int g;
        // setPictrueQui makes the same IS_LOCAL choice, so reads and writes always use the same
        // store.
        if (GameStreamActivity.IS_LOCAL) {
            g = SPControllerLocal.getInstance().getBitrateGrade();
        } else {
            g = SPController.getInstance().getBitrateGrade();
        }
        // Grades 0 to 3 map to low, medium, high and super-high. Any other stored value, for
        // example -1 or 7, falls back to showing medium (grade 1) without changing what is stored.
        if (g == 0) {
            quality0.setChecked(true);
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_low_tip));
        } else if (g == 1) {
            quality1.setChecked(true);
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_medium_tip));
        } else if (g == 2) {
            quality2.setChecked(true);
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_high_tip));
        } else if (g == 3) {
            quality3.setChecked(true);
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_superhigh_tip));
        } else {
            quality1.setChecked(true);
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_medium_tip));
        }
        // Runs after the check, so a non-subscriber with stored grade 2 sees that button checked
        // but disabled and dimmed to 0.45 alpha.
        refreshLockState();
    }

    /**
     * 根据当前用户订阅状态刷新档位 2 / 3 的锁和灰化状态；
     *
     * <p>非订阅用户：档位 2 / 3 灰化不可点，显示锁图标（{@code mLockQ2 / mLockQ3}），
     * 隐藏 VIP 标签（{@code mVipQ2 / mVipQ3}）；
     * 订阅用户：档位 2 / 3 可点击，隐藏锁图标，显示 VIP 标签。档位 0 / 1 不受影响。
     * 可重复调用。
     */
    public void refreshLockState() {
        // The subscription flag is always read from SPControllerLocal, whatever IS_LOCAL says.
        boolean isSub = SPControllerLocal.getInstance().isSubscribed();
        applyLock(quality2, mLockQ2, mVipQ2, isSub);
        applyLock(quality3, mLockQ3, mVipQ3, isSub);
    }

    /**
     * The null checks let this run even if a layout lacks one of the views. When isSub is false,
     * the button is disabled, non-clickable and at alpha 0.45, the lock shows and the VIP label is
     * gone. When true, all of this is reversed at alpha 1.
     */
    private void applyLock(RadioButton btn, ImageView lockedIcon, ImageView vipLabel,
                           boolean isSub) {
        if (btn != null) {
            btn.setEnabled(isSub);
            btn.setClickable(isSub);
            btn.setAlpha(isSub ? 1f : 0.45f);
        }
        if (lockedIcon != null) {
            lockedIcon.setVisibility(isSub ? GONE : VISIBLE);
        }
        if (vipLabel != null) {
            vipLabel.setVisibility(isSub ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each grade branch follows the same order: tip text, button states, persistence and
        // listener notification, then a tracking event with id "106" and the localized mode label.
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.quality_0) {
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_low_tip));
            refreshButtons(0);
            setPictrueQui(0);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_low), "106");
        } else if (id == R.id.quality_1) {
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_medium_tip));
            refreshButtons(1);
            setPictrueQui(1);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_medium), "106");
        } else if (id == R.id.quality_2) {
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_high_tip));
            refreshButtons(2);
            setPictrueQui(2);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_high), "106");
        } else if (id == R.id.quality_3) {
            tv.setText(getContext().getString(R.string.dl_menu_picture_quality_superhigh_tip));
            refreshButtons(3);
            setPictrueQui(3);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_superhigh), "106");
        }
    }

    /**
     * 非订阅用户点击档位 2 / 3 时显示的「升级到 VIP 解锁」提示弹窗；
     *
     * <p>步骤：
     * <ol>
     *   <li>{@code LayoutInflater.inflate(R.layout.glt_dialog_upgrade, null)} 拿到弹窗根 view；</li>
     *   <li>用 {@code AlertDialog.Builder(getContext())} 创建透明背景的对话框并弹出；</li>
     *   <li>「我知道了」按钮 {@code glt_btn_upgrade_got_it} 点击后 {@code dismiss()}。</li>
     * </ol>
     */
    private void showUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View upgradeDialogView = LayoutInflater.from(getContext()).inflate(R.layout.glt_dialog_upgrade, null);
        builder.setView(upgradeDialogView);
        AlertDialog upgradeDialog = builder.create();
        if (upgradeDialog.getWindow() != null) {
            upgradeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The lambda captures this dialog instance, so the button dismisses exactly the dialog it
        // was built with.
        upgradeDialogView.findViewById(R.id.glt_btn_upgrade_got_it).setOnClickListener(v -> upgradeDialog.dismiss());
        upgradeDialog.show();
    }

    /**
     * 根据当前选中的画质档位统一刷新画质档位按钮（{@code quality0/1/2/3}）的选中状态——
     * 被选中档位 {@code setChecked(true)}，其它档位 {@code setChecked(false)}。
     */
    private void refreshButtons(int index) {
        // clearCheck first resets the group's remembered selection, then each button is set on its
        // own. One of 0 to 3 ends up checked, and an index outside that range leaves all four
        // unchecked.
        if (mQualityGroup != null) {
            mQualityGroup.clearCheck();
        }
        quality0.setChecked(index == 0);
        quality1.setChecked(index == 1);
        quality2.setChecked(index == 2);
        quality3.setChecked(index == 3);
    }

    /**
     * The grade is stored through setQuality. The auto-quality flag is set to index == 4, so
     * grades 0 to 3 store false. The bitrate is then read back from the same store, so the
     * listener receives whatever the store derived from the new grade. With no listener set, the
     * grade is still saved but nothing is reported.
     */
    private void setPictrueQui(int index) {
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setQuality(index);
            SPControllerLocal.getInstance().setBooleanValue("key_is_auto_quality", index == 4);
            if (null != onSettingMenuListener) {
                onSettingMenuListener.onClickedPictureQuality(SPControllerLocal.getInstance().getBitrate());
            }
        } else {
            SPController.getInstance().setQuality(index);
            SPController.getInstance().setBooleanValue("key_is_auto_quality", index == 4);
            if (null != onSettingMenuListener) {
                onSettingMenuListener.onClickedPictureQuality(SPController.getInstance().getBitrate());
            }
        }
    }

}
