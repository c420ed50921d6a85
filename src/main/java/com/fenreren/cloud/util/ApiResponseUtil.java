/*
 * Decrypts the envelope's data field with the given AES key and parses the resulting JSON into an
 * ApiResponse whose payload type is left open; an empty decryption result returns null instead.
 */
package com.fenreren.cloud.util;

import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.mode.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ApiResponseUtil {

	/** 获取api返回的数据，由于不同接口返回的数据是不同的，需要外层解析时，指定类型（Type） */
	public static ApiResponse<?> getApiResponse(BaseEncryptData outerBean, String aesKey) {
		String aesSourceStr = EncryptUtil.decryptAES(outerBean.getData(), aesKey);
		if("".equals(aesSourceStr)) {
			return null;
		}
		Type type = new TypeToken<ApiResponse<?>>(){}.getType();
		return new Gson().fromJson(aesSourceStr, type);

	}

}
