/*
 * Shows an on/off switch for stretching the video to fill the screen, plus a return button. At
 * construction it measures the display and decides whether stretching can matter. setFrom then
 * reads the saved choice from the local or remote preference store and shows it. A user toggle
 * reports to OnSettingMenuListener, saves the new value to the same store and records a tracking
 * event tagged with mFrom.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

/**
 * 全屏拉伸-->全面屏下 全屏功能拉伸
 */
public class FullScreenDisplayView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "FullScreenDisplayView";
    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    private Switch mOnOff;
    /**
     * True unless the screen's width/height ratio equals 16:9 exactly; it is fixed once in
     * initView.
     */
    private boolean mNeedStretch;
    private String mFrom;

    public FullScreenDisplayView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_fullscreendisplay, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        mOnOff = ((Switch) findViewById(R.id.dl_switch));
        // System display metrics give the full screen size, independent of this view's own
        // context.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        Rect deviceSize = new Rect(0, 0, dm.widthPixels, dm.heightPixels);

        int deviceWidth = deviceSize.width();
        int deviceHeight = deviceSize.height();
        float float1 = deviceWidth * 1f;
        float currentDeviceRatio = float1 / deviceHeight;
        // Exact float comparison: 1920x1080 gives 1920f/1080 equal to 16f/9f, so no stretch is
        // needed, while 2340x1080 (about 2.17) or a portrait 1080x1920 (0.5625) both set it to
        // true.
        mNeedStretch = currentDeviceRatio != 16f / 9f;
        btnReturn.setOnClickListener(this);
        mOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not made by a press, such as setChecked from setFrom, so
                // restoring the saved state neither saves nor reports again.
                if (!buttonView.isPressed()) {
                    return;
                }

                // On a screen that is already 16:9 the switch is forced back off after a toast,
                // and nothing is saved.
                if (!mNeedStretch) {
                    XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_menu_already_full_screen));
                    buttonView.setChecked(false);
                    return;
                }
                // onSettingMenuListener is called without a null check, so it must be set before
                // the user can toggle the switch on a screen that is not 16:9.
                onSettingMenuListener.onClickedStretchVideo(isChecked);
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setBooleanValue("key_enabel_stretch_video", isChecked);
                } else {
                    SPController.getInstance().setBooleanValue("key_enabel_stretch_video", isChecked);
                }

                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "115");
            }
        });
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        this.mFrom = from;

        boolean stretchSwitch;

        if (GameStreamActivity.IS_LOCAL) {
            stretchSwitch = SPControllerLocal.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        } else {
            stretchSwitch = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        }

        // The saved value shows as on only where stretching applies, e.g. a saved true on a 16:9
        // screen still shows off.
        boolean isOpen = stretchSwitch && mNeedStretch;
        mOnOff.setChecked(isOpen);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }
}
