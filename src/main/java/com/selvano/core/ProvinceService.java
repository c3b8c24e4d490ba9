/*
 * Loads a province and city list from the asset city.bak into the local Province table once, then
 * reads it back as ProvinceModel objects. setInitData seeds the table only while getMaxId reports
 * no positive ID, and it inserts one row at a time through saveLocal. getListProve reads the rows
 * whose provinceID is 0 and caches them in a static list shared by all instances.
 * getListCityByProveId selects the rows whose provinceID equals a given ID, and getModel runs a
 * WHERE clause supplied by the caller. Each query opens a fresh database connection and closes it
 * in finally.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.ProvinceModel;
import com.selvano.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市业务类
 */
public class ProvinceService {
	/**
	 * getListProve fills this cache on the first call that finds it empty. It is handed to callers
	 * by reference, so any change a caller makes to the returned list changes what later calls
	 * return.
	 */
	private static List<ProvinceModel> plist = new ArrayList<ProvinceModel>();

	/**
	 * 从本地文件读取 city.bak 文本转成json格式 数据存储在本地 SQLITE 数据库中 ProvinceModel
	 * 格式 ID:省市代码 provinceName:省市名称 provinceID: 0 为省 非 0 为市 pName:父级NAME
	 * Sort:排序
	 */
	public synchronized void setInitData() {
		// The asset is read before the check below, so it is read on every call, even when the
		// table is already seeded.
		String jsonData = FileUtils.getFromAsset("city.bak");
		try {
			// Any result of 0 or less leads to seeding, including the 0 that getMaxId returns when
			// its own query throws.
			if (getMaxId() <= 0) {
				JSONArray jsonArray = new JSONArray(jsonData);
				// Each element needs all five keys. A missing key throws and stops the loop,
				// leaving the rows inserted so far. Once any of those rows has a positive ID,
				// later calls skip seeding.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.getJSONObject(i);
					ProvinceModel model = new ProvinceModel();
					model.setId(o.getInt("ID"));
					model.setProvinceName(o.getString("provinceName"));
					model.setProvinceID(o.getInt("provinceID"));
					model.setpName(o.getString("pName"));
					model.setSort(o.getInt("Sort"));
					saveLocal(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 省市表主键最大值
	 */
	public synchronized int getMaxId() {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		int result = 0;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// The aggregate yields a single row; result stays 0 if the query throws.
			c = database.rawQuery("select max(ID) as ID from Province", null);
			while (c.moveToNext()) {
				result = c.getInt(c.getColumnIndex("ID"));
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
	 * 保存省市本地
	 * 
	 * @param model
	 */
	public synchronized void saveLocal(ProvinceModel model) {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ID", model.getId());
			cv.put("provinceName", model.getProvinceName());
			cv.put("provinceID", model.getProvinceID());
			cv.put("pName", model.getpName());
			cv.put("Sort", model.getSort());
			// Each row gets its own connection, so seeding N rows opens and closes the database N
			// times.
			database.insert("Province", "ID", cv);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 获取省市
	 * 
	 * @param strWhere
	 */
	public synchronized ProvinceModel getModel(String strWhere, String... args) {
		ProvinceModel pm = null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// strWhere is appended verbatim after "where", and args bind to its ? placeholders in
			// order, as in getModel("ID=?", "5").
			c = database.rawQuery("select * from Province where " + strWhere,
					args);
			// Each row overwrites pm, so with several matches the last one is returned. With no
			// match, or on an error, the result is null.
			while (c.moveToNext()) {
				pm = new ProvinceModel();
				pm.setId(c.getInt(c.getColumnIndex("ID")));
				pm.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
				pm.setProvinceID(c.getInt(c.getColumnIndex("provinceID")));
				pm.setpName(c.getString(c.getColumnIndex("pName")));
				pm.setSort(c.getInt(c.getColumnIndex("Sort")));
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
		return pm;
	}

	/**
	 * 按省查询
	 */
	public synchronized List<ProvinceModel> getListProve() {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			// The query runs only while the cache is empty. If the table has no province rows yet,
			// the list stays empty and the next call queries again.
			if (plist.size() == 0) {
				database = dbOpenHelper.getWritableDatabase();
				c = database.query("Province", new String[] { "ID",
						"provinceName", "provinceID", "pName", "Sort" },
						"provinceID=?", new String[] { "0" }, null, null, null);
				while (c.moveToNext()) {
					ProvinceModel qm = new ProvinceModel();
					qm.setId(c.getInt(c.getColumnIndex("ID")));
					qm.setProvinceName(c.getString(c
							.getColumnIndex("provinceName")));
					qm.setProvinceID(c.getInt(c.getColumnIndex("provinceID")));
					qm.setpName(c.getString(c.getColumnIndex("pName")));
					qm.setSort(c.getInt(c.getColumnIndex("Sort")));
					plist.add(qm);
				}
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
		return plist;
	}

	/**
	 * 根据省Id 查询城市
	 * 
	 * @param proveid
	 */
	public synchronized List<ProvinceModel> getListCityByProveId(int proveid) {
		List<ProvinceModel> list = new ArrayList<ProvinceModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			c = database.query("Province", new String[] { "ID",
					"provinceName", "provinceID", "pName", "Sort" },
					"provinceID=?", new String[] { String.valueOf(proveid) },
					null, null, "Sort DESC");
			while (c.moveToNext()) {
				ProvinceModel qm = new ProvinceModel();
				qm.setId(c.getInt(c.getColumnIndex("ID")));
				qm.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
				qm.setProvinceID(c.getInt(c.getColumnIndex("provinceID")));
				qm.setpName(c.getString(c.getColumnIndex("pName")));
				qm.setSort(c.getInt(c.getColumnIndex("Sort")));
				list.add(qm);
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
}
