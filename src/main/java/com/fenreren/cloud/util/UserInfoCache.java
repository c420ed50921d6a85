/*
 * Static in-memory cache in front of the Cache string store. Setters write both the field and
 * Cache. Getters fall back to Cache when the field still holds its default or empty value. Meal
 * codes are copied into a list on first use while it is empty.
 */
package com.fenreren.cloud.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部用户信息缓存
 *
 */

public class UserInfoCache {

    /**
     * The only two values setUserType accepts; getUserType treats Visitor as "not yet loaded".
     */
    public static final String Visitor = "visitor", Member = "member";//用户类型
    /**
     * Filled from Cache.getUserMealCode only while empty. No code here clears it, so once filled,
     * later changes in Cache are not picked up.
     */
    private static final List<String> MealCodeList = new ArrayList<>();
    private static String userVIP = "0";//is User VIP
    private static String UserType = Visitor;//the user type
    private static String PushTag;//Push Tag
    private static boolean IsAutoSelectIdc = false;//是否是自动选择机房
    private static boolean IsHaveAuthority = false;//是否拥有权限

    /**
     * Returns the cached list object itself, so changes a caller makes to it alter the cache.
     */
    public static List<String> getMealCodeList() {
        if (MealCodeList == null || MealCodeList.size() == 0) {
            List<String> userMealCode = Cache.getUserMealCode();
            if (userMealCode != null) {
                MealCodeList.addAll(userMealCode);
            }
        }
        return MealCodeList;
    }

    /**
     * Exact, case-sensitive match. A null productType returns false, and null entries are skipped.
     */
    public static boolean mealIsContains(String productType) {
        if (productType == null) return false;
        for (String mealCode : getMealCodeList()) {
            if (mealCode != null && mealCode.equals(productType)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 设置用户是否是会员
     */
    public static void setUserVIP(String IsVIP) {
        // Memory and Cache are updated together, so a later getUserVIP returns this value even
        // after a restart.
        userVIP = IsVIP;
        Cache.putString("UserVIP_Key", IsVIP);
    }

    /**
     * 获取是否是会员
     */
    public static String getUserVIP() {
        // "0" doubles as the unloaded state. Example: memory "0", stored "1" returns "1". If
        // nothing is stored, "0" is kept.
        if ("0".equals(userVIP)) {
            String userVIPStr = Cache.getString("UserVIP_Key");
            if (userVIPStr != null) {
                userVIP = userVIPStr;
            }
        }
        return userVIP;
    }


    //==================================================
    //==========================PushTag
    //==================================================

    /**
     * 记录Push的Tag属性
     */
    public static void setPushTag(String pushTag) {
        PushTag = pushTag;
        Cache.putString("PushTag_Key", pushTag);
    }

    public static String getPushTag() {
        // A null or empty field triggers a reload from Cache, and the result may still be null.
        if (TextUtils.isEmpty(PushTag)) {
            PushTag = Cache.getString("PushTag_Key");
        }
        return PushTag;
    }

    /**
     * 设置用户类型
     */
    public static void setUserType(String userType) {
        // Any value other than Visitor or Member is ignored, leaving both memory and Cache
        // unchanged.
        if (Visitor.equals(userType) || Member.equals(userType)) {
            UserType = userType;
            Cache.putString("UserType_Key", userType);
        }
    }

    /**
     * 获取用户类型
     */
    public static String getUserType() {
        // Only a Visitor value in memory causes a reload. Once memory holds Member, Cache is not
        // read again.
        if (Visitor.equals(UserType)) {
            String userType = Cache.getString("UserType_Key");
            if (userType != null) {
                UserType = userType;
            }
        }
        return UserType;
    }


    /**
     * 是否是自动选择
     *
     * @return boolean
     */
    public static boolean isAutoSelectIdc() {
        // Reads Cache on every call and ignores the current field value. A missing, empty or "1"
        // value gives false; "2" or any other string gives true.
        String isAutoStr = Cache.getString("IsAutoSelectIdc_Key");
        if (TextUtils.isEmpty(isAutoStr) || isAutoStr.equals("1")) {
            IsAutoSelectIdc = false;
        } else {
            IsAutoSelectIdc = true;
        }
        return IsAutoSelectIdc;
    }

    /**
     * 设置是否是自动选择机房
     *
     * @param isAutoSelectIdc boolean
     */
    public static void setAutoSelectIdc(boolean isAutoSelectIdc) {
        IsAutoSelectIdc = isAutoSelectIdc;
        //自动选择存 "2"，否则存 "1"
        Cache.putString("IsAutoSelectIdc_Key", isAutoSelectIdc ? "2" : "1");

    }


    /**
     * 设置拥有权限
     *
     * @param code code
     */
    public static void setIsHaveAuthority(int code) {
        // Only code 1 grants authority. The raw code is stored as a decimal string, e.g. 0 becomes
        // "0".
        IsHaveAuthority = code == 1;
        Cache.putString("IsHaveAuthority_Key", code + "");
    }

    /**
     * 是否拥有权限
     *
     * @return boolean
     */
    public static boolean isHaveAuthority() {
        // A true field returns at once. A false field re-reads Cache on every call, so a stored
        // "1" upgrades it to true.
        if (!IsHaveAuthority) {
            IsHaveAuthority = "1".equals(Cache.getString("IsHaveAuthority_Key"));
        }
        return IsHaveAuthority;
    }


    /**
     * Goes through getUserType, so it also triggers the Cache fallback when memory still says
     * Visitor.
     */
    public static boolean isMember() {
        return Member.equals(getUserType());
    }

}
