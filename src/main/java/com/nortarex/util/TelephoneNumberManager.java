/*
 * Static helpers that read SIM details through TelephonyManager and check the format of a mobile
 * number.
 */
package com.nortarex.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephoneNumberManager {
	/**
	 * 得到手机运营商
	 * @param context
	 * @return
	 */
	public static String whichOperator(Context context) {  
		  String result="";  
		  TelephonyManager telephonyManager =
		      (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		  // getSimOperator gives the SIM's numeric MCC plus MNC string, and that string is what
		  // the method returns.
		  result= telephonyManager.getSimOperator();  
		  String imsi = telephonyManager.getSubscriberId();
		  System.out.println(imsi);
		return result;  
	}
	
	
  /**   
    * 判断手机号码是否合理   
    * @param phoneNumbers   
    */  
	public static boolean isMobileNumber(String phoneNumbers) {   
		/* 
		第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9 
		*/   
		String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。  
		// The number must be exactly 11 digits: 1, then 3, 5 or 8, then nine more digits;
		// 13812345678 passes, 14712345678 fails, and null or empty input returns false.
		if (TextUtils.isEmpty(phoneNumbers)) return false; 
		else return phoneNumbers.matches(telRegex);   
		}  
	
	
	public static String getSerialNumber(Context context) {
		String iccid="";
		TelephonyManager telephonyManager =
	      (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    // The empty default is replaced by whatever the call returns, which can be null.
	    iccid = telephonyManager.getSimSerialNumber();
	    return iccid;
	}
	

}
