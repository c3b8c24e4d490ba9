/*
 * Sends user feedback to the server as a POST with action "feedback" and returns the server's
 * reply parsed as an integer, or 0 on any failure; the method is synchronized, so calls on one
 * instance run one at a time.
 */
package com.selvano.core;

import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.PhoneInfo;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 问题反馈
 */

public class FeedBackService {
	/**
	 * 保存
	 * 
	 * @param content
	 *            内容
	 * @param email
	 *            联系方式
	 * @return 服务器返回的结果,出错时返回 0
	 */
	public synchronized int save(String content, String email) {
		// Stays 0 unless the reply parses, so 0 doubles as the failure value.
		int result = 0;
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "feedback"));
			param.add(new BasicNameValuePair("content", content));
			param.add(new BasicNameValuePair("email", email));
			param.add(new BasicNameValuePair("userid", String.valueOf(Utils.getUserId())));
			param.add(new BasicNameValuePair("remark", new PhoneInfo().getPhoneMsg()));
			try {
				// A send error or a reply that is not a whole number, such as "ok", is swallowed
				// here and leaves result at 0.
				result = Integer.parseInt(NetWork.SendPostToServer(param));
			} catch (Exception e) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
