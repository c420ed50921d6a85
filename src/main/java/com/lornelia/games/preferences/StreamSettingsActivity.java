package com.lornelia.games.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lornelia.base.db.SPController;

/**
 * Debug screen of the stream settings that PreferenceConfiguration reads as switches: bind all
 * USB pads, unlock the frame rate, disable frame dropping.
 */
public class StreamSettingsActivity extends Activity {
    private static final String[] KEYS = {"checkbox_usb_bind_all", "checkbox_unlock_fps", "checkbox_disable_frame_drop"};
    private static final String[] LABELS = {"Bind all USB controllers", "Unlock frame rate", "Disable frame dropping"};

    public static void launchStreamSettingActivity(Context context) {
        Intent intent = new Intent(context, StreamSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SPController sp = SPController.getInstance();
        sp.init(getApplicationContext());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            CheckBox box = new CheckBox(this);
            box.setText(LABELS[i]);
            box.setChecked(sp.getBooleanValue(key, false));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sp.setBooleanValue(key, isChecked);
                }
            });
            layout.addView(box);
        }
        setContentView(layout);
    }
}
