/*
 * Picks a SpreadHosModel for this device and reports a promotion statistic for it to the server.
 * getSpreadHos prefers the model stored through FileUtils.getSpfSpreed. It reads the bundled
 * spread_hos.bak asset only when no model is stored, or when the stored one has no positive
 * hospital ID and its status is not 2. AddPromotionStatistics calls getSpreadHos and, only for
 * status 0, posts the hospital ID with PhoneInfo device details and the user ID.
 */
package com.selvano.core;

import com.selvano.core.model.SpreadHosModel;
import com.selvano.utils.FileUtils;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.PhoneInfo;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SpreadHosService {

	public synchronized void AddPromotionStatistics()
	{
		try {
			SpreadHosModel shModel= getSpreadHos();
			if(shModel!=null && shModel.getStatus()==0)
			{
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("key", Global.intentKey));
				param.add(new BasicNameValuePair("action", "PromotionStatistics"));
				param.add(new BasicNameValuePair("hosId", String.valueOf(shModel.getHosId())));
				param.add(new BasicNameValuePair("mac", new PhoneInfo().getMacAddress()));
				param.add(new BasicNameValuePair("imsi", new PhoneInfo().getIMSI()));
				param.add(new BasicNameValuePair("userId", String.valueOf(Utils.getUserId())));
				param.add(new BasicNameValuePair("remark", new PhoneInfo().getPhoneMsg()));
				
				// The reply is ignored and exceptions are only printed, so the caller gets no sign
				// of whether the report arrived.
				NetWork.SendPostToServer(param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	public synchronized SpreadHosModel getSpreadHos()
	{
		SpreadHosModel model=null;
		model=FileUtils.getSpfSpreed();
		// A stored model with a positive hospital ID is returned as is, whatever its status.
		if(model==null || model.getHosId()<=0)
		{
			//状态为2时不再读取推广配置
			if(model!=null && model.getStatus()==2)
			{
				model=null;
			}
			else 
			{
				model=null;
				String jsonData=FileUtils.getFromAsset("spread_hos.bak");
				if(jsonData.length() > 0){
					try {
						
						JSONArray jsonArray = new JSONArray(jsonData);
						// Each element replaces model, so the last entry is the one returned; an
						// empty array leaves model null.
						for (int i = 0; i < jsonArray.length(); i++) {
	
							model = new SpreadHosModel();
							JSONObject o = jsonArray.getJSONObject(i);
							model.setOldHosId(o.getInt("HosId"));
							model.setHosId(o.getInt("HosId"));
							model.setHmUid(o.getInt("HmUid"));
							model.setHosName(o.getString("HosName"));
							model.setIsVip(o.getInt("IsVip"));
							model.setgDDH(o.getString("GDDH"));
							model.setPicPath(o.getString("PicPath"));
							model.setStatus(o.getInt("Status"));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return model;
	}
}
