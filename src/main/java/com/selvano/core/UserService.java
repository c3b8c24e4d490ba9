/*
 * Registers, checks user names and logs in by posting name/value lists, each tagged with
 * Global.intentKey and an action word, through NetWork.SendPostToServer. Replies other than
 * "error" are parsed as a JSON array into a UserModel, which is then written to the private "user"
 * SharedPreferences. getUserParam reads that store back and clearUserParam empties it; all three
 * need BMapApiDemoApp.context set first.
 */
package com.selvano.core;

import android.app.Activity;
import android.content.SharedPreferences;

import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.model.UserModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService {
	private PhoneInfo phoneInfo;
	public UserService(){
		this.phoneInfo=new PhoneInfo();
	}
	

	/**
	 * Returns null when the reply is null or "error" or can't be parsed; only a parsed model is
	 * persisted.
	 */
	public UserModel save(UserModel model) 
	{
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", Global.intentKey));
		param.add(new BasicNameValuePair("action", "reg"));
		param.add(new BasicNameValuePair("username", model.getUserName()));
		param.add(new BasicNameValuePair("password", model.getPassword()));
		param.add(new BasicNameValuePair("email", model.getEmail()));
		param.add(new BasicNameValuePair("mac", phoneInfo.getMacAddress()));
		param.add(new BasicNameValuePair("Remark", "MAC:"));

		String reslut = NetWork.SendPostToServer(param);
		if(reslut == null || reslut.equals("error"))
		{
			return null;
		}
		else 
		{
			model=jsonToUser(reslut);
			if(model != null)
			{
				saveUserParam(model);
			}
		}
		return model;
	}

	/**
	 * Returns the raw reply unparsed, or an empty string if building or sending throws.
	 */
	public String existsName(String name)
	{
		String reslut="";
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "existsname"));
			param.add(new BasicNameValuePair("username", name));
			 reslut = NetWork.SendPostToServer(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}

	/**
	 * Exceptions are caught and logged, so callers get null instead: an unparsable reply makes
	 * jsonToUser return null, saveUserParam then throws on it, and null is returned.
	 */
	public UserModel Login(String userName, String password){
		UserModel model =null;
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "login"));
			param.add(new BasicNameValuePair("username", userName));
			param.add(new BasicNameValuePair("password", password));
			param.add(new BasicNameValuePair("mac", new PhoneInfo().getMacAddress()));
			param.add(new BasicNameValuePair("Remark", new PhoneInfo().getIMSI()));
			param.add(new BasicNameValuePair("IMSI", new PhoneInfo().getIMSI()));
			
			String reslut = NetWork.SendPostToServer(param);
			if(reslut.equals("error"))
			{
				model=null;
			}
			else 
			{
				model=jsonToUser(reslut);
				saveUserParam(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	
	public UserModel getUserParam() {
		SharedPreferences sp = BMapApiDemoApp.context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		UserModel model = null;
		if (sp != null) {
			model = new UserModel();
			// The id is stored as text, so it is parsed back; a missing key gives "0" and thus id
			// 0.
			model.setId(Integer.parseInt(sp.getString("id", "0")));
			model.setUserName(sp.getString("userName", null));
			// saveUserParam removes this key, so after a save this yields null.
			model.setPassword(sp.getString("password", null));
		}
		return model;
	}
	
	public void saveUserParam(UserModel model) {
		SharedPreferences sharedPreferences = BMapApiDemoApp.context
				.getSharedPreferences("user", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("id", String.valueOf(model.getId()));
		editor.putString("userName", model.getUserName());
		editor.remove("password");
		// Email is stored here but getUserParam does not read it back.
		editor.putString("email", model.getEmail());
		// commit writes synchronously; its success flag is ignored.
		editor.commit();
	}
	
	public void clearUserParam()
	{
		SharedPreferences sharedPreferences = BMapApiDemoApp.context
				.getSharedPreferences("user", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if(editor!=null)
		{
			editor.clear();
		}
		editor.commit();
	}

	private UserModel jsonToUser(String jsonData) {
		UserModel model = new UserModel();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			// Each element overwrites the same fields, so the last object wins: two objects with
			// ids 1 and 2 give id 2. An empty array returns a fresh model, not null.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				model.setId(jsonObject.getInt("id"));
				model.setUserName(jsonObject.getString("userName"));
				model.setPassword(jsonObject.getString("password"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Non-array text or a missing key ends here and yields null.
			model = null;
		}
		return model;
	}

}
