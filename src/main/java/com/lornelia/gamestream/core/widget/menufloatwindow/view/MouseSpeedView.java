/*
 * Shows a seek bar for mouse speed with steps 0 to 10. setFrom stores the tracking source and
 * loads the saved index, default 5, from the local or regular preference store according to
 * IS_LOCAL. Every progress change writes the value back to the same store and notifies the
 * settings listener; changes are not filtered by fromUser. When the user lets go of the thumb, a
 * tracking event with the final value is sent.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

/**
 * @description : 鼠标速度界面
 */

public class MouseSpeedView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "MouseSpeedView";
    private final Context mContext;
    private RulerSeekBar slowToFast;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    private String mFrom;

    public MouseSpeedView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_mousespeed, this, true);

        View returnView = this.findViewById(R.id.btn_return);
        slowToFast = findViewById(R.id.slowtofast).findViewById(R.id.seekbar);
        // Speed index runs from 0 to 10, so the default of 5 sits in the middle.
        slowToFast.setMax(10);
        // Ruler marks are drawn in the transparent color.
        slowToFast.setRulerColor(getResources().getColor(R.color.dl_transparent));

        returnView.setOnClickListener(this);
        slowToFast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The store chosen here must match the one setFrom reads, both picked by IS_LOCAL.
                if (GameStreamActivity.IS_LOCAL)
                    SPControllerLocal.getInstance().setMouseSpeed(progress);
                else
                    SPController.getInstance().setMouseSpeed(progress);
                // The listener may not be set yet, e.g. when setFrom moves the bar before
                // setOnSettingMenuListener is called.
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedMouseSpeed();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label is the progress followed by the gear unit string, e.g. progress 7
                // gives "7" plus that text, sent with code "105"; mFrom is not checked here.
                TrackUtil.trackControlPannel(mFrom, seekBar.getProgress() + getResources().getString(R.string.dl_menu_gear), "105");
            }
        });
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        mFrom = from;
        // Loads the saved index, default 5, into the bar, which may fire onProgressChanged and
        // save it again.
        if (GameStreamActivity.IS_LOCAL)
            slowToFast.setProgress(SPControllerLocal.getInstance().getIntValue("key_mouse_speed_index", 5));
        else
            slowToFast.setProgress(SPController.getInstance().getIntValue("key_mouse_speed_index", 5));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }

    }

}
