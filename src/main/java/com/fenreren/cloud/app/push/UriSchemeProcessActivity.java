/*
 * Forwards a push or deep-link launch to HomePageActivityNew and closes itself. The forwarded
 * intent is built in layers: the data URI, then each URI query parameter, then the original
 * extras, and last any extras carried inside a Xiaomi MiPushMessage. A later layer overwrites
 * earlier keys of the same name. pushTrack only logs selected push extras and does no routing.
 */
package com.fenreren.cloud.app.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.util.ParseUtil;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriSchemeProcessActivity extends AppCompatActivity {
    private static final String TAG = "UriSchemeProcess";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushTrack(getIntent());
        Intent intent = new Intent(this, HomePageActivityNew.class);
        intent.setData(getIntent().getData());
        if (getIntent().getData() != null) {
            Set<String> keys = getIntent().getData().getQueryParameterNames();
            for (String key : keys) {
                String value = getIntent().getData().getQueryParameter(key);
                // Values that ParseUtil accepts as booleans become boolean extras. All other
                // values stay strings, and a parameter given without a value can be null.
                if (ParseUtil.isBoolean(value)) {
                    intent.putExtra(key, ParseUtil.toBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // putExtras replaces same-named keys, so an extra "tab" set to "2" wins over a query
        // parameter tab=1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            //小米拉活启动intent，附带消息
            MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (miPushMessage != null && miPushMessage.getExtra() != null) {
                Map<String, String> extras = miPushMessage.getExtra();
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears any activities above an existing home page so it comes to the front with the new
        // extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs the intent and replaces getIntent. Nothing is forwarded from this path.
        super.onNewIntent(intent);
        pushTrack(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing on every resume keeps this activity from staying visible, even when it is
        // resumed after onNewIntent.
        finish();
    }

    /**
     * Collects only the activityId and $push_channel extras. Bundle.getString returns null when
     * such a value is not a String.
     */
    public void pushTrack(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.i(TAG, "Extras = " + JSON.toJSONString(bundle));
            Set<String> keys = bundle.keySet();
            HashMap<String, String> pushData = new HashMap<String, String>();
            if (keys != null) {
                for (String key : keys) {
                    if (key.equals("activityId") || key.equals("$push_channel")) {
                        pushData.put(key, bundle.getString(key));
                    }
                }
                if (pushData.containsKey("activityId")) {
                }
                if (pushData.containsKey("$push_channel")) {

                }
            }
            Log.e(TAG, "json：" + pushData.toString());

        }

    }

    /**
     * Sends push SDK feedback for the gttask task. The message id is taskid and client id joined
     * together, so taskid "t1" and cid "c9" give "t1c9". A missing taskid becomes the text "null",
     * and a missing gtaction defaults to 0.
     */
    private void gtPushTrack() {
        try {
            // 获取cid
            String taskid = getIntent().getStringExtra("gttask");
            int actionid = getIntent().getIntExtra("gtaction", 0);
            String cid = PushManager.getInstance().getClientid(this);
            String messageid = taskid + cid;
            //反馈透传消息到个推
            PushManager.getInstance().sendFeedbackMessage(this, taskid, messageid, actionid);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
