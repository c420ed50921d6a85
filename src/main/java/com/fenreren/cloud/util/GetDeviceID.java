/*
 * Gathers device identifiers (Wi-Fi MAC, Bluetooth address and ANDROID_ID) and combines them into
 * identifier strings. GetMD5Code passes four values into getDimId, which joins them into one
 * labelled string and returns its MD5 digest as uppercase hex. getUUID_sn instead derives a UUID
 * from ANDROID_ID alone. Missing values are represented by the literal string "null", so they
 * still add a fixed token to the hashed text.
 */
package com.fenreren.cloud.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * <p> 获取设备id的工具类
 * */
public class GetDeviceID {

	/**
	 * The Wi-Fi MAC is looked up only once per process; the flag and string below cache the
	 * result, including the "null" fallback.
	 */
	private static boolean hasGetMac = false;
	private static boolean hasGetImei = false;
	private static String getMacStr = "";
	private static String getImeiStr = "";

	/**
	 * 获取MAC
	 */
	public static String getMac(Context context) {
		if (hasGetMac)
			return getMacStr;
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String result = null;
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			result = info.getMacAddress();
			if (result != null) {
				hasGetMac = true;
				getMacStr = result;
				return result;
			} else {
				hasGetMac = true;
				getMacStr = "null";
				return "null";
			}
		} else {
			hasGetMac = true;
			getMacStr = "null";
			result = "null";
		}
		return result;
	}

	/**
	 * 获取蓝牙Mac
	 */
	public static String getDevice_BlueTooth_Id(Context context) {
		String m_szBTMAC = "null";
		// Without the BLUETOOTH permission, the literal "null" is returned and no adapter is
		// queried.
		if (havePermission(context, Manifest.permission.BLUETOOTH)) {
			BluetoothAdapter m_BluetoothAdaper = BluetoothAdapter.getDefaultAdapter();
			if (m_BluetoothAdaper != null && m_BluetoothAdaper.getAddress() != null) {
				m_szBTMAC = m_BluetoothAdaper.getAddress();}
			}
		return m_szBTMAC;
	}

	/**
	 * 获取设备的ANDROID_ID
	 *
	 * @return ANDROID_ID
	 */
	public static String getDevice_IMEI_Id(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
									Settings.Secure.ANDROID_ID);
	}

	public static String getDevice_sn_Id(Context context){
		return "null";
	}

	public static String getUUID_sn(Context context){
		final String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String serial = TextUtils.isEmpty(androidId) ? "default_id" : androidId;
		// Both 64-bit halves come from the same sign-extended int hash, so the UUID depends only
		// on the ANDROID_ID string and is identical on every call. An empty ID falls back to the
		// fixed seed above.
		UUID uuid = new UUID(serial.hashCode(), serial.hashCode());
		return uuid.toString();
	}

	public static String getDimId(String wifimac,
								   String blueToothmac, String imeimac, String snmac) {
		String the_apk_content = "WIFImac = " + wifimac + " BlueToothmac = "
				+ blueToothmac + " IMEImac = " + imeimac + " SNmac = "
				+ snmac;
		MLog.i("00000000000", "---------" + the_apk_content);
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(the_apk_content.getBytes(), 0,
				the_apk_content.length());
		byte[] result = digest.digest();
		String s = new String();
		for (byte b : result) {
			// Masking turns a signed byte into 0 to 255, and values up to 15 get a leading zero so
			// each byte becomes two hex digits. For example, 10 becomes "0a" and -1 becomes "ff",
			// giving 32 characters for the 16-byte digest.
			int localu8char = b & 0xFF;
			if (localu8char <= 0xF)
				s = s + "0";
			s = s + Integer.toHexString(localu8char);
		}
		return s.toUpperCase().toString();
	}

	/**
	 * 获取设备唯一标识码
	 * @return 设备唯一id
	 */
	@Deprecated
	public static String GetMD5Code(Context context) {
		String androidId = getDimId(getMac(context),
				getDevice_BlueTooth_Id(context),
				getDevice_IMEI_Id(context),
				getDevice_sn_Id(context));
		return androidId;
	}

	/**
	 * 检查本应用是否有对应权限
	 */
	public static boolean havePermission(Context context, String permission){
		PackageManager pm = context.getPackageManager();
		// The check uses this fixed package name rather than the context's own package.
		return (pm.checkPermission(permission, "com.fenreren.cloud") == PackageManager.PERMISSION_GRANTED);
	}

}
