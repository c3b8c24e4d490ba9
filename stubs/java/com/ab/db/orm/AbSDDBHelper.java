/*
 * Stand-in for andbase's AbSDDBHelper (andbase is served by no registry): a SQLite database file in
 * the given folder, with a table for each model class (see AbDBDaoImpl for the mapping).
 */
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.io.File;

public class AbSDDBHelper extends SQLiteOpenHelper {
	private final Class<?>[] modelClasses;

	public AbSDDBHelper(Context context, String dir, String name, SQLiteDatabase.CursorFactory factory,
			int version, Class<?>[] modelClasses) {
		super(context, new File(dir, name).getPath(), factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL(AbDBDaoImpl.createTableSql(clazz));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + AbDBDaoImpl.tableName(clazz));
		}
		onCreate(db);
	}
}
