/*
 * A floating-menu page with a return button and a switch for audio recording, which also reacts to
 * record-permission results. The constructor inflates the layout, wires the listeners and
 * registers the view on the EventBus; release must be called to unregister it. setFrom stores the
 * tracking source and loads the saved switch state from the local or regular preference store,
 * chosen by GameStreamActivity.IS_LOCAL. User toggles and HaveRecordAudioPerimission events both
 * reach OnSettingMenuListener.onClickedAudioSwitch, which also receives the switch itself.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HaveRecordAudioPerimission;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class VoiceBlackView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "VoiceBlackView";

    private final Context mContext;
    private Switch mOnOff;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private String mFrom;
    private OnSettingMenuListener onSettingMenuListener;


    public VoiceBlackView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_voiceblack, this, true);
        View returnView = findViewById(R.id.btn_return);
        mOnOff = findViewById(R.id.dl_switch);
        returnView.setOnClickListener(this);
        mOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores programmatic changes, such as those from setFrom and
                // setHaveRecordPermission, so only a user tap is forwarded and tracked.
                if (!buttonView.isPressed()) {
                    return;
                }
                // The switch is passed along so the listener can act on it directly.
                onSettingMenuListener.onClickedAudioSwitch(isChecked, mOnOff);
                TrackUtil.trackControlPannel(mFrom, getResources().getString(isChecked ? R.string.dl_menu_statistics_open : R.string.dl_menu_statistics_close), "120");
            }
        });


        // Registration keeps this view subscribed to setRes until release is called.
        EventBus.getDefault().register(this);

    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        mFrom = from;

        boolean open;
        if (GameStreamActivity.IS_LOCAL) {
            // Unlike the other menu switches, this one defaults to false, so recording stays off
            // until it is enabled.
            open = SPControllerLocal.getInstance().getBooleanValue("key_enable_audio_record", false);
        } else {
            open = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
        }
        mOnOff.setChecked(open);
    }

    public void setHaveRecordPermission(boolean permission) {
        // 如果没有权限
        if (!permission && mOnOff.isChecked()) {
            mOnOff.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRes(HaveRecordAudioPerimission haveRecordAudioPerimission) {

        // Events that arrive before setOnSettingMenuListener are dropped.
        if (onSettingMenuListener == null) {
            return;
        }

        // Forwards the permission result as the switch value; for example, a denied permission
        // calls onClickedAudioSwitch(false, mOnOff).
        if (haveRecordAudioPerimission.isHaveRecordAudioPerimission()) {
            onSettingMenuListener.onClickedAudioSwitch(true, mOnOff);
        } else {
            onSettingMenuListener.onClickedAudioSwitch(false, mOnOff);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

}
