/*
 * Posts comments to a server and fetches them by hospital id, copying each fetched comment into
 * the local Comment table. getList sends id, hosid and loadtype, then calls saveLoacl for every
 * parsed row. getCacheList, getMaxId and getMinId read that table filtered by CHHosID. save only
 * posts and leaves the table unchanged. Methods synchronize on the instance and each opens and
 * closes its own database handle.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.CommentModel;
import com.selvano.core.model.DiseaseModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentService {
	/**
	 * Static, so one list is shared by every instance; the per-instance locks on the methods do
	 * not cover it.
	 */
	public static List<DiseaseModel> disList = new ArrayList<DiseaseModel>();// 缓存的疾病列表

	/**
	 * 保存
	 * 
	 * @param model
	 * @return
	 */
	public synchronized int save(CommentModel model) {
		int result = 0;
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "addcomment"));
			param.add(new BasicNameValuePair("content", model.getCHContent()));
			param.add(new BasicNameValuePair("chname", model.getCHName()));
			param.add(new BasicNameValuePair("hosid", String.valueOf(model
					.getCHHosID())));
			String reslut = NetWork.SendPostToServer(param);
			// The reply must parse as an integer, else 0 is returned. The new comment is not
			// cached, so getCacheList shows it only after a getList brings it back.
			result = Integer.parseInt(reslut);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 缓存保存
	 * @param model
	 */
	public synchronized void saveLoacl(CommentModel model){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database=null;
		try{
			database=dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("CHID", model.getCHID());
			cv.put("CHContent", model.getCHContent());
			cv.put("CHComTime", model.getCHComTime());
			cv.put("CHName", model.getCHName());
			cv.put("CHHosID", model.getCHHosID());
			// Nothing here removes earlier rows first, so whether a repeated CHID adds a second
			// row depends on the table's own constraints; a failed insert returns -1 instead of
			// throwing.
			database.insert("Comment", "CHID", cv);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database!=null){
				database.close();
			}
		}
	}
	
	/**
	 * 缓存查询
	 */
	public synchronized List<CommentModel> getCacheList(int hosid){
		List<CommentModel> list=new ArrayList<CommentModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// Only rows for the given hospital are read, sorted by CHID descending so the highest
			// id comes first.
			c = database.query("Comment", new String[] { "CHID", "CHContent",
					"CHComTime", "CHName", "CHHosID" }, "CHHosID=?", new String[]{String.valueOf(hosid)},
					null, null, "CHID DESC");
			while (c.moveToNext()) {
				CommentModel model=new CommentModel();
				model.setCHID(c.getInt(c.getColumnIndex("CHID")));
				model.setCHContent(c.getString(c.getColumnIndex("CHContent")));
				model.setCHHosID(c.getInt(c.getColumnIndex("CHHosID")));
				model.setCHComTime(c.getString(c.getColumnIndex("CHComTime")));
				model.setCHName(c.getString(c.getColumnIndex("CHName")));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && (!c.isClosed())) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;
	}
	
	/**
	 * 查询
	 * 
	 * @param id
	 * @param hosid
	 * @param loadtype
	 * @return
	 */
	public synchronized List<CommentModel> getList(int id,int hosid, String loadtype) {
		List<CommentModel> list = new ArrayList<CommentModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "comments"));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			String result = NetWork.SendPostToServer(param);
			// Replies of six characters or fewer give an empty list. If a later object lacks a
			// key, the exception ends the loop. The rows parsed before it are both returned and
			// already cached.
			if (result != null && result.length() > 6) {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);
					CommentModel model=new CommentModel();
					model.setCHID(c.getInt("CHID"));
					model.setCHContent(c.getString("CHContent"));
					model.setCHHosID(c.getInt("CHHosID"));
					model.setCHComTime(c.getString("CHComTime"));
					model.setCHName(c.getString("CHName"));
					list.add(model);
					//缓存到本地
					saveLoacl(model);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取最大值
	 * @return
	 */
	public synchronized int getMaxId(int hosid) {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		int result=0;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// An aggregate over no matching rows still yields one row holding NULL, so the loop
			// runs once; result stays 0 only if the query throws.
			c = database.rawQuery("select max(CHID) as CHID from Comment where CHHosID=? ", new String[]{String.valueOf(hosid)});
			while (c.moveToNext()) {
				 result=c.getInt(c.getColumnIndex("CHID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && (!c.isClosed())) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}
	
	/**
	 * 获取最小ID
	 * @return
	 */
	public synchronized int getMinId(int hosid){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		int result=0;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// Same shape as getMaxId but with min, so the smallest cached CHID for the hospital is
			// read.
			c = database.rawQuery("select min(CHID) as CHID from Comment where CHHosID=? ", new String[]{String.valueOf(hosid)});
			while (c.moveToNext()) {
				 result=c.getInt(c.getColumnIndex("CHID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && (!c.isClosed())) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}
}
