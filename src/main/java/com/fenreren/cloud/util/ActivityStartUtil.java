/*
 * Starts screens and reads launch data: startActivity opens either a URI or a class in this app's
 * package, setIntentParamIfUrlLaunch and queryParameter pull query parameters out of an incoming
 * Intent, startActivityByPath opens a named class with a title and url extra, and
 * isActivityAvailable tells whether an Activity is still live. The methods share no state and may
 * be called in any order.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fenreren.cloud.log.LogUtil;

import java.util.Set;

public class ActivityStartUtil {

	/**
     * 启动activity
     */
    public static void startActivity(Context context, String path) {
        try {
        	if(context == null || StringUtil.isBlank(path)) {
        		return;
        	}
        	
            Intent intent = null;
            if (path.contains(":")) {// URL
                intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(path);
                intent.setData(contentUrl);
            } else {
                intent = new Intent();
                intent.setClassName(context.getPackageName(), path);
            }

            // NEW_TASK is added so the call also works from a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d("startActivity:", e);
        }
    }
	
	/**
	 * 将url中的参数键值对放到Intent里面
	 * @param intent
	 * @param host
	 */
	public static boolean setIntentParamIfUrlLaunch(Intent intent, String host) {
		if(intent==null || intent.getData()==null) {
			return false;
		}
		
		Uri uri = intent.getData();
		
		// Only a URI with scheme "beltetra" and the given host counts; anything else leaves the
		// intent untouched and returns false.
		boolean isInValideUrl = !StringUtil.equals(uri.getScheme(), "beltetra") || !StringUtil.equals(uri.getHost(), host);
		if(isInValideUrl) {
			return false;
		}
		
		Set<String> paramNames = uri.getQueryParameterNames();
		for (String pKey : paramNames) {
			String pValue = uri.getQueryParameter(pKey);
			// Values ParseUtil accepts as boolean are stored as boolean extras so readers can use
			// getBooleanExtra; all others stay strings.
			if(ParseUtil.isBoolean(pValue)){
				intent.putExtra(pKey, ParseUtil.toBoolean(pValue));
			} else {
				intent.putExtra(pKey, pValue);
			}
		}
		return true;
	}

	/**
	 * 判断activity是否可用
	 * @param activity 要判断的activity
	 * @return true可用，false不可用
	 */
	public static boolean isActivityAvailable(Activity activity){
		boolean result=activity != null && !activity.isFinishing();
		// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			result=result && !activity.isDestroyed();
		}
		return result;
	}

	/**
	 * 获取通过param传递的参数值
	 * @param param
	 * @return
	 */
	public static String queryParameter(Intent intent, String param) {
		String value = null;
		try {
			if (intent != null && (intent.getData() != null || intent.getExtras() != null) && !TextUtils.isEmpty(param)) {
				if(intent.getData() != null) {
					value = intent.getData().getQueryParameter(param);
				}
				// The URI query wins; the extras are read only when the query gives nothing for
				// this name.
				if(StringUtil.isEmpty(value)) {
					value = intent.getExtras().getString(param);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 根据url打开页面(限定统一跳转用的界面使用)
	 * @param className
	 * @param title
	 * @param url
	 */
	public static void startActivityByPath(Context context, String className, String title, String url){
		try {
			Class goalAct = Class.forName(className);
			Intent intent = new Intent(context, goalAct);
			if (title != null){
				intent.putExtra("webViewActTitle", title);
			}
			intent.putExtra("webViewActUrl", url);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
