/*
 * Reads the notification payload either from the intent's data URI or from the JMessageExtra
 * extra, with the URI preferred. It parses that payload as JSON and copies seven string fields
 * from its n_extras object into extras for HomePageActivityNew. The activity always finishes in
 * onCreate, whether the home page was launched or not.
 */
package com.fenreren.cloud.app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 通知：用户打开了通知,读取通知附带的参数并跳转到首页
 */
public class JPushSchemeActivity extends Activity {

    /**
     * Key of the nested object inside the payload that holds the routing fields.
     */
    private static final String KEY_EXTRAS = "n_extras";
    private static final String TAG = "JPushSchemeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();  //自定义点击打开方式
    }

    /**
     * 用户点击打开了通知
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        //打开自定义的Activity
        String data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        // The extra is consulted only when the URI is absent or empty.
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        // With no payload at all, nothing is launched.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        try {
            // getJSONObject throws when n_extras is missing or not an object, and the catch then
            // skips the launch. optString gives an empty string for absent keys, so
            // {"n_extras":{"path":"a"}} yields path "a" and "" for the other six.
            JSONObject jsonObject = new JSONObject(data).getJSONObject(KEY_EXTRAS);
            Intent mIntent = new Intent(this, HomePageActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", jsonObject.optString("path"));
            bundle.putString("productCode", jsonObject.optString("productCode"));
            bundle.putString("voice", jsonObject.optString("voice"));
            bundle.putString("roomId", jsonObject.optString("roomId"));
            bundle.putString("status", jsonObject.optString("status"));
            bundle.putString("url", jsonObject.optString("url"));
            bundle.putString("title", jsonObject.optString("title"));
            mIntent.putExtras(bundle);
            // CLEAR_TOP removes any activities above an existing home page in the task, so the
            // home page receives these extras.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }

        // Reached after both a launch and a parse failure.
        finish();
    }
}
