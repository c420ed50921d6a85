/*
 * Gathers context and device properties for event reporting, reading each value through
 * CommonUtils or InternalAgent with the Context from ContextManager. putXContextInfo adds the base
 * user and network fields to the caller's map, then install and screen fields for "startup" and
 * "end" or the SDK level for "login"; other event names get only the base fields. getAgentInfo
 * builds a new map of device identifiers, build details, carrier, network and screen size, prunes
 * it with clearEmptyValue and wraps it in a JSONObject.
 */
package com.lornelia.magicmirror.utils;

import android.content.Context;
import android.os.Build;

import com.lornelia.magicmirror.process.ContextManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParameterAddUtil {

    /**
     * 按事件类型区分上下文信息
     */
    public static void putXContextInfo(Map<String, Object> properties, String jsEventName) {
        Context context = ContextManager.getContext();
        putXContextBase(properties, context);
        // 为不同事件添加必要属性
        switch (jsEventName) {
            case "startup":
            case "end":
                // 首日安装
                properties.put("install_first_day", CommonUtils.isFirstDay(context));
                // 首次打开
                boolean firstStart = CommonUtils.isFirstStart(context);
                properties.put("install_first_open", firstStart);
                // The screen size is stored under "$"-prefixed keys here but under unprefixed keys
                // in getAgentInfo.
                properties.put("$screen_width", CommonUtils.getScreenWidth(context));
                properties.put("$screen_height", CommonUtils.getScreenHeight(context));
                break;
            case "login":
                // SDK_INT is the numeric API level, unlike the release string stored as
                // androidVersion in getAgentInfo.
                properties.put("system_version", android.os.Build.VERSION.SDK_INT);
                break;
        }
    }

    /**
     * 基础上下文信息
     */
    private static void putXContextBase(Map<String, Object> properties, Context context) {
        // 会员等级
        properties.put("vip_grade", CommonUtils.getVipGrade(context));
        // 网络状态
        properties.put("nstatus", CommonUtils.networkType(context));
        //是否登录
        properties.put("is_register", InternalAgent.getLogin(context));
        //用户ID
        properties.put("$uid", CommonUtils.getUserId(context));
        //用户账号
        properties.put("$account", CommonUtils.getClientAccount(context));
    }

    public static JSONObject getAgentInfo() {
        Context context = ContextManager.getContext();
        Map<String, Object> deviceProperties = new HashMap<>();
        // 设备ID
        deviceProperties.put("imei", CommonUtils.getIMEI(context));
        deviceProperties.put("oaid", CommonUtils.getOAID(context));
        deviceProperties.put("android_id", CommonUtils.getDeviceId(context));
        deviceProperties.put("mac", CommonUtils.getMac(context));
        // 设备基本信息
        deviceProperties.put("platform", "Android");
        deviceProperties.put("mobileBrand", android.os.Build.BRAND);
        deviceProperties.put("mobileModel", Build.MODEL);
        deviceProperties.put("androidVersion", Build.VERSION.RELEASE);
        deviceProperties.put("os", "Android");
        // 网络状态
        deviceProperties.put("nstatus", CommonUtils.networkType(context));
        // 运营商
        deviceProperties.put("carrier_name", CommonUtils.getCarrierName(context));
        // 屏幕
        deviceProperties.put("screen_width", CommonUtils.getScreenWidth(context));
        deviceProperties.put("screen_height", CommonUtils.getScreenHeight(context));

        // Runs after every entry is in place and before wrapping, so whatever it removes from
        // deviceProperties is absent from the returned JSON.
        CommonUtils.clearEmptyValue(deviceProperties);
        return new JSONObject(deviceProperties);
    }
}
