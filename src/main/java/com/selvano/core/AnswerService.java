/*
 * Exchanges answer data with the server: two methods fetch answer lists and turn the JSON array
 * reply into AnswerModel objects, and one posts a new answer and reads back a number. Every
 * request is a POST through NetWork.SendPostToServer carrying Global.intentKey and an action name.
 * The current user's id comes from Utils where the request needs it. The list methods return a
 * list and never null: failures are printed, and whatever was collected so far is returned.
 */
package com.selvano.core;

import com.selvano.core.model.AnswerModel;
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

/**
 * 话题答复业务逻辑类
 * */
public class AnswerService {
   /**
    * 获取与用户有关的回复信息列表
    * **/
   public List<AnswerModel> getMyAnswerList(int id ,String loadType){
		
		List<AnswerModel> list = new ArrayList<AnswerModel>();
		
		List<NameValuePair> param= new ArrayList<NameValuePair>();
		
		try {
			
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "getmyanswer"));
			param.add(new BasicNameValuePair("loadtype", loadType));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			// The same Utils.getUserId() value identifies the user when saving an answer in
			// saveServer.
			param.add(new BasicNameValuePair("userid", String.valueOf(Utils.getUserId())));
			String reslut = NetWork.SendPostToServer(param);
			
			// Replies of six characters or fewer are treated as carrying no records. An empty JSON
			// array "[]" has two characters, so it returns the empty list without being parsed.
			if(reslut!=null&&reslut.length()>6){
				
				JSONArray jsonArray = new JSONArray(reslut);
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AnswerModel model = new AnswerModel();
					model.setID(jsonObject.getInt("ID"));
					model.setWTID(jsonObject.getInt("WTID"));
					model.setHDNR(jsonObject.getString("HDNR"));
					model.setHDSJ(jsonObject.getString("HDSJ"));
					model.setHDZ(jsonObject.getString("HDZ"));
					model.setYHLB(jsonObject.getString("YHLB"));
					model.setSFZJDA(jsonObject.getString("SFZJDA"));
					model.setHDZID(jsonObject.getString("HDZID"));
					model.setYHTX(jsonObject.getString("YHTX"));
					model.setWTBT(jsonObject.getString("WTBT"));
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	return list;
		
	}
   
   /**
    * 添加回复到服务器
    * @param int qid 提问ID
    * @param String hdnr 回答内容
    * */
   public int saveServer(int qid,String hdnr){
	   // 返回结果变量
	   String reslut;
	   // 定义参数
	   List<NameValuePair> param= new ArrayList<NameValuePair>();
	   // 添加字段和值
	   param.add(new BasicNameValuePair("key", Global.intentKey));
		param.add(new BasicNameValuePair("action", "addanswer"));
		// 添加提问ID
		param.add(new BasicNameValuePair("qid", String.valueOf(qid)));
		// 添加回复内容
		param.add(new BasicNameValuePair("hdnr", hdnr));
		// 添加userID
		param.add(new BasicNameValuePair("userid", String.valueOf(Utils.getUserId())));
		// 添加IMSI
		param.add(new BasicNameValuePair("IMSI", new PhoneInfo().getIMSI()));
		// 添加userName
		param.add(new BasicNameValuePair("userName", Utils.getUserName()));
		// 返回客户端的结果
		reslut = NetWork.SendPostToServer(param);
		// The reply must be a plain integer. Unlike the list methods, this one catches nothing, so
		// a null or non-numeric reply makes Integer.parseInt throw NumberFormatException to the
		// caller.
		return Integer.parseInt(reslut);
   }
   
   /**
    * 根据问题ID取回复信息
    * **/
   public synchronized List<AnswerModel> getList(int wtid){
	
		List<AnswerModel> list = new ArrayList<AnswerModel>();
		try {
			List<NameValuePair> param= new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "answerlist"));
			param.add(new BasicNameValuePair("wtid", String.valueOf(wtid)));
			String reslut = NetWork.SendPostToServer(param);
			// This uses the same six-character rule as getMyAnswerList. For each answer it also
			// reads hospital, doctor, phone and answerer fields, so the reply for a question
			// carries more keys than the reply for the user's own answers.
			if(reslut!=null&&reslut.length()>6){
				JSONArray jsonArray = new JSONArray(reslut);
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AnswerModel model = new AnswerModel();
					model.setID(jsonObject.getInt("ID"));
					model.setWTID(jsonObject.getInt("WTID"));
					model.setHDNR(jsonObject.getString("HDNR"));
					model.setHDSJ(jsonObject.getString("HDSJ"));
					model.setHDZ(jsonObject.getString("HDZ"));
					model.setYHLB(jsonObject.getString("YHLB"));
					model.setSFZJDA(jsonObject.getString("SFZJDA"));
					model.setHDZID(jsonObject.getString("HDZID"));
					model.setYHTX(jsonObject.getString("YHTX"));
					model.setWTBT(jsonObject.getString("WTBT"));
					//医院Id
					model.setHosId(jsonObject.getString("HosId"));
					//医院名称
					model.setHosName(jsonObject.getString("HosName"));
					//医生ID
					model.setYSID(jsonObject.getString("YSID"));
					//医院级别
					model.setHosvip(jsonObject.getInt("Hosvip"));
					//个推电话
					model.setGDDH(jsonObject.getString("GDDH"));
					//回答者ID
					model.setHmUid(jsonObject.getInt("HmUid"));
					// getString and getInt throw JSONException when a key is absent, and getInt
					// also throws when a value is not numeric, as Hosvip and HmUid must be. Such
					// an error ends the loop, but the models already added stay in the returned
					// list.
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}

}
