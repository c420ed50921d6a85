/*
 * Keeps the signed-in user's credentials in the private "user" SharedPreferences file, with an
 * in-memory DLUserInfo cache held by a lazily created singleton. Login data enters through
 * saveUserInfo and token updates through saveTokenInfo or refreshToken. Requests read the token
 * back through getUserToken, which returns the stored JWT only while the expiry saved by
 * saveTokenInfo lies in the future. saveTokenInfo and refreshToken also pass the token to the
 * voice module's SPUtils. Each method reopens the preferences if the field is null, and every
 * write uses apply, so the writes reach disk asynchronously.
 */
package com.fenreren.cloud.data.io.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvovia.base.components.AppInfo;
import com.lanvivia.voicemodel.base.App;
import com.fenreren.cloud.util.StringUtil;

import java.util.Date;

public class DLUserManager {

    private static final String PRE_FILE = "user";
    private static final String KEY_USER_NAME = "beltetra_user_name";
    private static final String KEY_USER_PASSWORD = "password";
    private static final String KEY_WSS_TOKEN = "wss_token";
    private static final String KEY_JWT = "jwt_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_EXPIRY = "token_expiry";

    /**
     * Opened when the singleton is built, so AppInfo must already hold a context by the first
     * getInstance call.
     */
    private SharedPreferences mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);

    /**
     * Filled by saveUserInfo or getUserInfo; the token methods update it only when it already
     * exists.
     */
    private DLUserInfo mUserInfo;

    /**
     * Creates the instance while the field is still null and otherwise returns the stored one.
     */
    public static DLUserManager getInstance() {
        if (instance == null) {
            synchronized (DLUserManager.class) {
                instance = new DLUserManager();
            }
        }

        return instance;
    }

    private static DLUserManager instance;

    public void saveUserInfo(DLUserInfo info) {
        mUserInfo = info;

        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreference.edit();

        editor.putString(KEY_USER_NAME, info.getUserName());
        editor.putString(KEY_USER_PASSWORD, info.getPassword());
        editor.putString(KEY_WSS_TOKEN, info.getWssToken());
        editor.putString(KEY_TOKEN, info.getToken());
        editor.apply();

        // Only a non-blank wss token triggers the user refresh; the other fields are stored either
        // way.
        if (StringUtil.isNotBlank(info.getWssToken())) {
            //刷新user信息
            App.initUserInfo();
        }
    }

    public DLUserInfo getUserInfo() {
        // The cache is reused only while it holds a non-blank wss token. Otherwise a fresh
        // DLUserInfo is rebuilt from storage on every call, with missing keys read as empty
        // strings.
        if (mUserInfo != null && StringUtil.isNotBlank(mUserInfo.getWssToken())) {
            return mUserInfo;
        }
        mUserInfo = new DLUserInfo();
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        mUserInfo.setUserName(mPreference.getString(KEY_USER_NAME, ""));
        mUserInfo.setPassword(mPreference.getString(KEY_USER_PASSWORD, ""));
        mUserInfo.setWssToken(mPreference.getString(KEY_WSS_TOKEN, ""));
        mUserInfo.setToken(mPreference.getString(KEY_TOKEN, ""));
        return mUserInfo;
    }

    /**
     * Writes the same token under the wss, plain and JWT keys but leaves token_expiry as it is.
     * getUserToken therefore returns the new token only while the previously saved expiry is still
     * ahead.
     */
    public void refreshToken(String token) {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        if (mUserInfo != null) {
            mUserInfo.setWssToken(token);
            mUserInfo.setToken(token);
        }
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_WSS_TOKEN, token);
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_JWT, token); // getUserToken() signs the requests with it
        editor.apply();
        com.lanvivia.voicemodel.utils.SPUtils.setToken(token); // the voice module's too, as saveTokenInfo hands it on
    }


    //JWT相关

    /**
     * 保存轻量级JWT
     */
    public void saveJwt(String jwt) {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_JWT, jwt);
        editor.apply();
    }

    /**
     * 是否保存了轻量级JWT凭据
     */
    public boolean hasJwt() {
        // Checks only that a JWT string is stored and ignores expiry, unlike getUserToken.
        return !StringUtil.isBlank(getJwt());
    }

    /**
     * 获取轻量级JWT
     */
    public String getJwt() {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        return mPreference.getString(KEY_JWT, "");
    }

    /**
     * 获取用户token，只返回有效的JWT
     */
    public String getUserToken() {
        String validJwt = getValidJwt();
        // Maps the expired case, where getValidJwt returns null, to an empty string.
        return validJwt != null ? validJwt : "";
    }

    public static String getToken() {
        return DLUserManager.getInstance().getUserToken();
    }

    public void saveToken(String token) {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        // Writes only the plain token key, which getUserToken does not read.
        mPreference.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 保存token和过期时间
     */
    public void saveTokenInfo(String token, long expiresIn) {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }

        // 计算过期时间戳（当前时间 + 过期秒数）
        long expiryTime = System.currentTimeMillis() + expiresIn * 1000L;

        // For example, expiresIn 7200 stores now plus 7,200,000 ms. An expiresIn of 0 or less
        // gives a token that isTokenValid already reports as expired.
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_JWT, token); // 使用KEY_JWT存储
        editor.putLong(KEY_TOKEN_EXPIRY, expiryTime);
        editor.putString(KEY_WSS_TOKEN, token); // WebSocketHelper signs the business websocket with it
        editor.apply();
        // Only the cached wss token changes; the cached plain token and KEY_TOKEN keep their old
        // values.
        if (mUserInfo != null) {
            mUserInfo.setWssToken(token);
        }
        // the voice module signs its API calls with this token and reads its user with it
        com.lanvivia.voicemodel.utils.SPUtils.setToken(token);
        // Unlike in saveUserInfo, this refresh runs whatever the token holds.
        App.initUserInfo();

        Log.d("DLUserManager", "Token信息已保存，有效期至: " + new Date(expiryTime));
    }

    /**
     * 检查token是否有效（未过期）
     */
    public boolean isTokenValid() {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }

        // A missing expiry reads as 0, so a token never saved through saveTokenInfo counts as
        // invalid.
        long expiryTime = mPreference.getLong(KEY_TOKEN_EXPIRY, 0);
        // Strict comparison: at the exact expiry millisecond the token already counts as invalid.
        boolean isValid = System.currentTimeMillis() < expiryTime;

        Log.d("DLUserManager", "Token有效性检查: " + isValid + ", 过期时间: " + new Date(expiryTime));
        return isValid;
    }

    /**
     * 获取有效的token，如果过期则返回null
     */
    public String getValidJwt() {
        // A valid expiry with no stored JWT returns an empty string, not null.
        if (isTokenValid()) {
            return getJwt(); // 使用现有的getJwt方法
        }
        return null;
    }
}
