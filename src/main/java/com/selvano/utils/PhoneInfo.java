package com.selvano.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.selvano.app.BMapApiDemoApp;

/**
 * 手机信息：随请求提交的 IMSI、网卡地址与机型说明；取不到时为空串
 */
public class PhoneInfo {
	private final Context context = BMapApiDemoApp.context;

	public String getIMSI() {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getMacAddress() {
		try {
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getPhoneMsg() {
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK "
				+ getAndroidSDK() + ")";
	}

	public static int getAndroidSDK() {
		return Build.VERSION.SDK_INT;
	}
}
