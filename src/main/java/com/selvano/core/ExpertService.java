/*
 * Fetches hospital experts from the remote server, caches them in the SQLite table Expert and
 * reads that cache back. getList and getServerModel map the server's short JSON keys onto
 * ExpertModel fields and insert each parsed expert through save. getCacheList, getMaxId and
 * getMinId query one hospital's cached rows. Each database method opens and closes its own
 * connection, and all methods are synchronized on the instance, so the nested save calls re-enter
 * the same lock.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.ExpertModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertService {
	
	/**
	 * Inserts one Expert row from eleven model fields, with "id" as the null-column hack. SWT is
	 * not among them, so it does not reach the cache and getCacheList returns it unset. Errors are
	 * printed and swallowed.
	 */
	public synchronized void save(ExpertModel model){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ExpertId", model.getExpertId());
			cv.put("HosId", model.getHosId());
			cv.put("AdmoffId", model.getAdmoffId());
			cv.put("AdmoffName", model.getAdmoffName());
			cv.put("ExpertName", model.getExpertName());
			cv.put("ExpertSex", model.getExpertSex());
			cv.put("ExpertPhoto", model.getExpertPhoto());
			cv.put("ProfessionalTitle", model.getProfessionalTitle());
			cv.put("ExpertIntro", model.getExpertIntro());
			cv.put("Expertise", model.getExpertise());
			cv.put("DocId", model.getDocId());
			database.insert("Expert", "id", cv);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null)
				database.close();
		}
	}
	
	/**
	 * Returns one hospital's cached experts, highest ExpertId first, with all eleven stored
	 * columns but no SWT. After an error the list holds the rows read before it.
	 */
	public synchronized List<ExpertModel> getCacheList(int hosid){
		List<ExpertModel> list = new ArrayList<ExpertModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.query("Expert", new String[]{
					"ExpertId",
					"HosId",
					"AdmoffId",
					"AdmoffName",
					"ExpertName",
					"ExpertSex",
					"ExpertPhoto",
					"ProfessionalTitle",
					"ExpertIntro",
					"Expertise",
					"DocId"
			}, "HosId=?",new String[]{String.valueOf(hosid)},null,null,"ExpertId desc");
			while(c.moveToNext()){
				ExpertModel model = new ExpertModel();
				model.setExpertId(c.getInt(c.getColumnIndex("ExpertId")));
				model.setHosId(c.getInt(c.getColumnIndex("HosId")));
				model.setAdmoffId(c.getString(c.getColumnIndex("AdmoffId")));
				model.setAdmoffName(c.getString(c.getColumnIndex("AdmoffName")));
				model.setExpertName(c.getString(c.getColumnIndex("ExpertName")));
				model.setExpertSex(c.getString(c.getColumnIndex("ExpertSex")));
				model.setExpertPhoto(c.getString(c.getColumnIndex("ExpertPhoto")));
				model.setProfessionalTitle(c.getString(c.getColumnIndex("ProfessionalTitle")));
				model.setExpertIntro(c.getString(c.getColumnIndex("ExpertIntro")));
				model.setExpertise(c.getString(c.getColumnIndex("Expertise")));
				model.setDocId(c.getInt(c.getColumnIndex("DocId")));
				list.add(model);
			}
		} catch (Exception e) {
			System.out.println(e.getStackTrace());
		}finally{
			if(c != null && !c.isClosed())
				c.close();
			if(database != null)
				database.close();
		}
		return list;
	}
	
	/**
	 * Largest cached ExpertId for the hospital; an empty match gives a single NULL row that getInt
	 * reads as 0, and errors also leave 0.
	 */
	public synchronized int getMaxId(int hosid){
		int result = 0;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c =  database.rawQuery("select max(ExpertId) as ExpertId from Expert where HosId=? ",new String[]{String.valueOf(hosid)});
			while(c.moveToNext()){
				result = c.getInt(c.getColumnIndex("ExpertId"));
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
	 * Smallest cached ExpertId for the hospital, 0 when none are cached or the query fails.
	 */
	public synchronized int getMinId(int hosid){
		int result = 0;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c =  database.rawQuery("select min(ExpertId) as ExpertId from Expert where HosId=? ",new String[]{String.valueOf(hosid)});
			while(c.moveToNext()){
				result = c.getInt(c.getColumnIndex("ExpertId"));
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
	 * Posts action gethosexperts with hosid, loadtype and expertid and returns one model per array
	 * element, each also inserted through save. A reply of exactly "error" gives an empty list; a
	 * null reply makes equals throw, which the catch also turns into an empty list. DocId is never
	 * set from the reply, so saved rows carry the model's default for it.
	 */
	public synchronized List<ExpertModel> getList(int expertid,int hosid,String loadtype){
		List<ExpertModel> list = new ArrayList<ExpertModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "gethosexperts"));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			param.add(new BasicNameValuePair("expertid", String.valueOf(expertid)));
			String reslut = NetWork.SendPostToServer(param);
			if(!reslut.equals("error"))
			{
				JSONArray jsonArray = new JSONArray(reslut);
				for (int i = 0; i < jsonArray.length(); i++) {
					ExpertModel m =  new ExpertModel();
					JSONObject o = jsonArray.getJSONObject(i);
					// Keys map as ID to ExpertId, YYID to HosId, KSID to AdmoffId, KS to
					// AdmoffName, XM to name, XB to sex, TX to photo, ZC to title, SC to
					// Expertise, JJ to intro and YSSWT to SWT; a missing key throws and ends the
					// loop, keeping earlier items.
					m.setExpertId(o.getInt("ID"));
					m.setHosId(o.getInt("YYID"));
					m.setAdmoffId(o.getString("KSID"));
					m.setAdmoffName(o.getString("KS"));
					m.setExpertName(o.getString("XM"));
					m.setExpertSex(o.getString("XB"));
					m.setExpertPhoto(o.getString("TX"));
					m.setProfessionalTitle(o.getString("ZC"));
					m.setExpertise(o.getString("SC"));
					m.setExpertIntro(o.getString("JJ"));
					m.setSWT(o.getString("YSSWT"));
					list.add(m);
					// Saved right after being listed, so a failure later in the array leaves
					// earlier experts both returned and cached.
					save(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	

	/**
	 * Fetches one expert with action expert and always returns a non-null model. Every array
	 * element is written into the same object and saved, so with several elements the last one's
	 * values are returned. On "error", an empty array or an exception, the result holds only
	 * defaults, plus any fields filled before the failure.
	 */
	public synchronized ExpertModel getServerModel(int expertid){
		ExpertModel m = new ExpertModel();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "expert"));
			param.add(new BasicNameValuePair("expertid", String.valueOf(expertid)));
			String reslut = NetWork.SendPostToServer(param);
			if(!reslut.equals("error"))
			{
				JSONArray jsonArray = new JSONArray(reslut);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.getJSONObject(i);
					m.setExpertId(o.getInt("ID"));
					m.setHosId(o.getInt("YYID"));
					m.setAdmoffId(o.getString("KSID"));
					m.setAdmoffName(o.getString("KS"));
					m.setExpertName(o.getString("XM"));
					m.setExpertSex(o.getString("XB"));
					m.setExpertPhoto(o.getString("TX"));
					m.setProfessionalTitle(o.getString("ZC"));
					m.setExpertIntro(o.getString("JJ"));
					m.setExpertise(o.getString("SC"));
					m.setSWT(o.getString("YSSWT"));
					save(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}
	
}
