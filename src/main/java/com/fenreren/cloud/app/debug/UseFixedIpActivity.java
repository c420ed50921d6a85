/*
 * A debug screen for pointing streaming at a fixed IP and a set of ports, all kept in
 * SPController. initViews loads the switch state, the IP and six ports, showing a stored 0 as an
 * empty field. It also wires the switch so that flipping it saves its state at once and shows or
 * hides the input panel. The save button needs five ports, lets the assistant port default to 0,
 * writes everything and closes the screen. A second button opens the stream settings screen
 * without saving.
 */
package com.fenreren.cloud.app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.widget.switchbutton.SwitchButton;
import com.lornelia.games.preferences.StreamSettingsActivity;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;

public class UseFixedIpActivity extends BaseAcitivity implements View.OnClickListener {

    /**
     * The switch state is stored as a boolean, the IP as a string and each port as an int under
     * these keys.
     */
    public static final String KEY_USE_FIXED_IP = "key_use_fixed_ip";
    public static final String KEY_FIXED_IP = "key_fixed_ip";
    public static final String KEY_CONTROL_PORT = "key_control_port";
    public static final String KEY_ASSISTANT_PORT = "key_assistant_port";
    public static final String KEY_VIDEO_PORT = "key_video_port";
    public static final String KEY_AUDIO_PORT = "key_audio_port";
    public static final String KEY_SPEED_PORT = "key_speed_port";
    public static final String KEY_CURSOR_PORT = "key_cursor_port";

    @BindView(R.id.ll_use_fixed_ip)
    LinearLayout mLLUseFixedIp;

    @BindView(R.id.et_input_control_port)
    EditText mEtControlPort;

    @BindView(R.id.et_assistant_port)
    EditText mEtAssistantPort;

    @BindView(R.id.et_video_port)
    EditText mEtVideoPort;

    @BindView(R.id.et_audio_port)
    EditText mEtAudioPort;

    @BindView(R.id.et_cusor_port)
    EditText mEtCursorPort;
    @BindView(R.id.et_speed_port)
    EditText mEtSpeedPort;
    @BindView(R.id.btn_use_fixed_ip)
    Button mBtnUseFixedIp;

    @BindView(R.id.et_input_ip)
    EditText mEtInputIp;
    @BindView(R.id.sb_use_fixed_ip)
    SwitchButton mSbUseFixedIp;
    @BindView(R.id.tv_use_fixed_ip)
    TextView mTvSbUseFixedIp;

    @BindView(R.id.btn_debug_connect)
    Button mBtnDebugConnect;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, UseFixedIpActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_fixed_ip;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Defaults to off when nothing has been saved yet.
        boolean flag = SPController.getInstance().getBooleanValue(KEY_USE_FIXED_IP, false);
        mSbUseFixedIp.setChecked(flag);
        mTvSbUseFixedIp.setText(getString(flag ? R.string.use_fixed_ip_open : R.string.use_fixed_ip_off));
        mLLUseFixedIp.setVisibility(flag ? View.VISIBLE : View.GONE);

        // Port 0 stands for "not set": a stored 5000 shows as "5000", while 0 or a missing key
        // shows as an empty field.
        int controlPort = SPController.getInstance().getIntValue(KEY_CONTROL_PORT, 0);
        int videoPort = SPController.getInstance().getIntValue(KEY_VIDEO_PORT, 0);
        int audioPort = SPController.getInstance().getIntValue(KEY_AUDIO_PORT, 0);
        int cursorPort = SPController.getInstance().getIntValue(KEY_CURSOR_PORT, 0);
        int speedPort = SPController.getInstance().getIntValue(KEY_SPEED_PORT, 0);
        int assistantPort = SPController.getInstance().getIntValue(KEY_ASSISTANT_PORT, 0);

        mEtControlPort.setText(controlPort == 0 ? "" : controlPort + "");
        mEtVideoPort.setText(videoPort == 0 ? "" : videoPort + "");
        mEtAudioPort.setText(audioPort == 0 ? "" : audioPort + "");
        mEtCursorPort.setText(cursorPort == 0 ? "" : cursorPort + "");
        mEtSpeedPort.setText(speedPort == 0 ? "" : speedPort + "");

