/*
 * Shows a four-choice streaming-resolution picker whose selection is kept only in static fields
 * for the current session, never in preferences. Option indices 0–3 are rows of RESOLUTIONS, and
 * OPTION_NONE means nothing is picked. A user click goes through applyResolution, which records
 * the session option, re-checks the buttons, refreshes the tip and reports width and height to the
 * OnSettingMenuListener. onNegotiatedResolution maps a negotiated size to an option and posts a
 * refresh to the view most recently given setFrom, reached through a weak reference.
 * resetSessionResolution clears all three statics.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.graphics.Color;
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

import java.lang.ref.WeakReference;

public class GltResolutionView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "GltResolutionView";

    private static final String KEY_RESOLUTION_OPTION = "glt_key_resolution_option";
    /**
     * Each row is {width, height}, and its index is the option number: 0=1280×720, 1=1920×1080,
     * 2=2560×1440, 3=3840×2160.
     */
    private static final int[][] RESOLUTIONS = {
            {1280, 720}, {1920, 1080}, {2560, 1440}, {3840, 2160}
    };
    /** -1 表示未选中（启动初始态） */
    private static final int OPTION_NONE = -1;

    /** 本次串流 session 内的临时选择 */
    private static int sSessionOption = OPTION_NONE;
    /** 服务端协商下来的真实分辨率；-1 表示尚未协商 */
    private static int sNegotiatedWidth = -1;
    /**
     * Width and height are always written together, and refreshTipText shows them only when both
     * are positive.
     */
    private static int sNegotiatedHeight = -1;
    /** 弱引用避免静态字段持有 Activity */
    private static WeakReference<GltResolutionView> sCurrentInstance;

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;

    private String mFrom;

    private TextView mTvTip;
    private RadioGroup mRadioGroup;
    private RadioButton mBtn720p;
    private RadioButton mBtn1080p;
    private RadioButton mBtn1440p;
    private RadioButton mBtn4k;
    private ImageView mLock1440p;
    private ImageView mVip1440p;
    private ImageView mLock4k;
    private ImageView mVip4k;

    public GltResolutionView(Context context, OnViewLogicJumpListener listener) {
        super(context);
        this.mContext = context;
        this.onViewLogicJumpListener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.glt_menu_view_resolution, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        mBtn720p = findViewById(R.id.glt_resolution_720p);
        mBtn1080p = findViewById(R.id.glt_resolution_1080p);
        mBtn1440p = findViewById(R.id.glt_resolution_1440p);
        mBtn4k = findViewById(R.id.glt_resolution_4k);
        // As with the other buttons, the group is the first button's parent; a layout without a
        // RadioGroup there makes this cast throw ClassCastException.
        mRadioGroup = (RadioGroup) mBtn720p.getParent();
        mTvTip = findViewById(R.id.glt_resolution_text);
        mLock1440p = findViewById(R.id.glt_lock_resolution_1440p);
        mVip1440p = findViewById(R.id.glt_vip_resolution_1440p);
        mLock4k = findViewById(R.id.glt_lock_resolution_4k);
        mVip4k = findViewById(R.id.glt_vip_resolution_4k);
        btnReturn.setOnClickListener(this);
        mBtn720p.setOnClickListener(this);
        mBtn1080p.setOnClickListener(this);
        // 1440p/4k 仅订阅可用，订阅时 RadioButton 仍穿透点击
        mBtn1440p.setOnClickListener(v -> applyResolution(2));
        mBtn4k.setOnClickListener(v -> applyResolution(3));
        // 点击禁用的 item 区域也要触发升级弹窗
        View item1440p = (View) mBtn1440p.getParent();
        View item4k = (View) mBtn4k.getParent();
        if (item1440p != null) item1440p.setOnClickListener(v -> showUpgradeDialog());
        if (item4k != null) item4k.setOnClickListener(v -> showUpgradeDialog());
    }

    public void setOnSettingMenuListener(OnSettingMenuListener listener) {
        this.onSettingMenuListener = listener;
    }

    public void setFrom(String from) {
        this.mFrom = from;
        // Registers this instance as the one onNegotiatedResolution refreshes. A later setFrom on
        // another instance replaces it, and an instance never given setFrom is never refreshed
        // from there.
        sCurrentInstance = new WeakReference<>(this);
        initState();
    }

    private void initState() {
        // Restores the session choice rather than a stored preference; with OPTION_NONE every
        // button ends up unchecked.
        refreshButtons(sSessionOption);
        refreshTipText();
        refreshLockState();
    }

    /**
     * 同步 1440p/4k 的订阅锁状态：
     * - 已订阅：可点击、不变暗、隐藏锁图标、显示 VIP 图标
     * - 未订阅：禁用、变暗、显示锁图标、隐藏 VIP 图标
     */
    public void refreshLockState() {
        boolean isSub = SPController.getInstance().isSubscribed();
        applyLockState(mBtn1440p, mLock1440p, mVip1440p, isSub);
        applyLockState(mBtn4k, mLock4k, mVip4k, isSub);
    }

    /**
     * When unsubscribed, the button is disabled, non-clickable and drawn at 45% opacity; null
     * checks let the layout omit any of the views.
     */
    private void applyLockState(RadioButton btn, ImageView lock, ImageView vip, boolean isSub) {
        if (btn != null) {
            btn.setEnabled(isSub);
            btn.setClickable(isSub);
            btn.setAlpha(isSub ? 1.0f : 0.45f);
        }
        if (lock != null) lock.setVisibility(isSub ? android.view.View.GONE : android.view.View.VISIBLE);
        if (vip != null) vip.setVisibility(isSub ? android.view.View.VISIBLE : android.view.View.GONE);
    }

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

    private void refreshButtons(int option) {
        // Clearing first resets the group's checked id, so at most one button stays checked after
        // the calls below.
        if (mRadioGroup != null) mRadioGroup.clearCheck();
        mBtn720p.setChecked(option == 0);
        mBtn1080p.setChecked(option == 1);
        mBtn1440p.setChecked(option == 2);
        mBtn4k.setChecked(option == 3);
    }

    /**
     * The current-size suffix appears only while no option is set for the session and a negotiated
     * size is known. Example: a negotiated 1600×900 matches no row, so sSessionOption stays
     * OPTION_NONE and the tip reads the main text, a newline, the prefix, then 1600×900 in color.
     * A negotiated 1920×1080 sets option 1 instead, and only the main text shows.
     */
    private void refreshTipText() {
        String mainText = getContext().getString(R.string.glt_menu_resolution_tip);
        if (sSessionOption == OPTION_NONE && sNegotiatedWidth > 0 && sNegotiatedHeight > 0) {
            String prefix = "\n" + getContext().getString(R.string.glt_menu_resolution_current_prefix);
            String resText = sNegotiatedWidth + "×" + sNegotiatedHeight;
            android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder(mainText + prefix + resText);
            // Offsets are measured in the joined string: start skips mainText and the prefix
            // including its newline, and end covers exactly the size text.
            int start = mainText.length() + prefix.length();
            int end = start + resText.length();
            sb.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#87CEEB")),
                    start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTip.setText(sb);
        } else {
            mTvTip.setText(mainText);
        }
    }

    /**
     * 分辨率协商完成后调用，
     * 更新静态字段并通知当前实例刷新按钮和 tip。
     */
    public static void onNegotiatedResolution(int width, int height) {
        // A size not found in RESOLUTIONS gives OPTION_NONE. That leaves every button unchecked
        // and lets the tip show the raw negotiated size.
        int option = findOptionBySize(width, height);
        sSessionOption = option;
        sNegotiatedWidth = width;
        sNegotiatedHeight = height;
        Log.i(TAG, "[glt-ResolutionView] onNegotiatedResolution " + width + "x" + height + " -> option=" + option);
        // get() returns null once the view has been collected. Then only the statics change, and
        // the next setFrom reads them through initState.
        GltResolutionView view = sCurrentInstance != null ? sCurrentInstance.get() : null;
        if (view != null) {
            // post queues the refresh on the view's UI thread, so this method may be called from
            // another thread; the lambda uses the option computed above.
            view.post(() -> {
                view.refreshButtons(option);
                view.refreshTipText();
            });
        }
    }

    /** 清除本次 session 的选择和协商结果 */
    public static void resetSessionResolution() {
        // No view is touched here, so one already on screen keeps its check marks and tip until
        // its next setFrom.
        sSessionOption = OPTION_NONE;
        sNegotiatedWidth = -1;
        sNegotiatedHeight = -1;
        Log.i(TAG, "[glt-ResolutionView] resetSessionResolution");
    }

    /**
     * Both dimensions must match exactly: 1280×720 returns 0, while 720×1280 or 1366×768 return
     * OPTION_NONE.
     */
    private static int findOptionBySize(int width, int height) {
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            if (RESOLUTIONS[i][0] == width && RESOLUTIONS[i][1] == height) return i;
        }
        return OPTION_NONE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.glt_resolution_720p) {
            applyResolution(0);
        } else if (id == R.id.glt_resolution_1080p) {
            applyResolution(1);
        }
    }

    /**
     * Setting sSessionOption before refreshTipText hides the negotiated-size suffix. option must
     * be 0–3: any other value throws at RESOLUTIONS[option] in the log call, after the static is
     * already set. Example: option 1 checks mBtn1080p and reports 1920×1080.
     */
    private void applyResolution(int option) {
        sSessionOption = option;
        refreshButtons(option);
        refreshTipText();
        Log.i(TAG, "[glt-ResolutionView] applyResolution option=" + option + " -> "
                + RESOLUTIONS[option][0] + "x" + RESOLUTIONS[option][1]);
        int width = RESOLUTIONS[option][0];
        int height = RESOLUTIONS[option][1];
        if (onSettingMenuListener != null) {
            onSettingMenuListener.onClickedResolution(width, height);
        }
    }
}
