/*
 * Turns JSON text from network endpoints into model objects: user login data, offline chat
 * messages, question threads with answers and follow-ups, quick consultations, open appointment
 * dates and booked appointments. Each method builds an org.json tree from the string, reads named
 * fields with getters that throw when a key is missing, and copies the values into setters. Every
 * method is synchronized on the class, so only one parse runs at a time. Errors are printed and
 * then turned into a null, empty or partly filled result, which differs by method.
 * parseQuestionInfo also writes the question to a static field on QuestionInfo that callers read
 * separately from the returned list.
 */
package com.nortarex.util;

import android.util.Log;

import com.nortarex.model.Answer;
import com.nortarex.model.AppointmentDate;
import com.nortarex.model.Askchase;
import com.nortarex.model.Consultation;
import com.nortarex.model.ConsultationAnswer;
import com.nortarex.model.ConsultationInfo;
import com.nortarex.model.IMMessage;
import com.nortarex.model.OrderDetail;
import com.nortarex.model.Question;
import com.nortarex.model.QuestionInfo;
import com.nortarex.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析网络接口数据
 */
public class JsonNetParse {

	/**
	 * Expects a JSON array whose first element carries a state flag. A UserModel comes back only
	 * when state is exactly "1". A failed state, a missing key or malformed text all return null,
	 * so callers must null-check.
	 */
	public synchronized static UserModel parseInfo(String strInfo) {
		UserModel userModel = new UserModel();
		try {
			JSONArray jsonArray = new JSONArray(strInfo);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			if ("1".equals(jsonObject.getString("state"))) {
				userModel.setId((jsonObject.getString("userid")));
				userModel.setUsertype((jsonObject.getString("usertype")));
				userModel.setYhnc((jsonObject.getString("yhnc")));
				userModel.setYhtx((jsonObject.getString("yhtx")));
			}else{
				userModel=null;
			}
		} catch (Exception e) {
			userModel = null;
			e.printStackTrace();
		}
		return userModel;
	}