        mEtAssistantPort.setText(assistantPort == 0 ? "" : assistantPort + "");
        mEtInputIp.setText(SPController.getInstance().getString(KEY_FIXED_IP, ""));
        // Puts the cursor at the end of the loaded IP.
        mEtInputIp.setSelection(mEtInputIp.getText().toString().length());
        mSbUseFixedIp.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                mTvSbUseFixedIp.setText(getString(isChecked ? R.string.use_fixed_ip_open : R.string.use_fixed_ip_off));
                mLLUseFixedIp.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Reloading the IP from storage on each toggle throws away any unsaved text in the
                // IP field.
                mEtInputIp.setText(SPController.getInstance().getString(KEY_FIXED_IP, ""));
                // The switch state is saved here at once, separately from the save button, so
                // turning it off takes effect even if the user never presses save.
                SPController.getInstance().setBooleanValue(KEY_USE_FIXED_IP, isChecked);
                if (isChecked && !TextUtils.isEmpty(mEtInputIp.getText())) {
                    // The cursor moves only when the switch is on and the field has text; it goes
                    // to the trimmed length.
                    mEtInputIp.setSelection(mEtInputIp.getText().toString().trim().length());
                }
            }
        });
        mBtnUseFixedIp.setOnClickListener(this);
        mBtnDebugConnect.setOnClickListener(this);
    }


    @Override
    public void onNetChangeListener(int netState) {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnUseFixedIp)) {
            // Ports are checked and parsed in this order: control, video, audio, cursor, speed.
            // Only emptiness is checked before Integer.parseInt, so each field must hold a plain
            // decimal integer.
            if (TextUtils.isEmpty(mEtControlPort.getText().toString())) {
                showToast("Input Control Port");
                return;
            }
            int tempControlPort = Integer.parseInt(mEtControlPort.getText().toString());
            // The first empty field shows its toast and returns. For example, control "9000" with
            // video empty shows "Input Video Port" and stores nothing.
            if (TextUtils.isEmpty(mEtVideoPort.getText())) {
                showToast("Input Video Port");
                return;
            }
            int tempVideoPort = Integer.parseInt(mEtVideoPort.getText().toString());
            if (TextUtils.isEmpty(mEtAudioPort.getText())) {
                showToast("Input Audio Port");
                return;
            }
            int tempAudioPort = Integer.parseInt(mEtAudioPort.getText().toString());
            if (TextUtils.isEmpty(mEtCursorPort.getText())) {
                showToast("Input Cursor Port");
                return;
            }
            int tempCursorPort = Integer.parseInt(mEtCursorPort.getText().toString());
            if (TextUtils.isEmpty(mEtSpeedPort.getText())) {
                showToast("Input Speed Port");
                return;
            }
            int tempSpeedPort = Integer.parseInt(mEtSpeedPort.getText().toString());

            // The IP is not checked, so an empty field is stored as an empty string.
            String inptIp = mEtInputIp.getText().toString();
            GSLog.info("---inptIp---> " + inptIp);
            // Nothing is written until all five required ports have parsed, so a failed check
            // leaves the stored values as they were.
            SPController.getInstance().setStringValue(KEY_FIXED_IP, inptIp);
            SPController.getInstance().setIntValue(KEY_CONTROL_PORT, tempControlPort);
            SPController.getInstance().setIntValue(KEY_VIDEO_PORT, tempVideoPort);
            SPController.getInstance().setIntValue(KEY_AUDIO_PORT, tempAudioPort);
            SPController.getInstance().setIntValue(KEY_SPEED_PORT, tempSpeedPort);
            SPController.getInstance().setIntValue(KEY_CURSOR_PORT, tempCursorPort);
            // The assistant port is optional; when the field is empty it is stored as 0, which
            // initViews then shows as empty.
            SPController.getInstance().setIntValue(KEY_ASSISTANT_PORT, TextUtils.isEmpty(mEtAssistantPort.getText()) ? 0 : Integer.parseInt(mEtAssistantPort.getText().toString()));
            showCenterToast(getString(R.string.set_ip_success));
            SPController.getInstance().setStringValue(KEY_FIXED_IP, mEtInputIp.getText().toString());
            // Saving closes the screen; the switch state was already saved by its listener, not
            // here.
            finish();
        } else if (v.equals(mBtnDebugConnect)) {
            // Opens the stream settings screen without saving anything entered here.
            StreamSettingsActivity.launchStreamSettingActivity(this);
        }
    }

    /**
     * A short toast centred on screen rather than in the default position.
     */
    private void showCenterToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
