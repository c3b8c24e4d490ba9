/*
 * Sends and fetches private letters through NetWork.SendPostToServer and keeps received ones in a
 * local SQLite table named Letter, grouped by HosId. getList posts a letterlist request, parses
 * the JSON array into LetterModel objects and writes each one through saveLocal, so getCacheList
 * can later rebuild the list without the network. getMaxId and getMinId read the highest and
 * lowest stored ULId for one HosId, and a caller can pass that value as the id argument of
 * getList. Every method is synchronized on the instance, and each database method opens its own
 * connection and closes it in finally.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.LetterModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理站内信
 */
public class LetterService {
	/**
	 * 
	 * @param model
	 * @return 发送私信到网络
	 */
	public synchronized int save(LetterModel model) {
		// Two separate try blocks are used. If building the parameters throws, for example because
		// the model is null, the method returns 0 before any request is sent. If the request or
		// the parsing throws, the method also returns 0, but only after the request was attempted.
		List<NameValuePair> param;
		try {
			param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "addletter"));
			param.add(new BasicNameValuePair("content", model.getULContent()));
			param.add(new BasicNameValuePair("name", model.getFromUserName()));
			param.add(new BasicNameValuePair("hosid", String.valueOf(model
					.getHosId())));
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
		try {
			String id = NetWork.SendPostToServer(param);
			// The response body must be a bare integer. A reply of "42" yields 42, while "42\n" or
			// an error page makes parseInt throw, and the method ends at the 0 below.
			return Integer.parseInt(id);
		} catch (Exception ex) {
			// 请求或解析失败时返回 0
		}
		return 0;
	}

	/**
	 * 
	 * @param model
	 *            接收到的私信保存到本地
	 */
	public synchronized void saveLocal(LetterModel model) {
		// A new helper is created on each call, and the database is closed in finally whether or
		// not the insert succeeds.
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ULId", model.getULId());
			cv.put("ULContent", model.getULContent());
			cv.put("AddTime", model.getAddTime());
			cv.put("FromUserName", model.getFromUserName());
			cv.put("ExpertName", model.getExpertName());
			cv.put("HosId", model.getHosId());
			// SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing,
			// and that value is not checked. The catch therefore mostly covers opening the
			// database or reading the model.
			database.insert("Letter", "ULId", cv);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 
	 * @param HosId
	 * @return 获取本地私信
	 */
	public synchronized List<LetterModel> getCacheList(int HosId) {
		// The returned list is never null. It is empty when no row matches or the query throws,
		// and it keeps any rows added before an exception.
		List<LetterModel> list = new ArrayList<LetterModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// Rows are ordered by ULId descending, so the highest id comes first: stored ids 5, 9
			// and 12 come back as 12, 9, 5.
			c = database.query(
					"Letter",
					new String[] { "ULId", "ULContent", "AddTime",
							"FromUserName", "ExpertName", "HosId" },
					"HosId=?", new String[] { String.valueOf(HosId) }, null,
					null, "ULId desc");
			while (c.moveToNext()) {
				LetterModel qm = new LetterModel();
				qm.setULId(c.getInt(c.getColumnIndex("ULId")));
				qm.setExpertName(c.getString(c.getColumnIndex("ExpertName")));
				qm.setFromUserName(c.getString(c
						.getColumnIndex("FromUserName")));
				qm.setAddTime(c.getString(c.getColumnIndex("AddTime")));
				qm.setHosId(c.getInt(c.getColumnIndex("HosId")));
				qm.setULContent(c.getString(c.getColumnIndex("ULContent")));
				list.add(qm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The cursor is closed before the database it came from.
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
	 * 
	 * @param id
	 * @param HosId
	 * @param HmUid
	 * @param loadtype
	 * @return 网络获取
	 */
	public synchronized List<LetterModel> getList(int id, int HosId,
			int HmUid, String loadtype) {
		// On a network or parse error, the list holds the items parsed so far, and each of those
		// has already been written locally.
		List<LetterModel> list = new ArrayList<LetterModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "letterlist"));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("hosid", String.valueOf(HosId)));
			param.add(new BasicNameValuePair("hmuid", String.valueOf(HmUid)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			String reslut = NetWork.SendPostToServer(param);
			JSONArray jsonArray = new JSONArray(reslut);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject c = jsonArray.getJSONObject(i);
				LetterModel qm = new LetterModel();
				qm.setULId(c.getInt("ULId"));
				qm.setExpertName(c.getString("ExpertName"));
				qm.setFromUserName(c.getString("FromUserName"));
				qm.setAddTime(c.getString("AddTime"));
				qm.setHosId(c.getInt("HosId"));
				qm.setULContent(c.getString("ULContent"));
				list.add(qm);
				// saveLocal is synchronized on the same instance. Java monitors are reentrant, so
				// calling it while getList holds the lock does not block, but each item opens and
				// closes its own database connection.
				saveLocal(qm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * @param hosid
	 * @return 获取本地最大Id 查询最新的私信 key
	 */
	public synchronized int getMaxId(int hosid) {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		int result = 0;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// An aggregate query returns exactly one row, so the loop runs once, and result stays
			// 0 if the query throws. With ids 5, 9 and 12 stored for this HosId, this returns 12
			// and getMinId returns 5.
			c = database.rawQuery(
					"select max(ULId) as ULId from Letter where HosId=? ",
					new String[] { String.valueOf(hosid) });
			while (c.moveToNext()) {
				result = c.getInt(c.getColumnIndex("ULId"));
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
		return result;
	}

	/**
	 * 
	 * @param hosid
	 * @return 获取本地最小 Id 查询历史私信 key
	 */
	public synchronized int getMinId(int hosid) {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		int result = 0;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// This has the same shape as getMaxId but uses min(ULId), which gives the oldest
			// stored letter for the HosId.
			c = database.rawQuery(
					"select min(ULId) as ULId from Letter where HosId=? ",
					new String[] { String.valueOf(hosid) });
			while (c.moveToNext()) {
				result = c.getInt(c.getColumnIndex("ULId"));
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
		return result;
	}
}
