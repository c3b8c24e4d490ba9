/*
 * Requests a hospital's images from the server under the hosimage action. getList maps each
 * element of the JSON array reply into an ImageModel holding id, hospital id, name, photo and
 * type.
 */
package com.selvano.core;

import com.selvano.core.model.ImageModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageService
{
	
	/**
	 * 保存图片
	 */
	public void save(){
		
	}
	
	/**
	 * 根据图片加载
	 * @param imagetype
	 * @param id
	 * @param hosid
	 * @return
	 */
	public synchronized List<ImageModel> getList(int imagetype, int id, int hosid) {
		// Returned as is when the request or parsing throws, so callers get an empty or partial
		// list rather than an exception.
		List<ImageModel> list = new ArrayList<ImageModel>();
		
		try {
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "hosimage"));
			param.add(new BasicNameValuePair("imagetype", String.valueOf(imagetype)));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			String reslut = NetWork.SendPostToServer(param);
			
			// 如果有数据
			if(!reslut.equals("error")){
				JSONArray jsonArray = new JSONArray(reslut);
				for(int i = 0, j = jsonArray.length(); i < j; i++){
					ImageModel m = new ImageModel();
					JSONObject c = jsonArray.getJSONObject(i);
					m.setId(c.getInt("Id"));
					m.setHosId(c.getInt("HosId"));
					m.setName(c.getString("Name"));
					m.setSPhoto(c.getString("SPhoto"));
					m.setType(c.getInt("Type"));
					
					// Each model is added once parsed, so a failure partway returns the images
					// read before it.
					list.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
}
