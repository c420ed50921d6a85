/*
 * Gyroscope mode panel with a return button and three radio buttons. The current mode is read from
 * the "key_gyroscope_mode" preference, using the local store when GameStreamActivity.IS_LOCAL is
 * set and the regular store otherwise, and is shown by checking the matching radio. Taps report a
 * mode number to OnSettingMenuListener.onClickedSensor, and the return button calls
 * OnViewLogicJumpListener.returnClick. setOnSettingMenuListener must be called before
 * setIs_somatosensory_model or any mode tap, because the listener is used without a null check.
 * setFrom sets the tracking source and refreshes the radios.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class BodyFeelAssistView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "BodyFeelAssistView";

    private RadioButton mode1;
    private RadioButton mode2;
    private RadioButton mode3;
    private final Context mContext;

    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;// 播放菜单操作
    private String is_somatosensory_model = "1";
    /**
     * Decides which numbers the second and third radios send: "1" gives 2 and 3, and any other
     * value gives 5 and 6. It must not be null, since it is compared with equals.
     */
    private String somatosensory_key_model = "1";

    /**
     * Source label passed as the first argument to every TrackUtil call from this view.
     */
    private String mFrom;

    public BodyFeelAssistView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_bodyfeelassist, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        View modes = findViewById(R.id.modes);
        mode1 = (RadioButton) modes.findViewById(R.id.mode1);
        mode2 = (RadioButton) modes.findViewById(R.id.mode2);
        mode3 = (RadioButton) modes.findViewById(R.id.mode3);
        btnReturn.setOnClickListener(this);
        mode1.setOnClickListener(this);
        mode2.setOnClickListener(this);
        mode3.setOnClickListener(this);

    }

    /**
     * Stores both flags, then re-sends the stored gyroscope mode (default 1) to the listener so
     * the sensor setting matches the store. It does not touch the radios; only initState updates
     * them.
     */
    public void setIs_somatosensory_model(String is_somatosensory_model, String somatosensory_key_model) {
        this.is_somatosensory_model = is_somatosensory_model;
        this.somatosensory_key_model = somatosensory_key_model;
        int gyroMode = GameStreamActivity.IS_LOCAL
                ? SPControllerLocal.getInstance().getIntValue("key_gyroscope_mode", 1)
                : SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        onSettingMenuListener.onClickedSensor(gyroMode);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
        initState();
    }

    /**
     * Maps a stored mode to a radio: 1 goes to the first, 2 or 5 to the second, and 3 or 6 to the
     * third. For example, a stored 5 checks the second radio. Any other value changes no radio, so
     * the previous check stays.
     */
    private void initState() {
        int cPageDisplayMode;
        if (GameStreamActivity.IS_LOCAL) {
            cPageDisplayMode = SPControllerLocal.getInstance().getIntValue("key_gyroscope_mode", 1);
        } else {
            cPageDisplayMode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        }

        switch (cPageDisplayMode) {
            case 1:
                mode1.setChecked(true);
                break;

            case 2:
            case 5:
                mode2.setChecked(true);
                break;

            case 3:
            case 6:
                mode3.setChecked(true);
                break;

            default:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // This view never writes the mode store, so the next initState shows whatever value the
        // store holds at that time.
        int id = view.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.mode1) {
            if (GameStreamActivity.IS_LOCAL) {
                onSettingMenuListener.onClickedSensor(1);
            } else {
                onSettingMenuListener.onClickedSensor(1);
            }
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_close), "117");
        } else if (id == R.id.mode2) {
            // Tracking event "117" is sent only on the "1" branch of the second and third radios.
            // The 5 and 6 branches report the mode without tracking.
            if (somatosensory_key_model.equals("1")) {
                if (GameStreamActivity.IS_LOCAL) {
                    onSettingMenuListener.onClickedSensor(2);
                } else {
                    onSettingMenuListener.onClickedSensor(2);
                }
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_one), "117");
            } else {
                if (GameStreamActivity.IS_LOCAL) {
                    onSettingMenuListener.onClickedSensor(5);
                } else {
                    onSettingMenuListener.onClickedSensor(5);
                }
            }

        } else if (id == R.id.mode3) {
            if (somatosensory_key_model.equals("1")) {
                if (GameStreamActivity.IS_LOCAL) {
                    onSettingMenuListener.onClickedSensor(3);
                } else {
                    onSettingMenuListener.onClickedSensor(3);
                }
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_two), "117");
            } else {
                if (GameStreamActivity.IS_LOCAL) {
                    onSettingMenuListener.onClickedSensor(6);
                } else {
                    onSettingMenuListener.onClickedSensor(6);
                }
            }
        }
    }


}
