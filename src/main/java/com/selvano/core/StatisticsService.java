/*
 * Posts a statistics record made of Type, Content and Remark to the server with action
 * "statistics". The reply is discarded and the empty catch swallows any exception, so callers get
 * no sign of whether the record arrived.
 */
package com.selvano.core;

import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsService {
	

	public  void save(String Type,String Content,String Remark) 
	{
		try 
		{
			 
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "statistics"));
			param.add(new BasicNameValuePair("Type", Type));
			param.add(new BasicNameValuePair("Content", Content));
			param.add(new BasicNameValuePair("Remark", Remark));
			
			NetWork.SendPostToServer(param);
		}
		catch (Exception e){}
	}
	 
}
