/*
 * Fetches the acceleration configuration from the server and hands it to a callback, caching the
 * last server result in a lazily created singleton. loadConfig first checks whether the cached
 * AccConfig is still fresh. If it is not, it posts a JSON body with the app id, service type,
 * carrier and private IP through HttpClient. An accepted reply replaces the cache, restarts the
 * freshness clock and may switch SdkConstants.baseUrl to a server-supplied host before the
 * callback runs. Failure paths give the callback a new default AccConfig without caching it, so
 * the next call asks the server again.
 */
package com.huawei.saott.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.util.EventReporter;
import com.huawei.saott.util.HttpCallback;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.util.Logger2;
import com.huawei.saott.util.NetworkInfoUtils;
import com.huawei.saott.util.PreferenceUtils;

public class AccConfigManager {

    public static AccConfigManager getInstance() {
        if (instance == null) {
            instance = new AccConfigManager();
        }
        return instance;
    }

    private static final String CONFIG_PATH = "/eturbo/snac/v1/getEturboConfig";
    private static AccConfigManager instance;
    private AccConfig accConfig;
    /**
     * Set only when a 00000 reply is accepted, so failed fetches never extend the life of an older
     * cached config.
     */
    private static long lastConfigTime;

    public abstract static class ConfigCallback {
        protected abstract void onConfigLoaded(AccConfig accelerationConfig);
    }

    public void loadConfig(Context context, String appId, int type, String userId, String userToken, ConfigCallback
            configCallback) {
        // 重复获取配置
        if (accConfig != null && System.currentTimeMillis() - lastConfigTime < accConfig
                .update_duration * 1000) {
            EventReporter.getInstance().reportEvent(12, System.currentTimeMillis(), "2", null, null);
            configCallback.onConfigLoaded(accConfig);
            Logger2.log("AccConfig", "get the repeat config");
            return;
        }
        String json = buildConfigRequest(context, appId, type);
        HttpClient.getInstance().sendRequest(userId, userToken, "", SdkConstants.baseUrl + CONFIG_PATH, new HttpCallback() {
            @Override
            protected void onFailure(String response) {
                Logger2.log("AccConfig", "get the default config");
                EventReporter.getInstance().reportEvent(12, System.currentTimeMillis(), "3", null, null);
                configCallback.onConfigLoaded(new AccConfig());
            }

            @Override
            protected void onSuccess(String response) {
                try {
                    Logger2.log("AccConfig", response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // parseObject yields null for an empty response, so that case joins any code
                    // other than 00000 in the default branch.
                    if (jsonObject != null && "00000".equals(jsonObject.getString("Code"))) {
                        String config = jsonObject.getString("Result");
                        accConfig = JSONObject.parseObject(config, AccConfig.class);
                        // An absent or empty Result parses to null; a default is then cached in
                        // its place and reported as code 3.
                        if (accConfig == null) {
                            accConfig = new AccConfig();
                            EventReporter.getInstance().reportEvent(12, System.currentTimeMillis(), "3", null, null);
                        } else {
                            EventReporter.getInstance().reportEvent(12, System.currentTimeMillis(), "1", null, null);
                        }
                        Logger2.log("AccConfig", "get the server config");

                        lastConfigTime = System.currentTimeMillis();
                        String baseUrl = accConfig.dpuServer;
                        if (PreferenceUtils.getBoolean(context, "config", "", true) && !TextUtils.isEmpty(baseUrl)) {
                            if (baseUrl.startsWith("https://")) {
                                PreferenceUtils.putString(context, "config", "baseurl", baseUrl);
                                SdkConstants.baseUrl = baseUrl;
                            }
                        }
                        configCallback.onConfigLoaded(accConfig);
                    } else {
                        Logger2.log("AccConfig", "get the default config");
                        EventReporter.getInstance().reportEvent(12, System.currentTimeMillis(), "3", null, null);
                        configCallback.onConfigLoaded(new AccConfig());
                    }
                } catch (JSONException e) {
                    EventReporter.getInstance().reportEvent(12, System.currentTimeMillis(), "3", null, null);
                    configCallback.onConfigLoaded(new AccConfig());
                }
            }
        }, json);
    }

    /**
     * Serializes the app id, the service type as serviceId, and the carrier and private IP that
     * NetworkInfoUtils reads from the device.
     */
    private String buildConfigRequest(Context context, String appId, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("serviceId", type);
        jsonObject.put("carrierId", NetworkInfoUtils.getCarrier(context));
        jsonObject.put("privateip", NetworkInfoUtils.getPrivateIp(context));
        Logger2.log("config", jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }
}
