/*
 * Posts a reservation built from a ReserveModel to the server with action "reserve" and returns
 * the server's reply as an int.
 */
package com.selvano.core;

import com.selvano.core.model.ReserveModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReserveService {

	public int save(ReserveModel model) 
	{
		int i=0;
		try {
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "reserve"));
			param.add(new BasicNameValuePair("bqms", model.getBqms()));
			param.add(new BasicNameValuePair("dh", model.getDh()));
			param.add(new BasicNameValuePair("mail", model.getEmail()));
			param.add(new BasicNameValuePair("hosid", String.valueOf(model.getHosid())));
			param.add(new BasicNameValuePair("ks", model.getKs()));
			param.add(new BasicNameValuePair("name", model.getName()));
			param.add(new BasicNameValuePair("yysj", model.getYysj()));
			
			String reslut = NetWork.SendPostToServer(param);
			// The result stays 0 when the reply is "error", is not a number, or when anything
			// above throws, because the empty catch swallows it; callers cannot tell these cases
			// apart from a real reply of "0".
			if(!reslut.equals("error"))
			{
				i=Integer.parseInt(reslut);
			}

		} catch (Exception e) {
		}
		return i;
	}

}