	/**
	 * 
	 * 获取离线消息
	 * 
	 * @param message
	 * 
	 * @return List<IMMessage>
	 */
	public synchronized static List<IMMessage> parseMsg(String message) {
		// Each array element becomes one IMMessage with fixed type and send-state codes of 3,
		// marked as received by the inline note, followed by the text, time and sender/receiver
		// fields.
		List<IMMessage> listMsg = new ArrayList<IMMessage>();
		try {
			JSONArray jsonArray = new JSONArray(message);
			JSONObject jsonObject;
			IMMessage msg;
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				msg = new IMMessage();// 接收
				msg.setType(3);
				msg.setSendState(3);
				msg.setContent(jsonObject.getString("content"));
				msg.setTime(jsonObject.getString("addtime"));
				msg.setUserName(jsonObject.getString("frome_username"));
				// Keys are read exactly as spelled, including frome_username and from_urserid, so
				// they must match the server's field names. The id and name fields are trimmed
				// before they are stored.
				msg.setToUserName(jsonObject.getString("to_username").trim());
				msg.setToUserId(jsonObject.getString("to_userid").trim());
				msg.setUserId(jsonObject.getString("from_urserid").trim());

				listMsg.add(msg);
			}
			// An empty array gives null rather than an empty list, so callers cannot tell "no
			// messages" from a parse error.
			if (listMsg.size() == 0) {
				listMsg = null;
			}
		} catch (Exception e) {
			listMsg = null;
			e.printStackTrace();
		}
		return listMsg;
	}

	/**
	 * 解析网络接口 咨询答案接口
	 * 
	 * @param strInfo
	 * @return
	 * <br/>	{	"question":{"createdate":"2015-07-13","que_id":20,"title":"sssasddas","user_name":"用户甲""contents":"手机链接中解析。"user_id":8},
	 *				"answer":[{"contents":"手机中","ans_id":31,"doc_name":"","createdate":"2015-07-13","ans_user_name":"科室","doc_img":""}],
	 *				"askchase":[{"ans_id":31,"ans_contents":"手机中","cha_time":"2015-05-21","chacontents":"哼哼","cha_user_name":"","ans_time":"2015-07-13","cha_id":16,"ans_user_id":201，"ans_user_name}]}
	 */
	public synchronized static List<QuestionInfo> parseQuestionInfo(String strInfo) {
		// Returns one QuestionInfo per answer, each paired with its own follow-ups. The question
		// itself goes into a static field, not into the list items.
		List<QuestionInfo> list_que_info = new ArrayList<QuestionInfo>();

		try {
			JSONArray jsonArray = new JSONArray(strInfo);
			JSONObject jsonObject = jsonArray.getJSONObject(0);

			// 问题信息
			JSONObject question = jsonObject.getJSONObject("question");
			Question que = new Question();
			if (question != null) {
				que.setContents(question.getString("contents"));
				que.setCreatedate(question.getString("createdate"));
				que.setQue_id(question.getInt("que_id"));
				que.setTitle(question.getString("title"));
				que.setUser_name(question.getString("user_name"));
				que.setUser_id(question.getInt("user_id"));
				que.setQueimg(question.getString("queimg"));
			} else {
				que = null;
			}
			// The static field is shared by all callers and replaced by every call that reaches
			// this line. A call that fails after this point still leaves the new question in place
			// while returning an empty list.
			QuestionInfo.question = que;

			// 答案
			JSONArray jsonArrayAnswerList = jsonObject.getJSONArray("answer");
			List<Answer> anList = new ArrayList<Answer>();
			// 答案集合
			int length = jsonArrayAnswerList.length();
			if (length > 0) {
				Answer an = null;
				for (int i = 0; i < length; i++) {
					JSONObject object = jsonArrayAnswerList.getJSONObject(i);
					an = new Answer();
					an.setAns_id(object.getInt("ans_id"));
					an.setCreatedate(object.getString("createdate"));
					an.setContents(object.getString("contents"));
					an.setDoc_img(object.getString("doc_img"));
					an.setDoc_id(object.getString("doc_id"));

					// 没有医生名时使用回答者的用户名
					String anDoctorName = object.getString("doc_name");
					String anUserName = object.getString("ans_user_name");
					// Falls back to the answerer's user name when doc_name is empty or the text
					// "null", the form org.json getString gives for JSON null. For example, with
					// doc_name "" and ans_user_name "科室", the answer shows "科室".
					if ("null".equalsIgnoreCase(anDoctorName) || anDoctorName == null || "".equalsIgnoreCase(anDoctorName)) {
						an.setDoc_name(anUserName);

					} else {
						an.setDoc_name(anDoctorName);
					}

					anList.add(an);
				}
			}

			// 追问信息
			List<Askchase> askList = null;
			// The nested try keeps a missing or malformed askchase array from discarding the
			// answers. askList is created before the read, so it holds whatever follow-ups were
			// parsed before the failure, possibly none.
			try {
				askList = new ArrayList<Askchase>();
				JSONArray jsonArrayAskChaseList = jsonObject.getJSONArray("askchase");
				int len = jsonArrayAskChaseList.length();
				if (len > 0) {
					Askchase askChase = null;
					for (int j = 0; j < len; j++) {
						JSONObject objChase = jsonArrayAskChaseList.getJSONObject(j);
						askChase = new Askchase();
						askChase.setCha_time(objChase.getString("cha_time"));
						askChase.setChacontents(objChase.getString("chacontents"));
						askChase.setCha_user_name(objChase.getString("cha_user_name"));
						askChase.setCha_id(objChase.getString("cha_id"));
						askChase.setAns_id(objChase.getInt("ans_id"));
						askChase.setAns_contents(objChase.getString("ans_contents"));
						askChase.setAns_time(objChase.getString("ans_time"));
						askChase.setAns_user_id(objChase.getString("ans_user_id"));
						askChase.setAns_user_name(objChase.getString("ans_user_name"));
						askChase.setAudit_state(objChase.getString("audit_state"));
						askList.add(askChase);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Groups follow-ups by answer id. For answers 31 and 32 and one follow-up with ans_id
			// 31, the first QuestionInfo gets that follow-up and the second gets an empty list.
			// Follow-ups that match no answer are dropped. The work grows as answers times
			// follow-ups.
			for (int i = 0; i < anList.size(); i++) {
				List<Askchase> reAskList = new ArrayList<Askchase>();
				QuestionInfo queInfo = new QuestionInfo();
				Answer an = anList.get(i);
				int pd = an.getAns_id();
				for (int k = 0; k < askList.size(); k++) {
					Askchase ask = askList.get(k);
					int ask_an_id = ask.getAns_id();
					if (pd == ask_an_id) {
						reAskList.add(ask);
					}
				}
				queInfo.setAnswer(an);
				queInfo.setAskchase(reAskList);
				list_que_info.add(queInfo);
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, and it yields an empty list rather than null.
			// Other runtime exceptions reach the caller.
			list_que_info = new ArrayList<QuestionInfo>();
			e.printStackTrace();
		}
		return list_que_info;
	}

	/**
	 * 解析网络接口 快问快答接口
	 * 
	 * @param strInfo
	 * @return
	 * <br/>{"ask":{"hospitalization":"","content":"那么快","user_id":218,"title":"哈哈哈又来一次","doc_id":"","add_time":"2015-06-13","user_name":"用户乙","user_pic":"/upload/22-1410md1.jpg"
			,"dpa_id":14,"doc_name":"","dpa_img":"","dpa_type":1,"medical":""},
			"answer":[{"dpa_type":1,"content":"。","add_time":"2015-06-13","user_name":"科室","user_pic":""}]}"
	 */
	public synchronized static ConsultationInfo parseConsultationInfo(String strInfo) {
		// Always returns the info object. After a JSONException, fields set before the failure
		// stay filled and later ones stay unset, so callers should check getAsk and getAnswer
		// separately.
		ConsultationInfo info = new ConsultationInfo();
		try {
			JSONArray jsonArray = new JSONArray(strInfo);
			JSONObject jsonObject = jsonArray.getJSONObject(0);

			// 问题信息
			JSONObject question = jsonObject.getJSONObject("ask");
			Consultation que = new Consultation();
			if (question != null) {
				// Logs the asker's user name at error level under the tag "cai" on every
				// successful read of the ask object.
				Log.e("cai", ">>>>" + question.getString("user_name"));
				que.setDpa_id(question.getInt("dpa_id"));
				que.setUser_id(question.getInt("user_id"));
				que.setUser_name(question.getString("user_name"));
				que.setContent(question.getString("content"));
				que.setAdd_time(question.getString("add_time"));
				que.setUser_pic(question.getString("user_pic"));
				que.setTitle(question.getString("title"));
				que.setDoc_id(question.getString("doc_id"));
				que.setDoc_name(question.getString("doc_name"));
				que.setDpa_img(question.getString("dpa_img"));
			} else {
				que = null;
			}
			info.setAsk(que);

			// 答案
			JSONArray jsonArrayAnswerList = jsonObject.getJSONArray("answer");
			List<ConsultationAnswer> anList = new ArrayList<ConsultationAnswer>();
			// 答案集合
			int length = jsonArrayAnswerList.length();
			// An empty answer array sets the answer list to null instead of an empty list.
			if (jsonArrayAnswerList != null && length > 0) {
				ConsultationAnswer an = null;
				for (int i = 0; i < length; i++) {
					JSONObject object = jsonArrayAnswerList.getJSONObject(i);
					an = new ConsultationAnswer();
					an.setAdd_time(object.getString("add_time"));
					an.setContent(object.getString("content"));
					an.setDpa_type(object.getInt("dpa_type"));
					an.setUser_name(object.getString("user_name"));
					an.setUser_pic(object.getString("user_pic"));

					anList.add(an);
				}
			} else {
				anList = null;
			}
			info.setAnswer(anList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 
	 * 解析可预约的日期
	 * 
	 * @param strInfo
	 * @return
	 */
	public synchronized static List<AppointmentDate> parseAppointmentDate(String strInfo) {
		// Builds the list of dates that can be booked, one AppointmentDate per array element that
		// has a non-empty isflag.
		List<AppointmentDate> message = new ArrayList<AppointmentDate>();
		try {
			JSONArray jsonArray = new JSONArray(strInfo);
			int length = jsonArray.length();
			JSONObject jsonObject;
			AppointmentDate userModel;// 模型层
			for (int i = 0; i < length; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				// An entry whose isflag is empty is skipped. An entry with no isflag key throws,
				// and the catch below then turns the whole result into null.
				if (jsonObject.getString("isflag") == null || "".equals(jsonObject.getString("isflag"))) {
					continue;
				}
				userModel = new AppointmentDate();
				userModel.setDate(jsonObject.getString("date"));
				userModel.setDpw_id(jsonObject.getString("dpw_id"));
				userModel.setIsflag(jsonObject.getString("isflag"));
				userModel.setTime(jsonObject.getString("time"));
				message.add(userModel);
			}
			// If every entry was skipped or the array was empty, null is returned, the same as on
			// a parse error.
			if (message.size() == 0) {
				message = null;
			}
		} catch (Exception e) {
			message = null;
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 
	 * 获取已预约列表
	 * 
	 * @param strInfo
	 * @return
	 */
	public synchronized static List<OrderDetail> parseAppointmentList(String strInfo) {
		// Unlike the other parsers, this expects a top-level object and reads the booked
		// appointments from its "list" array.
		List<OrderDetail> message = new ArrayList<OrderDetail>();
		try {
			JSONObject jsonO = new JSONObject(strInfo);
			JSONArray jsonArray = jsonO.getJSONArray("list");
			int length = jsonArray.length();
			JSONObject jsonObject;
			OrderDetail orderInfo;// 已预约医生
			for (int i = 0; i < length; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				orderInfo = new OrderDetail();
				orderInfo.setAdd_time(jsonObject.getString("add_time"));
				orderInfo.setAge(jsonObject.getInt("age"));
				orderInfo.setContacts_phone(jsonObject.getString("contacts_phone"));
				orderInfo.setDept_c_id(jsonObject.getInt("dept_c_id"));
				orderInfo.setDept_c_id_many(jsonObject.getString("dept_c_id_many"));
				orderInfo.setDept_name(jsonObject.getString("dept_name"));
				orderInfo.setDept_name_many(jsonObject.getString("dept_name_many"));
				orderInfo.setDoc_id(jsonObject.getInt("doc_id"));
				orderInfo.setDoc_name(jsonObject.getString("doc_name"));
				orderInfo.setDpr_id(jsonObject.getInt("dpr_id"));
				orderInfo.setDpr_name(jsonObject.getString("dpr_name"));
				orderInfo.setDpr_num(jsonObject.getString("dpr_num"));
				// dpw_date is converted by TimeUtil with the yyyy-MM-dd pattern, so a value such
				// as "2015-07-13" is expected. If that conversion throws, the exception is caught
				// below like a missing key.
				orderInfo.setDpw_date(TimeUtil.getTimeFromString((jsonObject.getString("dpw_date")), "yyyy-MM-dd"));
				orderInfo.setDpw_id(jsonObject.getInt("dpw_id"));
				orderInfo.setHosp_dept_name(jsonObject.getString("hosp_dept_name"));
				orderInfo.setHosp_id(jsonObject.getInt("hosp_id"));
				orderInfo.setLegal_person_num(jsonObject.getString("legal_person_num"));
				orderInfo.setSex(jsonObject.getInt("sex"));
				orderInfo.setState(jsonObject.getInt("state"));
				orderInfo.setTime_bucket(jsonObject.getString("time_bucket"));
				orderInfo.setUser_id(jsonObject.getInt("user_id"));
				orderInfo.setUser_name(jsonObject.getString("user_name"));
				message.add(orderInfo);
			}
			// An empty "list" array returns null, not an empty list.
			if (message.size() == 0) {
				message = null;
			}
		} catch (Exception e) {
			// A single bad entry, such as a non-numeric age, discards the whole list, including
			// entries that had already parsed.
			message = null;
			e.printStackTrace();
		}
		return message;
	}
}
