/*
 * Reads and writes HosAdmOff records in a local SQLite table and fetches them from the server.
 * saveLocal inserts one row and getCacheList reads back the rows for one HosId, each opening and
 * closing its own database. getList posts action "hosadmoff" and turns each JSON object's joined
 * lists into one model per id. getList never writes to the table, so rows reach it only through
 * saveLocal. All methods are synchronized on the instance.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.HosAdmOffModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HosAdmOffService {
	/**
	 * 保存到本地
	 * 
	 * @param model
	 */
	public synchronized void saveLocal(HosAdmOffModel model) {
		SQLiteDatabase database = null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("AdmoffId", model.getAdmoffId());
			cv.put("AdmoffName", model.getAdmoffName());
			cv.put("AdmoffIntro", model.getAdmoffIntro());
			cv.put("HosId", model.getHosId());
			// insert returns -1 instead of throwing on a failed write, so such a failure goes
			// unreported.
			database.insert("HosAdmOff", "AdmoffId", cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when the insert fails; database is null only if opening threw.
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 读取缓存数据
	 * 
	 * @return
	 */
	public synchronized List<HosAdmOffModel> getCacheList(int hosid) {
		List<HosAdmOffModel> list = new ArrayList<HosAdmOffModel>();
		SQLiteDatabase database = null;
		Cursor c = null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		try {
			database = dbOpenHelper.getWritableDatabase();
			// Only rows of the given hospital, newest id first; stored ids 3, 7, 5 come back as 7,
			// 5, 3.
			c = database.query("HosAdmOff", new String[] { "AdmoffId", "AdmoffName", "AdmoffIntro", "HosId", }, "HosId=?", new String[] { String.valueOf(hosid) }, null, null, "AdmoffId desc");
			while (c.moveToNext()) {
				HosAdmOffModel m = new HosAdmOffModel();
				m.setAdmoffId(c.getInt(c.getColumnIndex("AdmoffId")));
				m.setAdmoffIntro(c.getString(c.getColumnIndex("AdmoffIntro")));
				m.setAdmoffName(c.getString(c.getColumnIndex("AdmoffName")));
				m.setHosId(c.getInt(c.getColumnIndex("HosId")));
				list.add(m);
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
		// On an error, returns the rows read before it, possibly none, but never null.
		return list;
	}

	public synchronized List<HosAdmOffModel> getList(int id, String loadtype, int hosid) {
		List<HosAdmOffModel> list = new ArrayList<HosAdmOffModel>();
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "hosadmoff"));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			String reslut = NetWork.SendPostToServer(param);
			// A reply that is not a JSON array throws here and leaves the list empty.
			JSONArray jsonArray = new JSONArray(reslut);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject o = jsonArray.getJSONObject(i);

				String AdmoffId = o.getString("AdmoffId");
				String AdmoffName = o.getString("AdmoffName");
				String AdmoffIntro = o.getString("AdmoffIntro");
				int HosId = o.getInt("HosId");
				System.out.println(AdmoffIntro);
				// AdmoffId and AdmoffName hold parallel comma-joined lists; "4,9" with "A,B"
				// yields models (4, A) and (9, B) sharing one HosId.
				String[] AdmoffIds = AdmoffId.split(",");
				String[] AdmoffNames = AdmoffName.split(",");
				// Intros use their own separator, not a comma; a model whose index has no intro
				// keeps its default.
				String[] AdmoffIntros = AdmoffIntro.split("\ufffd\ufffd");
				for (int j = 0; j < AdmoffIds.length; j++) {
					HosAdmOffModel m = new HosAdmOffModel();
					m.setHosId(HosId);
					// A non-numeric id, or fewer names than ids, throws and ends parsing,
					// returning the models added so far.
					m.setAdmoffId(Integer.parseInt(AdmoffIds[j]));
					if (AdmoffIntros.length > j) {
						m.setAdmoffIntro(AdmoffIntros[j]);
					}
					m.setAdmoffName(AdmoffNames[j]);
					list.add(m);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}
}
