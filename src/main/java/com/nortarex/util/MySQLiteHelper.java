/*
 * Creates the local SQLite database with a single Province table; SQLiteOpenHelper runs onCreate
 * only when the database file is first made, and onUpgrade is empty, so a higher version keeps the
 * existing schema.
 */
package com.nortarex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		Log.e("数据库","成功启动");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Province ( ID integer, provinceName varchar(100),  provinceID varhcar(1000),  pName varchar(100),Sort INTEGER(4));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
