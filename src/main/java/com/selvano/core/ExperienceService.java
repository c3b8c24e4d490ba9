/*
 * Sends user experience posts for a hospital to the remote server and keeps a local copy of
 * fetched experiences in the SQLite table Experience. getList downloads a batch and inserts each
 * item through saveLocal, getCacheList reads one hospital's cached rows newest first, and getMaxId
 * and getMinId report the range of cached UExId values for a hospital. Every database method opens
 * and closes its own connection, and all methods are synchronized on the service instance.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.ExperienceModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceService {
	
	
	/**
	 * Posts a new experience with action addexperience and returns the server's reply parsed as an
	 * int. Nothing is written locally here. If building the parameters throws, for example when
	 * model is null, 0 is returned before any request is sent.
	 */
	public synchronized int save(ExperienceModel model){
		int result = 0;
		List<NameValuePair> param;
		try {
			param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action","addexperience"));
			param.add(new BasicNameValuePair("content",model.getUExContent()));
			param.add(new BasicNameValuePair("name",model.getFromUserName()));
			param.add(new BasicNameValuePair("hosid",String.valueOf(model.getHosId())));
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		try {
			result  =  Integer.parseInt(NetWork.SendPostToServer(param));
		} catch (Exception e) {
			// a failed request or non-numeric reply leaves the result at 0
		}
		return result;
	}
	
	
	/**
	 * Inserts one Experience row with all six fields, UExId as the null-column hack; errors are
	 * printed and swallowed, and the connection closes in finally.
	 */
	public synchronized void saveLocal(ExperienceModel model){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("UExId", model.getUExId());
			cv.put("UExContent", model.getUExContent());
			cv.put("AddTime", model.getAddTime());
			cv.put("FromUserName", model.getFromUserName());
			cv.put("ExpertName", model.getExpertName());
			cv.put("HosId", model.getHosId());
			database.insert("Experience", "UExId", cv);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null)
				database.close();
		}
	}
	
	/**
	 * Returns one hospital's cached experiences ordered by UExId descending, so higher ids come
	 * first. An empty list means no cached rows or a failed query; an error partway keeps the rows
	 * already read.
	 */
	public synchronized List<ExperienceModel> getCacheList(int hosid){
		List<ExperienceModel> list = new ArrayList<ExperienceModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.query("Experience", new String[]{
					"UExId",
					"UExContent",
					"AddTime",
					"FromUserName",
					"HosId",
					"ExpertName"
					},"HosId=?",new String[]{String.valueOf(hosid)}, null, null, "UExId DESC");
			while(c.moveToNext()){
				ExperienceModel model = new ExperienceModel();
				model.setAddTime(c.getString(c.getColumnIndex("AddTime")));
				model.setFromUserName(c.getString(c.getColumnIndex("FromUserName")));
				model.setHosId(c.getInt(c.getColumnIndex("HosId")));
				model.setUExContent(c.getString(c.getColumnIndex("UExContent")));
				model.setUExId(c.getInt(c.getColumnIndex("UExId")));
				model.setExpertName(c.getString(c.getColumnIndex("ExpertName")));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null && !c.isClosed())
				c.close();
			if(database != null)
				database.close();
		}
		
		return list;
	}
	
	/**
	 * Posts action experiences with id, hmuid, hosid and loadtype and parses the reply as a JSON
	 * array. Each item is added to the returned list and then inserted through saveLocal, which
	 * re-enters this instance's lock. If parsing fails at element n, the first n items are
	 * returned and stay cached; a reply that is not an array gives an empty list.
	 */
	public synchronized List<ExperienceModel> getList(int id ,int hosid,int hmuid,String loadtype){
		List<ExperienceModel> list = new ArrayList<ExperienceModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "experiences"));
			param.add(new BasicNameValuePair("id",String.valueOf(id)));
			param.add(new BasicNameValuePair("hmuid", String.valueOf(hmuid)));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			String result = NetWork.SendPostToServer(param);
			JSONArray jsonArray = new JSONArray(result);
			for(int i = 0 ; i < jsonArray.length(); i ++){
				ExperienceModel model =  new ExperienceModel();
				JSONObject c = jsonArray.getJSONObject(i);
				model.setAddTime(c.getString("AddTime"));
				model.setFromUserName(c.getString("FromUserName"));
				model.setHosId(c.getInt("HosId"));
				model.setUExContent(c.getString("UExContent"));
				model.setUExId(c.getInt("UExId"));
				model.setExpertName(c.getString("ExpertName"));
				list.add(model);
				saveLocal(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns the largest cached UExId for the hospital, or 0 on error. max() always yields
	 * exactly one row; with no matching rows its value is NULL, which Android's SQLite cursor
	 * reads as 0 from getInt.
	 */
	public synchronized int getMaxId(int hosid){
		int result = 0;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.rawQuery("select max(UExId) as UExId from Experience " +
					"where HosId=? ",new String[]{String.valueOf(hosid)});
			// Runs once, for the single aggregate row.
			while(c.moveToNext()){
				result = c.getInt(c.getColumnIndex("UExId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null && !c.isClosed())
				c.close();
			if(database != null)
				database.close();
		}
		return result;
	}
	
	/**
	 * Same as getMaxId but for the smallest cached UExId; 0 also results when the hospital has no
	 * cached rows or the query fails.
	 */
	public synchronized int getMinId(int hosid){
		int result = 0;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.rawQuery("select min(UExId) as UExId from Experience " +
					"where HosId=? ",new String[]{String.valueOf(hosid)});
			while(c.moveToNext()){
				result = c.getInt(c.getColumnIndex("UExId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null && !c.isClosed())
				c.close();
			if(database != null)
				database.close();
		}
		return result;
	}
}
