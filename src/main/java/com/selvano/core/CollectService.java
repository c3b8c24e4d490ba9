/*
 * Keeps a user's collect records on a server and mirrors them in the local Collect table. save and
 * delete post an action through NetWork.SendPostToServer and then call getList. getList fetches
 * the full list for Utils.getUserId(), clears the table through delete() and re-inserts each row
 * with saveLocal. getLocalModel and getListLocal read only that table, so they see server changes
 * only after a getList has run. Every method is synchronized on the instance and opens and closes
 * its own database handle.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.CollectModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CollectService {
	/**
	 * 保存
	 * 
	 * @param model
	 * @return
	 */
	public synchronized int save(CollectModel model) {
		// Stays 0 if the post or the integer parse throws; the model's id is set only after the
		// reply parses.
		int result = 0;
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "addcollect"));
			param.add(new BasicNameValuePair("title", model.getTitle()));
			param.add(new BasicNameValuePair("type", String.valueOf(model
					.getType())));
			param.add(new BasicNameValuePair("objectid", String.valueOf(model
					.getObjectId())));
			param.add(new BasicNameValuePair("userid", String.valueOf(model
					.getUserId())));
			param.add(new BasicNameValuePair("hosid", String.valueOf(model
					.getHosId())));
			String reslut = NetWork.SendPostToServer(param);
			// The reply must be a bare integer; it becomes both the return value and the new
			// record's id.
			result = Integer.parseInt(reslut);
			model.setId(result);
			// Refreshes the local table so the new record appears in getListLocal, and the
			// returned list is discarded. The refresh asks for the list of Utils.getUserId(), not
			// model.getUserId().
			getList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除
	 * 
	 * @param id
	 * @return
	 */
	public synchronized int delete(int id) {
		int result = 0;
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "delcollect"));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			String result_string = NetWork.SendPostToServer(param);
			// Because the refresh follows the parse, a reply that is not an integer skips getList
			// and leaves the local table as it was, returning 0.
			result = Integer.parseInt(result_string);
			getList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public synchronized List<CollectModel> getList() {
		// Callers get an empty list, never null, when the request or the parse fails.
		List<CollectModel> list = new ArrayList<CollectModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "collectlist"));
			param.add(new BasicNameValuePair("userid", String.valueOf(Utils
					.getUserId())));
			String reslut = NetWork.SendPostToServer(param);
			// Replies of six characters or fewer skip parsing and leave the list empty. A missing
			// key in any object throws, jumping past the table rewrite below.
			if (reslut != null && reslut.length() > 6) {
				JSONArray jsonArray = new JSONArray(reslut);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CollectModel model = new CollectModel();
					model.setId(jsonObject.getInt("ID"));
					model.setTitle(jsonObject.getString("Title"));
					model.setType(jsonObject.getInt("Type"));
					model.setObjectId(jsonObject.getInt("ObjectId"));
					model.setUserId(jsonObject.getInt("UserId"));
					model.setHosId(jsonObject.getInt("HosId"));
					list.add(model);
				}
			}
			// The local table is replaced only once the reply has been read and parsed in full.
			if (reslut != null && !reslut.equals("error")) {
				// A reply that is not "error" but too short to parse, such as "[]", still reaches
				// here and empties the table with nothing re-inserted.
				delete();
				// The JSON carries no CreateTime, so rows written here hold whatever CollectModel
				// reports for it by default.
				for (CollectModel model : list) {
					saveLocal(model);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除本地纪录
	 */
	public synchronized void delete() {
		// Each call builds its own helper and closes the database in finally, so no handle
		// outlives the call.
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// SQLite ignores case in column names, so "id" matches the ID column; rows whose ID is
			// 0 or less are kept.
			database.delete("Collect", "id>?", new String[] { "0" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 保存到本地
	 */
	public synchronized void saveLocal(CollectModel model) {
		DataBaseOpenHelper dbBaseOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase db = null;
		try {
			db = dbBaseOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ID", model.getId());
			cv.put("Title", model.getTitle());
			cv.put("Type", model.getType());
			cv.put("CreateTime", model.getCreateTime());
			cv.put("ObjectId", model.getObjectId());
			cv.put("UserID", model.getUserId());
			cv.put("HosId", model.getHosId());
			// insert reports failure by returning -1 instead of throwing, and that value is not
			// checked, so a rejected row gives no signal to getList.
			db.insert("Collect", "ID", cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 获取本地内容
	 * 
	 * @param objectid
	 * @param type
	 * @return
	 */
	public synchronized CollectModel getLocalModel(int objectid, int type) {
		DataBaseOpenHelper dbBaseOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase db = null;
		Cursor sqlCursor = null;
		CollectModel model = null;
		try {
			// A writable handle is opened even though this method only reads.
			db = dbBaseOpenHelper.getWritableDatabase();
			sqlCursor = db
					.rawQuery(
							"select ID,Title,Type,CreateTime,ObjectId,UserID,HosId from Collect where ObjectId=? and Type=?",
							new String[] { String.valueOf(objectid),
									String.valueOf(type) });
			// Each pass overwrites model, so when several rows share objectid and type the last
			// one returned wins; with no match or on error the result is null.
			while (sqlCursor.moveToNext()) {
				model = new CollectModel();
				model.setCreateTime(sqlCursor.getString(sqlCursor
						.getColumnIndex("CreateTime")));
				model.setId(sqlCursor.getInt(sqlCursor.getColumnIndex("ID")));
				model.setObjectId(sqlCursor.getInt(sqlCursor
						.getColumnIndex("ObjectId")));
				model.setTitle(sqlCursor.getString(sqlCursor
						.getColumnIndex("Title")));
				model.setType(sqlCursor.getInt(sqlCursor.getColumnIndex("Type")));
				model.setUserId(sqlCursor.getInt(sqlCursor
						.getColumnIndex("UserID")));
				model.setHosId(sqlCursor.getInt(sqlCursor
						.getColumnIndex("HosId")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqlCursor != null && (!sqlCursor.isClosed())) {
				sqlCursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return model;
	}

	/**
	 * 获取本地收藏的列表
	 * 
	 * @param type
	 * @return
	 */
	public synchronized List<CollectModel> getListLocal(int type) {
		DataBaseOpenHelper dbBaseOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase db = null;
		Cursor sqlCursor = null;
		// Returns an empty list, not null, when no row has the type or the query fails.
		List<CollectModel> list = new ArrayList<CollectModel>();
		try {
			db = dbBaseOpenHelper.getWritableDatabase();
			sqlCursor = db
					.rawQuery(
							"select ID,Title,Type,CreateTime,ObjectId,UserID,HosId from Collect where  Type=?",
							new String[] { String.valueOf(type) });
			while (sqlCursor.moveToNext()) {
				CollectModel model = new CollectModel();
				model.setCreateTime(sqlCursor.getString(sqlCursor
						.getColumnIndex("CreateTime")));
				model.setId(sqlCursor.getInt(sqlCursor.getColumnIndex("ID")));
				model.setObjectId(sqlCursor.getInt(sqlCursor
						.getColumnIndex("ObjectId")));
				model.setTitle(sqlCursor.getString(sqlCursor
						.getColumnIndex("Title")));
				model.setType(sqlCursor.getInt(sqlCursor.getColumnIndex("Type")));
				model.setUserId(sqlCursor.getInt(sqlCursor
						.getColumnIndex("UserID")));
				model.setHosId(sqlCursor.getInt(sqlCursor
						.getColumnIndex("HosId")));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqlCursor != null && (!sqlCursor.isClosed())) {
				sqlCursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
}
