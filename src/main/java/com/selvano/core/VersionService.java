/*
 * Counts how many times an app version code has been run, using the Version table that
 * DataBaseOpenHelper creates and seeds. getIsFirst reads every Version row with the requested code
 * and hands each one to Update, which writes it back with UseCount raised by one. It then answers
 * from the last row read, as it stood before that increment. Both methods open their own helper
 * and writable handle and close it before returning.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.VersionModel;

public class VersionService {
	/**
	 * 获取该版本是否是第一次使用，并将使用次数加1
	 */
	public synchronized boolean getIsFirst(int versionCodeNew) {
		boolean result=false;
		VersionModel vm=null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase sqLiteDatabase=null;
		Cursor query=null;
		try {
			sqLiteDatabase = dbOpenHelper.getWritableDatabase();
			query = sqLiteDatabase.query("Version", new String[]{"ID", "VersionName", "VersionCode", "CreateTime", "Remark","UseCount"}, "VersionCode=?",new String[]{String.valueOf(versionCodeNew)}, null, null, "UseCount ASC");
			while (query.moveToNext()) {
				vm = new VersionModel();
				vm.setID(query.getInt(query.getColumnIndex("ID")));
				vm.setVersionName(query.getString(query.getColumnIndex("VersionName")));
				vm.setVersionCode(query.getString(query.getColumnIndex("VersionCode")));
				vm.setCreateTime(query.getString(query.getColumnIndex("CreateTime")));
				vm.setRemark(query.getString(query.getColumnIndex("Remark")));
				vm.setUseCount(query.getInt(query.getColumnIndex("UseCount")));
				
				// Update locks the same instance this method already holds, and Java monitors are
				// re-entrant, so this nested call does not block.
				this.Update(vm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			  if(query!=null&&!query.isClosed()){  
					query.close();
			  }
			  if(sqLiteDatabase!=null){
				  sqLiteDatabase.close();
			  }
		}
		if(vm==null){
			result=false;
		}else{
			if(vm.getUseCount()<1){
				result=true;
			}
		}
		return result;
	}

	public synchronized void Update(VersionModel model) {
		DataBaseOpenHelper dbOpenHelper2 = new DataBaseOpenHelper();
		SQLiteDatabase sqLiteDatabase=null;
		  try {
			  sqLiteDatabase = dbOpenHelper2.getWritableDatabase();
			  ContentValues values = new ContentValues();
			  values.put("VersionName", String.valueOf(model.getVersionName()));
			  values.put("VersionCode", String.valueOf(model.getVersionCode()));
			  values.put("CreateTime", String.valueOf(model.getCreateTime()));
			  values.put("Remark", String.valueOf(model.getRemark()));
			  // The stored count is the model's count plus one, written as text; the model object
			  // itself keeps the old count, which getIsFirst relies on.
			  values.put("UseCount", String.valueOf(model.getUseCount()+1));
			  sqLiteDatabase.update("Version", values,"ID=?", new String[]{String.valueOf(model.getID())});
			  sqLiteDatabase.close();  
		  } catch (Exception e) {
			  e.printStackTrace();  
		  }finally{
			  if(sqLiteDatabase!=null){
				  sqLiteDatabase.close();
			  }
		  }
	}
}
