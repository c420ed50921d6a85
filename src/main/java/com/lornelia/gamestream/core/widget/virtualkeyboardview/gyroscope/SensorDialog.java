/*
 * Shows a gyroscope settings dialog whose two radio groups and sensitivity scale push the chosen
 * mode, default angle and sensitivity to GyroscopeManager. It also saves each choice to a
 * preference store: SPControllerLocal when GameStreamActivity.IS_LOCAL is true, SPController
 * otherwise. onCreate inflates the layout and then calls init, which looks up the views, attaches
 * listeners and restores the stored mode, angle and sensitivity. One onCheckedChanged handler
 * serves both radio groups by the checked button's id. The angle section is visible only in stored
 * mode 4, and showAbsoluteMode changes the vertical margins whenever it shows or hides that
 * section.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.binding.helper.GyroscopeManager;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.BaseVirtualFuncDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * <陀螺仪设置>
 *
 */
public class SensorDialog extends BaseVirtualFuncDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Kept so init can set the content layout and read string resources after construction.
     */
    private final Context mContext;
    private LinearLayout mModeLayout;
    private LinearLayout mSensitivityLayout;
    /**
     * Layout params of the mode block, sensitivity block and angle label, captured once in init
     * and then changed in place by showAbsoluteMode before being set again.
     */
    private LinearLayout.LayoutParams modeParams;
    private LinearLayout.LayoutParams sensitivityParams;
    private LinearLayout.LayoutParams defaultAngleParams;
    private TextView mDefaultAngleTv;
    private RadioGroup mAngleGroup;
    private RadioButton mAngle0;
    private RadioButton mAngle30;
    private RadioButton mAngle45;
    private RadioButton mAngle60;
    private RadioButton mAngle75;
    private RadioButton mModeClose;
    private RadioButton mMode1;
    private RadioButton mMode2;
    private RadioButton mMode3;

    public SensorDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before init, because every findViewById call in init
        // depends on it.
        setContentLayout(mContext, R.layout.dl_dialog_sensor);
        init();
    }

    private void init() {
        setTitle(mContext.getString(R.string.dl_sensor_title));
        RadioGroup mModeGroup = findViewById(R.id.dl_dialog_sensor_mode_group);
        mModeClose = findViewById(R.id.dl_dialog_sensor_mode_close);
        mMode1 = findViewById(R.id.dl_dialog_sensor_mode1);
        mMode2 = findViewById(R.id.dl_dialog_sensor_mode2);
        mMode3 = findViewById(R.id.dl_dialog_sensor_mode3);
        mAngleGroup = findViewById(R.id.dl_dialog_sensor_angle_group);
        mAngle0 = findViewById(R.id.dl_dialog_sensor_menu_angle_0);
        mAngle30 = findViewById(R.id.dl_dialog_sensor_menu_angle_30);
        mAngle45 = findViewById(R.id.dl_dialog_sensor_menu_angle_45);
        mAngle60 = findViewById(R.id.dl_dialog_sensor_menu_angle_60);
        mAngle75 = findViewById(R.id.dl_dialog_sensor_menu_angle_75);
        mDefaultAngleTv = findViewById(R.id.dl_dialog_sensor_angle_text);
        mModeLayout = findViewById(R.id.dl_dialog_sensor_mode_layout);
        mSensitivityLayout = findViewById(R.id.dl_dialog_sensor_sensitivity_layout);
        SelectScaleView mSensitivity = findViewById(R.id.dl_dialog_sensor_scale_sensitivity);
        // Listeners are attached before setDefaultMode and setDefaultAngle run, so their
        // setChecked calls fire onCheckedChanged. That pushes the stored mode and angle into
        // GyroscopeManager and writes the same values back to the store.
        mModeGroup.setOnCheckedChangeListener(this);
        mAngleGroup.setOnCheckedChangeListener(this);
        // These params must be captured before setDefaultMode runs, because showAbsoluteMode
        // changes them.
        modeParams = (LinearLayout.LayoutParams) mModeLayout.getLayoutParams();
        sensitivityParams = (LinearLayout.LayoutParams) mSensitivityLayout.getLayoutParams();
        defaultAngleParams = (LinearLayout.LayoutParams) mDefaultAngleTv.getLayoutParams();
        mSensitivity.setOnScaleSelectionListener(new SelectScaleView.OnScaleSectionListener() {
            @Override
            public void onSelected(int scale) {
                // The scale index is saved as it is but passed to GyroscopeManager plus one, so
                // index 0 becomes sensitivity 1 and index 4 becomes 5.
                GyroscopeManager.getInstance().setSensorSensitivity(scale + 1);
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setGyroscopeSensitivity(scale);
                } else {
                    SPController.getInstance().setGyroscopeSensitivity(scale);
                }

            }
        });
        //遥感操作状态
        setDefaultMode();
        //默认摄像头角度
        setDefaultAngle();
        // Reads from the same store the listener writes to, so the scale reopens at the index
        // saved last.
        if (GameStreamActivity.IS_LOCAL) {
            mSensitivity.setLattice(10, SPControllerLocal.getInstance().getGyroscopeSensitivity());
        } else {
            mSensitivity.setLattice(10, SPController.getInstance().getGyroscopeSensitivity());
        }

    }

    /**
     * Reads key_gyroscope_mode, defaulting to 1, and checks the matching button: 1 is close, 2 is
     * mode1, 3 is mode2, 4 is mode3. Only 4 shows the angle section. Any other stored value checks
     * nothing and never calls showAbsoluteMode, so the layout stays as inflated.
     */
    private void setDefaultMode() {
        int mode;
        if (GameStreamActivity.IS_LOCAL) {
            mode = SPControllerLocal.getInstance().getIntValue("key_gyroscope_mode", 1);
        } else {
            mode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        }
        //1代表关闭
        if (mode == 1) {
            showAbsoluteMode(false);
            mModeClose.setChecked(true);
        } else if (mode == 2) {
            showAbsoluteMode(false);
            mMode1.setChecked(true);
        } else if (mode == 3) {
            showAbsoluteMode(false);
            mMode2.setChecked(true);
            //4代表绝对体感
        } else if (mode == 4) {
            showAbsoluteMode(true);
            mMode3.setChecked(true);
        }
    }

    /**
     * Checks the angle button that matches key_gyroscope_default_angle, defaulting to 0. Only 0,
     * 30, 45, 60 and 75 have a button, so any other stored value leaves the group unchecked.
     */
    private void setDefaultAngle() {
        //默认角度0
        int defaultAngle;
        if (GameStreamActivity.IS_LOCAL) {
            defaultAngle = SPControllerLocal.getInstance().getIntValue("key_gyroscope_default_angle", 0);
        } else {
            defaultAngle = SPController.getInstance().getIntValue("key_gyroscope_default_angle", 0);
        }
        if (defaultAngle == 0) {
            mAngle0.setChecked(true);
        } else if (defaultAngle == 30) {
            mAngle30.setChecked(true);
        } else if (defaultAngle == 45) {
            mAngle45.setChecked(true);
        } else if (defaultAngle == 60) {
            mAngle60.setChecked(true);
        } else if (defaultAngle == 75) {
            mAngle75.setChecked(true);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Reads the checked id from the group instead of using checkedId. Mode ids map to
     * GyroscopeManager modes 1 to 4, and the same number is saved under key_gyroscope_mode. Angle
     * ids save their degree value under key_gyroscope_default_angle. The ids of the two groups
     * differ, so one chain serves both. An id of -1 after a cleared check matches no branch and
     * changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
        if (id == R.id.dl_dialog_sensor_mode1) {
            showAbsoluteMode(false);
            GyroscopeManager.getInstance().setSensorMode(2);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_mode", 2);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_mode", 2);
            }

            Map<String, String> trackMap = new HashMap<>(1);
            trackMap.put("control_panel_gyro", "1");
        } else if (id == R.id.dl_dialog_sensor_mode2) {
            showAbsoluteMode(false);
            GyroscopeManager.getInstance().setSensorMode(3);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_mode", 3);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_mode", 3);
            }
            Map<String, String> trackMap = new HashMap<>(1);
            trackMap.put("control_panel_gyro", "2");
        } else if (id == R.id.dl_dialog_sensor_mode3) {
            // Only this mode shows the angle choices; every other mode branch hides them.
            showAbsoluteMode(true);
            GyroscopeManager.getInstance().setSensorMode(4);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_mode", 4);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_mode", 4);
            }
        } else if (id == R.id.dl_dialog_sensor_mode_close) {
            showAbsoluteMode(false);
            // Close maps to 1, the same value setDefaultMode assumes when nothing has been stored.
            GyroscopeManager.getInstance().setSensorMode(1);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_mode", 1);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_mode", 1);
            }
            Map<String, String> trackMap = new HashMap<>(1);
            trackMap.put("control_panel_gyro", "0");
        } else if (id == R.id.dl_dialog_sensor_menu_angle_0) {
            // Angle branches leave the stored mode and the visibility of the angle section as they
            // are.
            GyroscopeManager.getInstance().setDefautAngle(0);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_default_angle", 0);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_default_angle", 0);
            }
        } else if (id == R.id.dl_dialog_sensor_menu_angle_30) {
            GyroscopeManager.getInstance().setDefautAngle(30);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_default_angle", 30);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_default_angle", 30);
            }
        } else if (id == R.id.dl_dialog_sensor_menu_angle_45) {
            GyroscopeManager.getInstance().setDefautAngle(45);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_default_angle", 45);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_default_angle", 45);
            }
        } else if (id == R.id.dl_dialog_sensor_menu_angle_60) {
            GyroscopeManager.getInstance().setDefautAngle(60);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_default_angle", 60);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_default_angle", 60);
            }
        } else if (id == R.id.dl_dialog_sensor_menu_angle_75) {
            GyroscopeManager.getInstance().setDefautAngle(75);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_gyroscope_default_angle", 75);
            } else {
                SPController.getInstance().setIntValue("key_gyroscope_default_angle", 75);
            }
        }
    }

    /**
     * Shows or hides the default-angle label and group and adjusts margins to match. Shown, the
     * top margins are 15, 19 and 22 dp for the mode block, sensitivity block and label. Hidden,
     * the two blocks get 35 and 39 dp, and the label's params are left alone. setLayoutParams is
     * called again after each change so the new margins take effect.
     */
    private void showAbsoluteMode(boolean isShow) {
        if (isShow) {
            mDefaultAngleTv.setVisibility(View.VISIBLE);
            mAngleGroup.setVisibility(View.VISIBLE);
            modeParams.setMargins(0, CommonUtils.dip2px(getContext(), 15), 0, 0);
            mModeLayout.setLayoutParams(modeParams);
            sensitivityParams.setMargins(0, CommonUtils.dip2px(getContext(), 19), 0, 0);
            mSensitivityLayout.setLayoutParams(sensitivityParams);
            defaultAngleParams.setMargins(0, CommonUtils.dip2px(getContext(), 22), 0, 0);
            mDefaultAngleTv.setLayoutParams(defaultAngleParams);
        } else {
            // GONE rather than INVISIBLE, so the hidden views take up no space and the larger
            // margins fill the gap.
            mDefaultAngleTv.setVisibility(View.GONE);
            mAngleGroup.setVisibility(View.GONE);
            modeParams.setMargins(0, CommonUtils.dip2px(getContext(), 35), 0, 0);
            mModeLayout.setLayoutParams(modeParams);
            sensitivityParams.setMargins(0, CommonUtils.dip2px(getContext(), 39), 0, 0);
            mSensitivityLayout.setLayoutParams(sensitivityParams);
        }
    }

}
