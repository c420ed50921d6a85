/*
 * Public entry point that checks arguments and forwards each call to the AccelerationServiceImpl
 * singleton. When a check fails the method just returns without calling the callback, so callers
 * get no error signal.
 */
package com.huawei.saott.joint;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.saott.AccelerationCallBack;
import com.huawei.saott.joint.callback.DelayCallBack;
import com.huawei.saott.joint.callback.ReportXDRCallBack;
import com.huawei.saott.model.MediaComponent;
import com.huawei.saott.speedtest.TestSpeedCallBack;

import java.util.ArrayList;

public class JointSDK implements AccelerationService {

    private static class JointSDKHolder {
        private static final JointSDK INSTANCE = new JointSDK();
    }

    private JointSDK() {
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialisation
     * ensures it is created only once.
     */
    public static JointSDK getInstance() {

        return JointSDKHolder.INSTANCE;
    }

    @Override
    public void startAcceleration(Context context, String userId, String userToken, String appid, boolean
            accelerationStatus, String privateIp, String signProvince, ArrayList<MediaComponent> mediaComponents, AccelerationCallBack
                                          accelerationCallBack) {
        // appid is not checked, and mediaComponents is only checked for null. The implementation
        // reads its first element, so callers must pass at least one component.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)
                || TextUtils.isEmpty(privateIp) || TextUtils.isEmpty(signProvince) || mediaComponents == null || accelerationCallBack == null) {
            return;
        }
        AccelerationServiceImpl.getInstance().startAcceleration(context, userId, userToken, appid,
                accelerationStatus, privateIp, signProvince, mediaComponents, accelerationCallBack);
    }

    @Override
    public void testSingleDelaySpeed(Context context, String userId, String userToken, DelayCallBack delayCallBack) {
        // Delay tests need only the context, credentials and callback.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || delayCallBack == null) {
            return;
        }
        AccelerationServiceImpl.getInstance().testSingleDelaySpeed(context, userId, userToken, delayCallBack);

    }

    @Override
    public void testDelaySpeed(Context context, String userId, String userToken, int count, DelayCallBack
            delayCallBack) {
        // count is forwarded unchecked; zero or less yields no results.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || delayCallBack == null) {
            return;
        }
        AccelerationServiceImpl.getInstance().testDelaySpeed(context, userId, userToken, count, delayCallBack);
    }

    @Override
    public void testDownBandwidth(Context context, String userId, String userToken, int testMode, TestSpeedCallBack testSpeedCallBack) {
        // testMode is forwarded unchecked to the CDN download tester; the upload test below does
        // the same.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || testSpeedCallBack == null) {
            return;
        }
        AccelerationServiceImpl.getInstance().testDownBandwidth(context, userId, userToken, testMode, testSpeedCallBack);
    }

    @Override
    public void testUpBandwidth(Context context, String userId, String userToken, int testMode, TestSpeedCallBack testSpeedCallBack) {
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || testSpeedCallBack == null) {
            return;
        }
        AccelerationServiceImpl.getInstance().testUpBandwidth(context, userId, userToken, testMode, testSpeedCallBack);
    }

    @Override
    public void upTestResult(Context context, String userId, String userToken, String deviceId) {

        // deviceId is required here because it is sent with the reported test event.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(deviceId)) {
            return;
        }

        AccelerationServiceImpl.getInstance().upTestResult(context, userId, userToken, deviceId);
    }

    @Override
    public void reportXDR(Context context, String userId, String userToken, String instanceId, ReportXDRCallBack reportXdrCallBack) {
        return;
    }
}
