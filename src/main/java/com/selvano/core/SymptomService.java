/*
 * Keeps symptom records in the local SQLite table Symptom and fetches them from the server.
 * getModel posts an ID, fills a SymptomModel from the JSON reply and stores it through save with
 * IsUpdate 1, after which getModelLocal can read it back. getListByBody and getListByName return
 * summary rows sorted by FirstLetter then Name, and getServerListByName runs the name search on
 * the server instead. Each database method opens its connection through a new DataBaseOpenHelper
 * and closes it in finally. The synchronized methods all lock this instance, so the call to save
 * from getModel re-enters a lock the thread already holds.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.SymptomModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SymptomService {
	

	/**
	 * Inserts a full row. Each value goes through String.valueOf, so numbers are stored as text
	 * and a null field becomes the text "null" rather than SQL NULL. Exceptions are printed and
	 * swallowed, and insert signals failure by returning -1, which this method does not pass on.
	 */
	public synchronized void save(SymptomModel model) {

		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ID", String.valueOf(model.getID()));
			cv.put("Name", String.valueOf(model.getName()));
			cv.put("Body", String.valueOf(model.getBody()));
			cv.put("Admoff", String.valueOf(model.getAdmoff()));
			cv.put("Sick", String.valueOf(model.getSick()));
			cv.put("jiancha", String.valueOf(model.getJiancha()));
			cv.put("Intro", String.valueOf(model.getIntro()));
			cv.put("Explain", String.valueOf(model.getExplain()));
			cv.put("bingyin", String.valueOf(model.getBingyin()));
			cv.put("zhenduan", String.valueOf(model.getZhenduan()));
			cv.put("jianbie", String.valueOf(model.getJianbie()));
			cv.put("yufang", String.valueOf(model.getYufang()));
			cv.put("AddTime", String.valueOf(model.getAddTime()));
			cv.put("EditTime", String.valueOf(model.getEditTime()));
			cv.put("BrowCount", String.valueOf(model.getBrowCount()));
			cv.put("AddUserID", String.valueOf(model.getAddUserID()));
			cv.put("EditUserID", String.valueOf(model.getEditUserID()));
			cv.put("urlpath", String.valueOf(model.getUrlpath()));
			cv.put("templatePath", String.valueOf(model.getTemplatePath()));
			cv.put("keywords", String.valueOf(model.getKeywords()));
			cv.put("description", String.valueOf(model.getDescription()));
			cv.put("FirstLetter", String.valueOf(model.getFirstLetter()));
			cv.put("state", String.valueOf(model.getState()));
			cv.put("htmlfreshtime", String.valueOf(model.getHtmlfreshtime()));
			cv.put("uploadTime", String.valueOf(model.getUploadTime()));
			cv.put("IsUpdate", String.valueOf(model.getIsUpdate()));
			cv.put("bendi_createState", String.valueOf(model.getBendi_createState()));
			// ID is given as the null-column hack, which SQLite needs only for an empty
			// ContentValues; cv here always carries every column.
			database.insert("Symptom", "ID", cv);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	
	/**
	 * Writes the same columns as save except ID, which selects the row; when no row has that ID
	 * nothing changes and no row is inserted.
	 */
	public synchronized void update(SymptomModel model) {

		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("Name", String.valueOf(model.getName()));
			cv.put("Body", String.valueOf(model.getBody()));
			cv.put("Admoff", String.valueOf(model.getAdmoff()));
			cv.put("Sick", String.valueOf(model.getSick()));
			cv.put("jiancha", String.valueOf(model.getJiancha()));
			cv.put("Intro", String.valueOf(model.getIntro()));
			cv.put("Explain", String.valueOf(model.getExplain()));
			cv.put("bingyin", String.valueOf(model.getBingyin()));
			cv.put("zhenduan", String.valueOf(model.getZhenduan()));
			cv.put("jianbie", String.valueOf(model.getJianbie()));
			cv.put("yufang", String.valueOf(model.getYufang()));
			cv.put("AddTime", String.valueOf(model.getAddTime()));
			cv.put("EditTime", String.valueOf(model.getEditTime()));
			cv.put("BrowCount", String.valueOf(model.getBrowCount()));
			cv.put("AddUserID", String.valueOf(model.getAddUserID()));
			cv.put("EditUserID", String.valueOf(model.getEditUserID()));
			cv.put("urlpath", String.valueOf(model.getUrlpath()));
			cv.put("templatePath", String.valueOf(model.getTemplatePath()));
			cv.put("keywords", String.valueOf(model.getKeywords()));
			cv.put("description", String.valueOf(model.getDescription()));
			cv.put("FirstLetter", String.valueOf(model.getFirstLetter()));
			cv.put("state", String.valueOf(model.getState()));
			cv.put("htmlfreshtime", String.valueOf(model.getHtmlfreshtime()));
			cv.put("uploadTime", String.valueOf(model.getUploadTime()));
			cv.put("IsUpdate", String.valueOf(model.getIsUpdate()));
			cv.put("bendi_createState", String.valueOf(model.getBendi_createState()));
			
			// The ID is bound as a selection argument, so quotes inside it need no escaping.
			database.update("Symptom", cv, "ID=?", new String[] { model.getID() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}


	/**
	 * Returns null when no row matches. Only the queried columns are filled, so fields such as
	 * Sick, AddTime or Sort are left unset; if several rows share the ID, the loop overwrites
	 * model and the last row in FirstLetter order is kept.
	 */
	public synchronized SymptomModel getModelLocal(String id) {
		SymptomModel model = null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.query("Symptom", new String[] { "ID","Name", "Body","Admoff","jiancha","Intro","Explain","bingyin","zhenduan","jianbie","yufang","description","IsUpdate" }, "ID=?",new String[] { id }, null, null, "FirstLetter ASC");
			while (c.moveToNext()) {
				model = new SymptomModel();
				model.setID(c.getString(c.getColumnIndex("ID")));
				model.setName(c.getString(c.getColumnIndex("Name")));
				model.setBody(c.getString(c.getColumnIndex("Body")));
				model.setAdmoff(c.getString(c.getColumnIndex("Admoff")));
				model.setJiancha(c.getString(c.getColumnIndex("jiancha")));
				model.setIntro(c.getString(c.getColumnIndex("Intro")));
				model.setExplain(c.getString(c.getColumnIndex("Explain")));
				model.setBingyin(c.getString(c.getColumnIndex("bingyin")));
				model.setZhenduan(c.getString(c.getColumnIndex("zhenduan")));
				model.setJianbie(c.getString(c.getColumnIndex("jianbie")));
				model.setYufang(c.getString(c.getColumnIndex("yufang")));
				model.setDescription(c.getString(c.getColumnIndex("description")));
				model.setIsUpdate(c.getInt(c.getColumnIndex("IsUpdate")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success or an exception; the null checks cover a failure before the
			// database or cursor was obtained.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return model;
	}
	
	/**
	 * Never returns null: when the reply is null, at most 6 characters long, or not a JSON array,
	 * the caller gets an empty SymptomModel without even the ID set. Every array element is copied
	 * into the same object and saved, so the last element's values are the ones returned.
	 */
	public synchronized SymptomModel getModel(String id)
	{
		SymptomModel model=new SymptomModel();
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", Global.intentKey));
		param.add(new BasicNameValuePair("action", "SymptomModel"));
		param.add(new BasicNameValuePair("id", id));		
		String jsonData = NetWork.SendPostToServer(param);
	
	
		// The length test skips short replies without parsing them, e.g. "[]" with 2 characters.
		if(jsonData!=null && jsonData.length() > 6){
			try {
				
				JSONArray jsonArray = new JSONArray(jsonData);
				for (int i = 0; i < jsonArray.length(); i++) {


					JSONObject o = jsonArray.getJSONObject(i);
					
					model.setID(id);
					model.setJiancha(o.getString("jiancha"));
					model.setIntro(o.getString("Intro"));
					model.setExplain(o.getString("Explain"));
					model.setBingyin(o.getString("bingyin"));
					model.setZhenduan(o.getString("zhenduan"));
					model.setJianbie(o.getString("jianbie"));
					model.setYufang(o.getString("yufang"));
					model.setDescription(o.getString("description"));
					model.setIsUpdate(1);
					// save inserts rather than updates, so whether a second fetch of the same ID
					// adds another row depends on the table's key on ID.
					save(model);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	
	
	/**
	 * Returns rows whose body column equals the argument, with only ID, Name, Body, Admoff,
	 * FirstLetter and Sort set, ordered by FirstLetter then Name; the list is never null and is
	 * empty when nothing matches.
	 */
	public synchronized List<SymptomModel> getListByBody(String body) {
		List<SymptomModel> list = new ArrayList<SymptomModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			
			database = dbOpenHelper.getWritableDatabase();
		
			// The filter says body and the projection says Body; SQLite column names are
			// case-insensitive, so both name the same column.
			c = database.query("Symptom", new String[] { "ID","Name","Body","Admoff", "FirstLetter","Sort" }, "body=?",new String[] { body }, null, null, "FirstLetter ASC,Name ASC");
		
			while (c.moveToNext()) {
				SymptomModel model = new SymptomModel();
				model.setID(c.getString(c.getColumnIndex("ID")));
				model.setName(c.getString(c.getColumnIndex("Name")));
				model.setBody(c.getString(c.getColumnIndex("Body")));
				model.setAdmoff(c.getString(c.getColumnIndex("Admoff")));
				model.setFirstLetter(c.getString(c.getColumnIndex("FirstLetter")));
				model.setSort(c.getInt(c.getColumnIndex("Sort")));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;
	}
	
	/**
	 * Same columns and order as getListByBody, but matches Name as a substring.
	 */
	public synchronized List<SymptomModel> getListByName(String Name) {
		
		String condtion="where Name like ?";
		
		List<SymptomModel> list = new ArrayList<SymptomModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			
			database = dbOpenHelper.getWritableDatabase();
			
			
		
			// Name is wrapped in % on both sides and bound to the placeholder, so "ache" matches
			// "Headache" (SQLite LIKE ignores ASCII case by default); a % or _ inside Name keeps
			// its wildcard meaning, and a null Name becomes the pattern "%null%".
			c = database.rawQuery("select ID,Name,Body,Admoff, FirstLetter,Sort from Symptom  " + condtion +" order by FirstLetter ASC,Name ASC", new String[] { "%" + Name + "%" });
			while (c.moveToNext()) 
			{
				SymptomModel model = new SymptomModel();
				model.setID(c.getString(c.getColumnIndex("ID")));
				model.setName(c.getString(c.getColumnIndex("Name")));
				model.setBody(c.getString(c.getColumnIndex("Body")));
				model.setAdmoff(c.getString(c.getColumnIndex("Admoff")));
				model.setFirstLetter(c.getString(c.getColumnIndex("FirstLetter")));
				model.setSort(c.getInt(c.getColumnIndex("Sort")));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;
	}
	
	/**
	 * Not synchronized and touches no database. Posts the keyword with action "searchsym" and maps
	 * each JSON element to a summary model; a reply of 6 characters or fewer gives an empty list,
	 * and if an element fails to parse, the elements before it are still returned.
	 */
	public List<SymptomModel> getServerListByName(String Name)
	{
		List<SymptomModel> list = new ArrayList<SymptomModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "searchsym"));
			param.add(new BasicNameValuePair("keyword", Name));	
			
			String jsonData = NetWork.SendPostToServer(param);
	
			if(jsonData!=null && jsonData.length() > 6){
					JSONArray jsonArray = new JSONArray(jsonData);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject c = jsonArray.getJSONObject(i);
						SymptomModel model=new SymptomModel();
						model.setID(c.getString("ID"));
						model.setName(c.getString("Name"));
						model.setBody(c.getString("Body"));
						model.setAdmoff(c.getString("Admoff"));
						// Upper-cased with the default locale, e.g. "t" from the server becomes
						// "T".
						model.setFirstLetter(c.getString("FirstLetter").toUpperCase());
						model.setSort(c.getInt("Sort"));
						list.add(model);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
