/*
 * Wraps the server's question actions. Each method builds form parameters with the shared key and
 * an action name, posts them through NetWork, and turns the reply into a number, a QuestionModel
 * or a list of them. The list methods parse a JSON array and map each object's keys onto
 * QuestionModel setters, returning an empty list when the request or the parsing fails. All
 * methods except getQuestionCnda are synchronized on the instance. Nothing is cached locally, so
 * every call goes to the server.
 */
package com.selvano.core;

import com.selvano.core.model.QuestionModel;
import com.selvano.utils.DateUtils;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.PhoneInfo;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionService {

	/**
	 * 
	 * @param aid
	 * @return 服务端返回的结果，失败时为 0
	 */
	public int getQuestionCnda(int aid) {
		// Only the request and the parse are inside the try, so a failing request or a non-numeric
		// reply leaves the result at 0. Building the parameters happens outside the try.
		int reslut = 0;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", Global.intentKey));
		param.add(new BasicNameValuePair("action", "addcnda"));
		param.add(new BasicNameValuePair("aid", String.valueOf(aid)));
		param.add(new BasicNameValuePair("userid", String.valueOf(Utils
				.getUserId())));
		try {
			reslut = Integer
					.parseInt(NetWork
							.SendPostToServer(param));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}

	/**
	 * 
	 * @param id
	 * @return 请求获取问题类
	 */
	public synchronized QuestionModel getQuestion(int id) {
		// The result stays null unless the reply array has at least one element and parsing
		// succeeds.
		QuestionModel qm = null;
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "getquestion"));
			param.add(new BasicNameValuePair("wtid", String.valueOf(id)));
			String qid = NetWork.SendPostToServer(param);
			JSONArray jsonArray = new JSONArray(qid);
			// Each element overwrites qm, so a reply with two questions yields the second one.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject j = jsonArray.getJSONObject(i);
				qm = new QuestionModel();
				qm.setID(j.getInt("ID"));
				qm.setBQMS(j.getString("BQMS"));
				qm.setCSMC(j.getString("CSMC"));
				qm.setHDNR(j.getString("HDNR"));
				qm.setLBID(j.getInt("LBID"));
				qm.setLBMC(j.getString("LBMC"));
				qm.setSFMC(j.getString("SFMC"));
				qm.setTWBT(j.getString("TWBT"));
				qm.setHmUid(j.getInt("HmUid"));
				qm.setHosId(j.getInt("HosId"));
				// The server key UserId is stored through setTWZID, the same field that save sends
				// as twzid.
				qm.setTWZID(j.getInt("UserId"));
				qm.setTWSJ(j.getString("TWSJ"));
				qm.setTWZ(j.getString("TWZ"));
				qm.setNMTW(j.getString("NMTW"));
				qm.setSFZJDA(j.getString("SFZJDA"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qm;
	}

	/**
	 * 
	 * @param id
	 * @param loadtype
	 * @return 获取我的回答请求
	 */
	public synchronized List<QuestionModel> getMyAnswerList(int id,
			String loadtype) {
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "getmyanswer"));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			// The device IMSI from PhoneInfo is sent in addition to userid.
			param.add(new BasicNameValuePair("imsi", (new PhoneInfo())
					.getIMSI()));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("userid", String.valueOf(Utils
					.getUserId())));
			String qid = NetWork
					.SendPostToServer(param);
			JSONArray jsonArray = new JSONArray(qid);
			// A missing key in any object throws, which ends the loop and returns the questions
			// parsed before it.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject j = jsonArray.getJSONObject(i);
				QuestionModel qm = new QuestionModel();
				qm.setID(j.getInt("ID"));
				qm.setBQMS(j.getString("BQMS"));
				qm.setCSMC(j.getString("CSMC"));
				qm.setSFMC(j.getString("SFMC"));
				qm.setTWBT(j.getString("TWBT"));
				// The time here comes from WTKSSJ, passed through DateUtils.getStringDateShort.
				// Unlike the other list methods, HDNR, HmUid, HosId and the UserId field are not
				// read, so they are left unset on these models.
				qm.setTWSJ(DateUtils.getStringDateShort((j.getString("WTKSSJ"))));
				qm.setTWZ(j.getString("TWZ"));
				qm.setYHTX(j.getString("YHTX"));
				qm.setSFZJDA(j.getString("SFZJDA"));
				qm.setLBMC(j.getString("LBMC"));
				qm.setLBID(j.getInt("LBID"));
				qm.setNMTW(j.getString("NMTW"));
				list.add(qm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * @param id
	 * @param loadtype
	 * @return 我提问的列表
	 */
	public synchronized List<QuestionModel> getMyQuestionList(int id,
			String loadtype) {
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		try {
			// Prints the current user id to standard output on every call.
			System.out.println(Utils.getUserId() + "用户ID");
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "getmyquestion"));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			param.add(new BasicNameValuePair("imsi", (new PhoneInfo())
					.getIMSI()));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("userid", String.valueOf(Utils
					.getUserId())));
			String qid = NetWork
					.SendPostToServer(param);
			JSONArray jsonArray = new JSONArray(qid);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject j = jsonArray.getJSONObject(i);
				QuestionModel qm = new QuestionModel();
				qm.setID(j.getInt("ID"));
				qm.setBQMS(j.getString("BQMS"));
				qm.setCSMC(j.getString("CSMC"));
				qm.setHDNR(j.getString("HDNR"));
				qm.setLBID(j.getInt("LBID"));
				qm.setLBMC(j.getString("LBMC"));
				qm.setSFMC(j.getString("SFMC"));
				qm.setTWBT(j.getString("TWBT"));
				qm.setHmUid(j.getInt("HmUid"));
				qm.setHosId(j.getInt("HosId"));
				qm.setTWZID(j.getInt("UserId"));
				qm.setTWSJ(j.getString("TWSJ"));
				qm.setTWZ(j.getString("TWZ"));
				qm.setSFZJDA(j.getString("SFZJDA"));
				qm.setNMTW(j.getString("NMTW"));
				list.add(qm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Unlike the two "my" lists, this request sends hmuid and sends neither imsi nor userid. Each
	 * object is mapped exactly as in getMyQuestionList.
	 */
	public synchronized List<QuestionModel> getList(int id,String loadtype,int hmuid) {
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "questionlist"));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("hmuid", String.valueOf(hmuid)));
			String qid = NetWork
					.SendPostToServer(param);
			JSONArray jsonArray = new JSONArray(qid);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject j = jsonArray.getJSONObject(i);
				QuestionModel qm = new QuestionModel(); 
				qm.setID(j.getInt("ID"));
				qm.setBQMS(j.getString("BQMS"));
				qm.setCSMC(j.getString("CSMC"));
				qm.setHDNR(j.getString("HDNR"));
				qm.setLBID(j.getInt("LBID"));
				qm.setLBMC(j.getString("LBMC"));
				qm.setSFMC(j.getString("SFMC"));
				qm.setTWBT(j.getString("TWBT"));
				qm.setHmUid(j.getInt("HmUid"));
				qm.setHosId(j.getInt("HosId"));
				qm.setTWZID(j.getInt("UserId"));
				qm.setTWSJ(j.getString("TWSJ"));
				qm.setTWZ(j.getString("TWZ"));
				qm.setSFZJDA(j.getString("SFZJDA"));
				qm.setNMTW(j.getString("NMTW"));
				list.add(qm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * There is no try block here. An exception from building the parameters, the request or
	 * Integer.parseInt reaches the caller, so a non-numeric reply such as "ok" throws
	 * NumberFormatException instead of returning 0.
	 */
	public synchronized int save(QuestionModel model) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", Global.intentKey));
		param.add(new BasicNameValuePair("action", "addquestion"));
		param.add(new BasicNameValuePair("twbt", model.getTWBT()));
		param.add(new BasicNameValuePair("bqms", model.getBQMS()));
		param.add(new BasicNameValuePair("hmuid", String.valueOf(model
				.getHmUid())));
		param.add(new BasicNameValuePair("lbid", String.valueOf(model.getLBID())));
		param.add(new BasicNameValuePair("twzid", String.valueOf(model
				.getTWZID())));
		param.add(new BasicNameValuePair("twz", String.valueOf(model.getTWZ())));
		param.add(new BasicNameValuePair("csmc", String.valueOf(model.getCSMC())));
		// These two keys are upper-case here and in the overload below, whereas getMyAnswerList
		// and getMyQuestionList send the IMSI as lower-case imsi.
		param.add(new BasicNameValuePair("IMSI", (new PhoneInfo()).getIMSI()));
		param.add(new BasicNameValuePair("NMTW", model.getNMTW()));
		String id = NetWork.SendPostToServer(param);
		return Integer.parseInt(id);
	}

	/**
	 * Builds the same fields as the other overload but in a map, and passes the map with picPath
	 * to NetWork.SendPostFileToServer. As in the other overload, the reply must parse as an int,
	 * or the exception reaches the caller.
	 */
	public synchronized int save(QuestionModel model, String picPath) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", Global.intentKey);
		map.put("action", "addquestion");
		map.put("twbt", model.getTWBT());
		map.put("bqms", model.getBQMS());
		map.put("hmuid", String.valueOf(model.getHmUid()));
		map.put("lbid", String.valueOf(model.getLBID()));
		map.put("twzid", String.valueOf(model.getTWZID()));
		map.put("twz", String.valueOf(model.getTWZ()));
		map.put("csmc", model.getCSMC());
		map.put("IMSI", (new PhoneInfo()).getIMSI());
		map.put("NMTW", model.getNMTW());
		String id = NetWork
				.SendPostFileToServer(map, picPath);
		return Integer.parseInt(id);
	}
}
