/*
 * Presents the frame settings page, whose five row layouts (scale, real-time monitor, picture
 * quality, resolution and frame rate) forward taps straight to the OnViewLogicJumpListener given
 * at construction. No state is kept beyond that listener, and onClick picks the callback from the
 * tapped view's id.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class FrameView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "FrameView";

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;

    public FrameView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_frame, this, true);
        LinearLayout llScale = ((LinearLayout) findViewById(R.id.frame_scale));
        LinearLayout llMonitor = ((LinearLayout) findViewById(R.id.realtime_monitor));

        LinearLayout llPictureQuality = ((LinearLayout) findViewById(R.id.picturequality_watch_mode));

        LinearLayout llGltResolution = ((LinearLayout) findViewById(R.id.glt_resolution_btn));
        LinearLayout llGltFps = ((LinearLayout) findViewById(R.id.glt_fps_btn));

        // All five rows share this view as their listener; onClick tells them apart by id.
        llScale.setOnClickListener(this);
        llMonitor.setOnClickListener(this);
        llPictureQuality.setOnClickListener(this);

        llGltResolution.setOnClickListener(this);
        llGltFps.setOnClickListener(this);
    }

    /**
     * Defers to the default LinearLayout dispatch and interception, so children receive touches as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {

    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the five rows fall through without a call.
        int id = v.getId();
        if (id == R.id.frame_scale) {
            onViewLogicJumpListener.frameScaleClicked();
        } else if (id == R.id.realtime_monitor) {
            // The realtime_monitor row reaches the same realTimeMonitorClick that the function and
            // relay menus call for their item with this id.
            onViewLogicJumpListener.realTimeMonitorClick();
        } else if (id == R.id.picturequality_watch_mode) {
            onViewLogicJumpListener.pictureQualityClick();
        } else if (id == R.id.glt_resolution_btn) {
            onViewLogicJumpListener.resolutionClick();
        } else if (id == R.id.glt_fps_btn) {
            onViewLogicJumpListener.fpsClick();
        }
    }
}
