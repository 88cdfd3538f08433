/*
 * Turns the phone's Wi-Fi hotspot on or off by calling WifiManager's setWifiApEnabled through
 * reflection. OpenWifi and CloseWifi first store the system WifiManager in a field, then call
 * setWifiApEnabled, which depends on that field. Each call also builds the hotspot name from
 * "RSM-" plus a device identifier and keeps it for GetWifiName.
 */
package com.obnetro.zbljar.WifiManager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class Wifi {
	/**
	 * Empty until setWifiApEnabled has run once. It is updated on disable calls as well as enable
	 * calls.
	 */
	private String strHotName = "";
	/**
	 * Set only by OpenWifi and CloseWifi, so setWifiApEnabled needs one of them to run first.
	 */
	private WifiManager wifiManager;
	
	/**
	 * 开启本地WIFI热点
	 * 1成功；-1开启失败；-2设置热点失败
	 * @param context	
	 * @return
	 */
	public int OpenWifi(Context context) {
		
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int nRet = -1; 
		nRet =setWifiApEnabled(context,true);
		return nRet;
	}
	
	/**
	 * 关闭本地WIFI热点
	 * @param context
	 * @return
	 */
	public int CloseWifi(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int nRet = -1; 
		nRet = setWifiApEnabled(context,false);
		return nRet;
	}
	
	/**
	 * 获取WIFI热点名称
	 * @return
	 */
	public String GetWifiName(){
		return strHotName;
	}
	

	/**
	 * 开启或关闭WIFI热点
	 * @param context	
	 * @param enabled
	 * @return 	
	 * 		1成功
	 * 		-1开启失败
	 * 		-2设置热点失败
	 */
	public int setWifiApEnabled(Context context, boolean enabled) {
		boolean boolflag = false;
		int iFlag = 0;
		// 如果要开启wifi服务器，先关闭wifi
		if (enabled) {
			// 关闭wifi  
			wifiManager.setWifiEnabled(false);
		}
		
		try {
			
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The identifier is chosen from three fallbacks in order: the telephony device id,
			// then getDeviceId's IMEI or SIM serial, then today's date as eight yyyyMMdd digits.
			String szImEI = null;
			try {
				szImEI = tm.getDeviceId();
			} catch (Exception e) {
				szImEI = null;
			}
			if (szImEI == null || szImEI.equals("")) {
				szImEI = getDeviceId(context);
				// getDeviceId never returns null, so equals is called only on a non-null value.
				if(szImEI.equals("")) {
					java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
							"yyyyMMdd");
					java.util.Date date = new java.util.Date(System
							.currentTimeMillis());
					szImEI = format.format(date);
				}
			}
			strHotName = "RSM-" + szImEI;
			WifiConfiguration mWifiConfiguration = new WifiConfiguration();
			mWifiConfiguration.SSID = strHotName;
			mWifiConfiguration.preSharedKey = "PLACEHOLDER_PSK"; // 密码
			mWifiConfiguration.hiddenSSID = false; // 隐藏热点
			mWifiConfiguration.status = WifiConfiguration.Status.ENABLED;
			// 加密类型
			mWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			mWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			mWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			// WPA with a pre-shared key, allowing both TKIP and CCMP for group and pairwise
			// ciphers.
			mWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			mWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			mWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			mWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			
			// Any failure here, such as the method being absent or the invocation being refused,
			// goes to the catch and gives -1.
			Method method =wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class,Boolean.TYPE);			
			boolflag  = (Boolean) method.invoke(wifiManager,mWifiConfiguration, enabled);	
			
		} catch (Exception e) {
			return -1;
		}
		if(boolflag)
		{
			iFlag = 1;
		}else
		{
			iFlag = -2;
		}
		return iFlag;
	}
	
	/**
	 * Returns the IMEI in upper case with colons replaced by NUL characters. If the IMEI is empty,
	 * the SIM serial gets the same treatment. Returns "" when both are empty or when any exception
	 * occurs, such as a null id.
	 */
	public String getDeviceId(Context context) {
		StringBuilder deviceId = new StringBuilder();
		try {
			// IMEI（imei）
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (!imei.equals("")) {
				deviceId.append(imei);
				String strRet = deviceId.toString();
				strRet = strRet.replace(':', '\0');
				strRet = strRet.toUpperCase();
				return strRet;
			}
			String sn = tm.getSimSerialNumber();
			if (!sn.equals("")) {
				deviceId.append(sn);
				String strRet = deviceId.toString();
				strRet = strRet.replace(':', '\0');
				strRet = strRet.toUpperCase();
				return strRet;
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String strRet = deviceId.toString();
		strRet = strRet.toUpperCase();
		return strRet;
	}
	
}
