/*
 * Caches a single partner-data record in memory and persists it as JSON through SPUtils under the
 * key "SDK_PartnelData". A lazily created singleton holds that cache, and the public static
 * methods delegate to it. The read helpers return "" when the record or field is missing.
 * getPartnerParams serializes the record, merges in the inner fields of mOriginPubParams, and
 * returns the merged JSON encrypted by EncryptUtil.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.beltetra.matisse.utils.MLog;
import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.data.io.PartnerParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PartnerUtil {


    public static String mPubParams = "";
    /**
     * Read by getPartnerParams as a JSON object text whose outer braces are stripped before
     * merging; while it is "" nothing is merged.
     */
    public static String mOriginPubParams = "";
    private static PartnerUtil mInstance;
    /**
     * Cached record, loaded from SPUtils on first demand and replaced whenever setmPartnerData
     * runs.
     */
    private PartnerData mPartnerData;

    private PartnerUtil() {

    }

    private PartnerData getmPartnerData(Context context) {
        // The stored JSON is read only while nothing is cached; if it is empty the field stays
        // null, so the next call reads storage again.
        if (mPartnerData == null) {

            String pd = (String) SPUtils.get(context, "SDK_PartnelData", "");
            if (!TextUtils.isEmpty(pd)) {
                Gson gson = new Gson();
                mPartnerData = gson.fromJson(pd, new TypeToken<PartnerData>() {
                }.getType());
            }
            MLog.i("ming", "getPartnerData == null");
        }


        MLog.i("ming", "getPartnerData != null");
        return mPartnerData;
    }

    private void setmPartnerData(Context context, PartnerData partnerData) {
        this.mPartnerData = partnerData;
        // Written under the same key getmPartnerData reads, so the record is still there after the
        // in-memory cache is lost.
        SPUtils.put(context, "SDK_PartnelData", new Gson().toJson(mPartnerData));
    }

    /**
     * Created on first use; every static accessor goes through this one instance and therefore
     * shares one cached PartnerData.
     */
    private static PartnerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PartnerUtil();
        }
        return mInstance;
    }

    public static PartnerData getPartnerData(Context context) {
        return PartnerUtil.getInstance().getmPartnerData(context);
    }

    public static void setPartnerData(Context context, PartnerData mPartnerData) {
        PartnerUtil.getInstance().setmPartnerData(context, mPartnerData);
    }

    public static String getPubParam() {
        return mPubParams;
    }

    public static String getOriginPubParam() {
        return mOriginPubParams;
    }

    /**
     * 获取服务器所需加密合作信息参数
     */
    public static String getPartnerParams() {
        // With no stored record the method falls through and returns "".
        PartnerData mPartnerData = getPartnerData(AppInfo.getContext());
        if (mPartnerData != null) {
            // Defaults are written into the cached object itself, so later getPartnerData callers
            // see them, though they are not persisted.
            if (TextUtils.isEmpty(mPartnerData.getApp_alter())) {
                mPartnerData.setApp_alter(TextUtils.equals("", ServiceData.INSTANCE.getStyleType()) ? "" : "");
            }
            if (TextUtils.isEmpty(mPartnerData.getApp_platform())) {
                mPartnerData.setApp_platform("Android");
            }
            PartnerParam mPartnerParam = new PartnerParam();
            mPartnerParam.setAppkey(mPartnerData.getAppKey());
            mPartnerParam.setPartner_code(mPartnerData.getPartnalId());
            mPartnerParam.setChannel_code(mPartnerData.getChannelId());
            mPartnerParam.setUname(mPartnerData.getUname());
            mPartnerParam.setApp_alter(mPartnerData.getApp_alter());
            mPartnerParam.setApp_platform(mPartnerData.getApp_platform());
            mPartnerParam.setMembershiplevel(mPartnerData.getMembershiplevel());
            mPartnerParam.setApp_version(mPartnerData.getApp_version());
            mPartnerParam.setIsmember(mPartnerData.isIsmember());
            mPartnerParam.setRegister_channel(mPartnerData.getRegister_channel());
            mPartnerParam.setCloudbean(mPartnerData.getCloudbean());
            mPartnerParam.setPhonenumber(mPartnerData.getPhonenumber());
            mPartnerParam.setVersion_code(mPartnerData.getAppVersion());
            String originParmeter = getOriginPubParam();
            String originpub = originParmeter;
            // Drops the first and last character, which are the braces: {"b":2} becomes "b":2; a
            // text shorter than two characters is used as is.
            if (originParmeter.length() >= 2) {
                originpub = originParmeter.subSequence(1, originParmeter.length() - 1).toString();
            }
            // merge the partner JSON object with the inner fields of the original public params, when there are any
            String pub = GsonUtil.getGson().toJson(mPartnerData);
            // Merges by replacing the closing brace: {"a":1} plus "b":2 becomes {"a":1,"b":2};
            // with an empty original nothing is appended.
            if (!originpub.isEmpty()) {
                pub = pub.subSequence(0, pub.length() - 1).toString() + ",";
                pub = pub + originpub + "}";
            }
            try {
                URLEncoder.encode(pub, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The encrypted merged JSON is what callers send, for example as param_pub in
            // PayManager.pay.
            return EncryptUtil.encrypt(pub);
        }
        return "";
    }

    public static String getPartnerPartnerId() {
        PartnerData mPartnerData = getPartnerData(AppInfo.getContext());
        if (mPartnerData != null && !TextUtils.isEmpty(mPartnerData.getPartnalId())) {
            return mPartnerData.getPartnalId();
        }
        return "";
    }

    public static String getPartnerAppkey() {
        PartnerData mPartnerData = getPartnerData(AppInfo.getContext());
        if (mPartnerData != null && !TextUtils.isEmpty(mPartnerData.getAppKey())) {
            return mPartnerData.getAppKey();
        }
        return "";
    }

    /**
     * 获取渠道标识
     */
    public static String getChannelId() {
        // The HumeSDK channel wins; the stored partner channel is the fallback, then "".
        String channel = HumeSDK.getChannel(App.getInstance());
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        PartnerData mPartnerData = getPartnerData(AppInfo.getContext());
        if (mPartnerData != null && !TextUtils.isEmpty(mPartnerData.getChannelId())) {
            return mPartnerData.getChannelId();
        }
        return "";
    }
}
