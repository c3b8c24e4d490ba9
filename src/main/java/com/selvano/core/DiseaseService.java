/*
 * Keeps disease records in the local SQLite table Disease and fills gaps from the remote server.
 * Each method opens its own DataBaseOpenHelper connection and closes it in a finally block, so no
 * database handle outlives a call. All methods are synchronized on the service instance, and
 * getModel calls getModelLocal and update while already holding that lock. getModel reads the
 * local row first and posts to the server only when the row is missing or has no intro, then
 * writes the fetched fields back through update. Search runs either locally with a LIKE match or
 * remotely, filling only a few fields per result.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.DiseaseModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiseaseService {
	
	
	/**
	 * Inserts one Disease row from all twelve model fields, with SickPlaID as the null-column
	 * hack. Any exception, including a failed open, is printed and dropped, so the method returns
	 * normally either way; the database is closed in finally whether or not the insert ran.
	 */
	public synchronized void save(DiseaseModel model){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			cv.put("SickPlaID", model.getSickPlaID());
			cv.put("SickPlaAdmOffID", model.getSickPlaAdmOffID());
			cv.put("SickPlaName", model.getSickPlaName());
			cv.put("SickPlaIntro", model.getSickPlaIntro());
			cv.put("bingyin", model.getBingyin());
			cv.put("tizhen", model.getTizhen());
			cv.put("huayan", model.getHuayan());
			cv.put("bingfa", model.getBingfa());
			cv.put("zhiliao", model.getZhiliao());
			cv.put("jianbie", model.getJianbie());
			cv.put("Letter",model.getLetter());
			cv.put("KsSort", model.getKsSort());
			database.insert("Disease", "SickPlaID", cv);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null)
				database.close();
		}
	}
	
	/**
	 * Rewrites every column, the id included, of the rows whose SickPlaID equals the model's id.
	 * An id with no row changes nothing and adds no row, so the data persists only if save ran for
	 * that id first. Errors are printed and swallowed as in save.
	 */
	public synchronized void update(DiseaseModel model){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			cv.put("SickPlaID", model.getSickPlaID());
			cv.put("SickPlaAdmOffID", model.getSickPlaAdmOffID());
			cv.put("SickPlaName", model.getSickPlaName());
			cv.put("SickPlaIntro", model.getSickPlaIntro());
			cv.put("bingyin", model.getBingyin());
			cv.put("tizhen", model.getTizhen());
			cv.put("huayan", model.getHuayan());
			cv.put("bingfa", model.getBingfa());
			cv.put("zhiliao", model.getZhiliao());
			cv.put("jianbie", model.getJianbie());
			cv.put("Letter",model.getLetter());
			cv.put("KsSort", model.getKsSort());
			database.update("Disease", cv, "SickPlaID=?",new String[] { String.valueOf(model.getSickPlaID()) });
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null)
				database.close();
		}
	}
	
	/**
	 * Returns the cached disease with this id, or null when no row matches or the query fails. If
	 * several rows share the id, each loop pass replaces model, so the last row the cursor yields
	 * wins.
	 */
	public synchronized DiseaseModel getModelLocal(int id){
		DiseaseModel model = null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.query("Disease",
					new String[] { "SickPlaID",
							"SickPlaAdmOffID",
							"SickPlaName",
							"Letter",
							"SickPlaIntro",
							"bingyin",
							"tizhen",
							"huayan",
							"jianbie",
							"bingfa",
							"zhiliao",
							"KsSort" },
							"SickPlaID=?", new String[] { String.valueOf(id) },
							null, null, null);
			while (c.moveToNext()) {
				model = setModel(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null && !c.isClosed())
				c.close();
			if(database != null)
				database.close();
		}
		return model;
	}
	
	/**
	 * Returns the local record when it already has an intro; otherwise posts action modelsickpla
	 * and writes each returned element back via update. An empty server array leaves model as the
	 * local value, possibly null. With several elements the last one is returned. A failure
	 * partway returns whatever model last held, which can be a server model with only some fields
	 * set.
	 */
	public synchronized DiseaseModel getModel(int id){
		DiseaseModel model = getModelLocal(id);
		// A row whose SickPlaIntro is NULL counts as not yet downloaded, even if its other columns
		// are filled.
		if(model == null || model.getSickPlaIntro() == null)
		{
			// Keeps the local copy, because model is reassigned for each server element.
			DiseaseModel cached = model;
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("key", Global.intentKey));
				param.add(new BasicNameValuePair("action", "modelsickpla"));
				param.add(new BasicNameValuePair("id",String.valueOf(id)));
				String jsonData = NetWork.SendPostToServer(param);
				JSONArray jsonArray = new JSONArray(jsonData);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.getJSONObject(i);
					model = new DiseaseModel();
					model.setSickPlaName(o.getString("SickPlaName"));
					model.setSickPlaID(o.getInt("SickPlaID"));
					model.setLetter(o.getString("Letter"));
					model.setSickPlaIntro(o.getString("SickPlaIntro"));
					model.setBingyin(o.getString("bingyin"));
					model.setTizhen(o.getString("tizhen"));
					model.setJianbie(o.getString("jianbie"));
					model.setBingfa(o.getString("bingfa"));
					model.setZhiliao(o.getString("zhiliao"));
					model.setHuayan(o.getString("huayan"));
					// The server sends no department or sort, so the cached row's are kept. Written
					// back through update, which changes an existing row only, so a disease absent
					// locally is returned but not cached.
					if (cached != null) {
						model.setSickPlaAdmOffID(cached.getSickPlaAdmOffID());
						model.setKsSort(cached.getKsSort());
					}
					update(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * Matches names containing the argument anywhere, e.g. "flu" becomes "%flu%", sorted by Letter
	 * then name, and fills only id, name, letter and KsSort. The argument is bound as a parameter,
	 * but % or _ inside it still act as LIKE wildcards, and a null argument becomes "%null%"
	 * through string concatenation. An error partway returns the rows read so far.
	 */
	public synchronized  List<DiseaseModel> getSearchDis(String SickPlaName){
		List<DiseaseModel> list = new ArrayList<DiseaseModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.rawQuery("select SickPlaID,SickPlaName,Letter,KsSort from Disease where SickPlaName like ? order by Letter asc,SickPlaName ASC",new String[]{"%"+SickPlaName+"%"});
			while(c.moveToNext()){
				DiseaseModel model = new DiseaseModel();
				model.setSickPlaID(c.getInt(c.getColumnIndex("SickPlaID")));
				model.setSickPlaName(c.getString(c.getColumnIndex("SickPlaName")));
				model.setLetter(c.getString(c.getColumnIndex("Letter")));
				model.setKsSort(c.getInt(c.getColumnIndex("KsSort")));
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
	 * Posts the keyword with action getsearchdis and returns id, name and letter per element;
	 * KsSort and the detail fields keep the model defaults, and nothing is cached locally.
	 */
	public synchronized List<DiseaseModel> getServerSearchDis(String keyword){
		List<DiseaseModel> list = new ArrayList<DiseaseModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key",Global.intentKey));
			param.add(new BasicNameValuePair("action","getsearchdis"));
			param.add(new BasicNameValuePair("keyword",keyword));
			String reslut = NetWork.SendPostToServer(param);
			// Replies of ten characters or fewer are never parsed, so an empty array "[]" (two
			// characters), a short text such as "error", or a null reply all give an empty list.
			if(reslut != null && reslut.length() > 10)
			{
				JSONArray jsonArray = new JSONArray(reslut);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.getJSONObject(i);
					DiseaseModel model = new DiseaseModel();
					model.setSickPlaName(o.getString("SickPlaName"));
					model.setSickPlaID(o.getInt("SickPlaID"));
					model.setLetter(o.getString("Letter"));
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Builds a model from the cursor's current row by column name, so the cursor must already sit
	 * on a row and the query must have selected every column read here; otherwise getColumnIndex
	 * returns -1 and the read fails.
	 */
	public synchronized DiseaseModel setModel(Cursor c){
		DiseaseModel model = new DiseaseModel();
		model.setSickPlaID(c.getInt(c.getColumnIndex("SickPlaID")));
		model.setSickPlaName(c.getString(c.getColumnIndex("SickPlaName")));
		model.setLetter(c.getString(c.getColumnIndex("Letter")));
		model.setSickPlaIntro(c.getString(c.getColumnIndex("SickPlaIntro")));
		model.setBingyin(c.getString(c.getColumnIndex("bingyin")));
		model.setHuayan(c.getString(c.getColumnIndex("huayan")));
		model.setTizhen(c.getString(c.getColumnIndex("tizhen")));
		model.setJianbie(c.getString(c.getColumnIndex("jianbie")));
		model.setBingfa(c.getString(c.getColumnIndex("bingfa")));
		model.setZhiliao(c.getString(c.getColumnIndex("zhiliao")));
		model.setKsSort(c.getInt(c.getColumnIndex("KsSort")));
		return model;
	}
	
}
