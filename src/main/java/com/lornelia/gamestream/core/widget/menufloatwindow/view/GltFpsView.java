/*
 * Shows a four-choice frame-rate picker in the floating menu, backed by a stored option index 0–3
 * that maps into FPS_VALUES. setFrom runs initState, which reads the stored index (1, meaning 60,
 * when nothing is stored), checks the matching button, and then applies the subscription lock to
 * the two higher choices. Every choice click goes through applyFps. It stores the index, re-checks
 * the buttons, turns the index into a frame rate and passes it to the OnSettingMenuListener if one
 * is set. The return button is forwarded to the OnViewLogicJumpListener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;
import com.evvovia.base.io.data.SPController;

public class GltFpsView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "GltFpsView";

    private static final String KEY_FPS_OPTION = "glt_key_fps_option";
    /**
     * Index into FPS_VALUES used while nothing has been stored yet; 1 selects 60.
     */
    private static final int DEFAULT_FPS_OPTION = 1;
    /**
     * Indexed by the option number: 0→30, 1→60, 2→90, 3→120. The order must match the indices
     * passed to applyFps and tested in initState and refreshButtons.
     */
    private static final int[] FPS_VALUES = {30, 60, 90, 120};

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;

    private String mFrom;

    private TextView mTvTip;
    private RadioGroup mRadioGroup;
    private RadioButton mBtn30;
    private RadioButton mBtn60;
    private RadioButton mBtn90;
    private RadioButton mBtn120;
    private ImageView mLock90;
    private ImageView mVip90;
    private ImageView mLock120;
    private ImageView mVip120;

    public GltFpsView(Context context, OnViewLogicJumpListener listener) {
        super(context);
        this.mContext = context;
        this.onViewLogicJumpListener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.glt_menu_view_fps, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        mBtn30 = findViewById(R.id.glt_fps_30);
        mBtn60 = findViewById(R.id.glt_fps_60);
        mBtn90 = findViewById(R.id.glt_fps_90);
        mBtn120 = findViewById(R.id.glt_fps_120);
        // The group is taken from the first button's parent, so the layout must put glt_fps_30
        // directly inside a RadioGroup or this cast throws ClassCastException.
        mRadioGroup = (RadioGroup) mBtn30.getParent();
        mTvTip = findViewById(R.id.glt_fps_text);
        mLock90 = findViewById(R.id.glt_lock_fps_90);
        mVip90 = findViewById(R.id.glt_vip_fps_90);
        mLock120 = findViewById(R.id.glt_lock_fps_120);
        mVip120 = findViewById(R.id.glt_vip_fps_120);
        btnReturn.setOnClickListener(this);
        mBtn30.setOnClickListener(this);
        mBtn60.setOnClickListener(this);
        // 90/120 仅订阅可用，订阅时 RadioButton 仍穿透点击
        mBtn90.setOnClickListener(v -> applyFps(2));
        mBtn120.setOnClickListener(v -> applyFps(3));
        // 点击禁用的 item 区域也要触发升级弹窗
        View item90 = (View) mBtn90.getParent();
        View item120 = (View) mBtn120.getParent();
        if (item90 != null) item90.setOnClickListener(v -> showUpgradeDialog());
        if (item120 != null) item120.setOnClickListener(v -> showUpgradeDialog());
    }

    /**
     * Builds a new dialog on each call from the upgrade layout. The transparent window background
     * leaves only the layout's own drawing visible, and the got-it button only dismisses the
     * dialog.
     */
    private void showUpgradeDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View dialogView = android.view.LayoutInflater.from(mContext).inflate(R.layout.glt_dialog_upgrade, null);
        builder.setView(dialogView);
        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView.findViewById(R.id.glt_btn_upgrade_got_it).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void setOnSettingMenuListener(OnSettingMenuListener listener) {
        this.onSettingMenuListener = listener;
    }

    /**
     * initState has no other caller, so until this runs no button is checked and the lock state
     * has not been applied.
     */
    public void setFrom(String from) {
        this.mFrom = from;
        initState();
    }

    private void initState() {
        // A stored value outside 0–3 matches none of the comparisons below and leaves every button
        // unchecked.
        int opt = SPController.getInstance().getIntValue(KEY_FPS_OPTION, DEFAULT_FPS_OPTION);
        mBtn30.setChecked(opt == 0);
        mBtn60.setChecked(opt == 1);
        mBtn90.setChecked(opt == 2);
        mBtn120.setChecked(opt == 3);
        refreshLockState();
    }

    /**
     * 同步 90/120 的订阅锁状态：
     * - 已订阅：可点击、不变暗、隐藏锁图标、显示 VIP 图标
     * - 未订阅：禁用、变暗、显示锁图标、隐藏 VIP 图标
     */
    public void refreshLockState() {
        boolean isSub = SPController.getInstance().isSubscribed();
        applyLock(mBtn90, mLock90, mVip90, isSub);
        applyLock(mBtn120, mLock120, mVip120, isSub);
    }

    /**
     * Used for both locked choices; the null checks let a layout leave out any of the three views.
     * When unsubscribed, the button is disabled, non-clickable and drawn at 45% opacity, so taps
     * reach the row listener.
     */
    private void applyLock(RadioButton btn, ImageView lock, ImageView vip, boolean isSub) {
        if (btn != null) {
            btn.setEnabled(isSub);
            btn.setClickable(isSub);
            btn.setAlpha(isSub ? 1.0f : 0.45f);
        }
        if (lock != null) lock.setVisibility(isSub ? android.view.View.GONE : android.view.View.VISIBLE);
        if (vip != null) vip.setVisibility(isSub ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.glt_fps_30) {
            applyFps(0);
        } else if (id == R.id.glt_fps_60) {
            applyFps(1);
        }
    }

    /**
     * The choice is stored before anything else, so it persists even when no listener is set.
     * option must be 0–3: any other value throws ArrayIndexOutOfBoundsException at
     * FPS_VALUES[option], after it has already been stored. Example: option 2 stores 2, checks
     * mBtn90 and reports 90.
     */
    private void applyFps(int option) {
        SPController.getInstance().setIntValue(KEY_FPS_OPTION, option);
        refreshButtons(option);
        int fps = FPS_VALUES[option];
        Log.i(TAG, "[glt-FpsView] applyFps option=" + option + " fps=" + fps);
        if (onSettingMenuListener != null) {
            onSettingMenuListener.onClickedFps(fps);
        }
    }

    private void refreshButtons(int option) {
        // Clearing first unchecks every child and resets the group's checked id, so the four calls
        // below leave at most one button checked.
        if (mRadioGroup != null) mRadioGroup.clearCheck();
        mBtn30.setChecked(option == 0);
        mBtn60.setChecked(option == 1);
        mBtn90.setChecked(option == 2);
        mBtn120.setChecked(option == 3);
    }
}
