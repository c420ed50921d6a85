/*
 * Shows three check boxes, each tied to one boolean preference. Each box starts from the stored
 * value, or false when nothing is stored. Every toggle writes the new state back at once, so the
 * screen has no save step.
 */
package com.lornelia.games.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.evvovia.base.io.data.SPController;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.lornelia.gamestream.core.R;

/**
 * 串流设置：USB 全部绑定、解锁帧率、禁止丢帧，存入 SPController，由 PreferenceConfiguration.readPreferences 读取
 */
public class StreamSettingsActivity extends Activity {

    public static void launchStreamSettingActivity(Context context) {
        context.startActivity(new Intent(context, StreamSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_settings);
        // Initialised with the application context before bind reads and writes through the same
        // instance.
        SPController.getInstance().init(getApplicationContext());
        bind(R.id.cb_bind_all_usb, PreferenceConfiguration.BIND_ALL_USB_PREF_STRING);
        bind(R.id.cb_unlock_fps, PreferenceConfiguration.UNLOCK_FPS_STRING);
        bind(R.id.cb_disable_frame_drop, PreferenceConfiguration.DISABLE_FRAME_DROP_PREF_STRING);
    }

    private void bind(int id, String key) {
        CheckBox checkBox = findViewById(id);
        // The stored state is applied before the listener is attached, so restoring it does not
        // write the value back again.
        checkBox.setChecked(SPController.getInstance().getBooleanValue(key, false));
        checkBox.setOnCheckedChangeListener((button, isChecked) -> SPController.getInstance().setBooleanValue(key, isChecked));
    }
}
