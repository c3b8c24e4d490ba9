/*
 * Fetches advertisement records with a POST carrying the shared key and the action "adv", parses
 * the JSON array reply into AdvModel objects, and attaches an image taken from the image cache
 * singleton. GetAdv is synchronized, so concurrent callers on one instance run one at a time.
 */
package com.selvano.core;

import com.selvano.cache.ImageCache.ImageCacheManager;
import com.selvano.core.model.AdvModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告相关业务逻辑
 * **/
public class AdvService {

	public synchronized AdvModel GetAdv(){
		
		AdvModel advModel = null;
		try {
			List<NameValuePair> param= new ArrayList<NameValuePair>();
        	param.add(new BasicNameValuePair("key", Global.intentKey));
        	param.add(new BasicNameValuePair("action", "adv"));
        	String JsonData = NetWork.SendPostToServer(param);
        	JSONArray jsonArray = new JSONArray(JsonData);
        	// Each element builds a fresh model that replaces the previous one, so only the last
        	// array element is returned; an empty array leaves the result null.
        	for (int i = 0; i < jsonArray.length(); i++) {
				advModel = new AdvModel();
				JSONObject o = jsonArray.getJSONObject(i);
				
				advModel.setID(o.getInt("ID"));
				advModel.setAdvName(o.getString("AdvName"));
				advModel.setUrl(o.getString("Url"));
				advModel.setToUrl(o.getString("ToUrl"));
				advModel.setAdvContent(o.getString("AdvContent"));
				advModel.setCreateTime(o.getString("CreateTime"));
				advModel.setClicks(o.getString("Clicks"));
				//根据图片url地址去图片缓存中取图片
				advModel.setDrawableImg(ImageCacheManager.getInstance().getImage(o.getString("AdvContent")));
			}
			
		}catch (Exception e){
			// Any failure, such as a reply that is not a JSON array or a missing key, is only
			// printed; the method then returns whatever advModel holds at that point.
			e.printStackTrace();
		}
		return advModel;
	}
}
