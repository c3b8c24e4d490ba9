/*
 * Reads and writes rows of the local Codes key-value table through DataBaseOpenHelper. It also
 * uses the stored HOSID entry to fetch hospital details with HosInfoService. getModel looks a row
 * up by CodeKey, Update rewrites a row's value and its two extra fields, and getHosModel chains
 * getModel with HosInfoService.getModel.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.CodeModel;
import com.selvano.core.model.HosInfoModel;

public class CodesService {
        /**
	     * 根据Key值来更新码表中的数据
	     * **/
		public synchronized void Update(CodeModel model) {
			DataBaseOpenHelper dbBaseOpenHelper = new DataBaseOpenHelper();
			SQLiteDatabase database =null;
			try {  
				database = dbBaseOpenHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("CodeValue", model.getCodeValue());
				cv.put("fields1", model.getFields1());
				cv.put("fields2", model.getFields2());
				// Rows are matched by CodeKey. A key with no row writes nothing, since no insert
				// is attempted.
				database.update("Codes", cv, "CodeKey=?", new String[]{model.getCodeKey()});
			 } catch (Exception e) {  
				 e.printStackTrace();
			 } finally{
				 if (database!=null) {
					database.close();
				}
			 }
		}
		/**
	     * 从本地获取医院实例对象
	     * **/
		public HosInfoModel getHosModel(){
			//取得医院ID
			int hosid = Integer.parseInt(this.getModel("HOSID").getCodeValue());
			//声明本地医院信息更新服务类
			HosInfoService hos = new HosInfoService();
			//根据医院ID从服务器取得医院信息
			HosInfoModel model =hos.getModel(hosid);
			// The HOSID row must hold a numeric CodeValue, because parseInt throws on anything
			// else and nothing in getHosModel catches the exception.
			return model;
		
		}
		/**
	     * 根据码表键获取码表实例
	     * @param codeKey 码表键
	     * **/
		public CodeModel getModel(String codeKey){
			DataBaseOpenHelper dbBaseOpenHelper = new DataBaseOpenHelper();
			SQLiteDatabase database =null;
			// A CodeModel is always returned, never null. When no row matches, it keeps its
			// initial field values, and if several rows match, the last one read wins.
			CodeModel model = new CodeModel();
			Cursor c = null;
			try {  
				// 打开一个数据库（若数据库不存在，则创建一个数据库）  
				database = dbBaseOpenHelper.getWritableDatabase(); 
				c=database.query("Codes", new String[]{"CodeKey","CodeValue","fields1","fields2"},
						"CodeKey=?", new String[]{codeKey}, null, null, null);
				while(c.moveToNext()){
					model.setCodeKey(c.getString(c.getColumnIndex("CodeKey")));
					model.setCodeValue(c.getString(c.getColumnIndex("CodeValue")));
					model.setFields1(c.getString(c.getColumnIndex("fields1")));
					model.setFields2(c.getString(c.getColumnIndex("fields2")));
				}
			 } catch (Exception e) {  
				 e.printStackTrace();
			 } finally{
				 if (c!=null&&!c.isClosed()) {
					c.close();
				}
				 if (database!=null) {
					database.close();
				}
			 }
			return model;
		}
}
