/*
 * Stand-in for andbase's AbDBDaoImpl (andbase is served by no registry): stores objects of one
 * class. The table is the class's @Table name, each @Column field is a column of that name, and
 * the @Id field is the integer primary key.
 */
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {
	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
	}

	public long insert(T entity) {
		return dbHelper.getWritableDatabase().insert(tableName(clazz), null, values(entity));
	}

	public int update(T entity) {
		Field id = idField(clazz);
		try {
			return dbHelper.getWritableDatabase().update(tableName(clazz), values(entity),
					id.getAnnotation(Column.class).name() + " = ?", new String[] { String.valueOf(id.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<T> queryList(String selection, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		Cursor c = dbHelper.getReadableDatabase().query(tableName(clazz), null, selection, selectionArgs, null,
				null, null);
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
					if (i < 0 || c.isNull(i)) continue;
					if (f.getType() == int.class || f.getType() == Integer.class) f.set(entity, c.getInt(i));
					else if (f.getType() == long.class || f.getType() == Long.class) f.set(entity, c.getLong(i));
					else f.set(entity, c.getString(i));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private ContentValues values(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(clazz)) {
				if (f.isAnnotationPresent(Id.class)) continue;
				Object v = f.get(entity);
				values.put(f.getAnnotation(Column.class).name(), v == null ? null : v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	public static String tableName(Class<?> clazz) {
		return clazz.getAnnotation(Table.class).name();
	}

	public static String createTableSql(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) sql.append(", ");
			first = false;
			sql.append(f.getAnnotation(Column.class).name());
			sql.append(f.isAnnotationPresent(Id.class) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
					: f.getType() == int.class || f.getType() == long.class ? " INTEGER" : " TEXT");
		}
		return sql.append(")").toString();
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) if (f.isAnnotationPresent(Id.class)) return f;
		throw new IllegalStateException("no @Id in " + clazz);
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}
}
