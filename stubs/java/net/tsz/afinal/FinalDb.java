/*
 * Stand-in for afinal's FinalDb (afinal is served by no registry): a small SQLite mapping of plain
 * objects. The table is @Table's name or the class name with '.' as '_'; the field "id" (or "_id")
 * is the integer primary key; every other String, number or boolean field is a column of its name.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private FinalDb(Context context, String dbName) {
		db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context, dbName);
	}

	/**
	 * The new row id is written back into an int, Integer, long or Long "id"/"_id" field. In
	 * afinal, plain save leaves the id alone, and saveBindId is the call that sets it.
	 */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(clazz)) {
				if (isId(f)) continue;
				Object v = f.get(entity);
				values.put(f.getName(), v == null ? null : v.toString());
			}
			long rowId = db.insert(tableName(clazz), null, values);
			Field id = idField(clazz);
			if (id != null && rowId >= 0) {
				if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) rowId);
				else if (id.getType() == long.class || id.getType() == Long.class) id.set(entity, rowId);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		db.execSQL("DELETE FROM " + tableName(clazz) + (strWhere == null ? "" : " WHERE " + strWhere));
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery("SELECT * FROM " + tableName(clazz) + (strWhere == null ? "" : " WHERE " + strWhere), null);
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) f.set(entity, value(f.getType(), c.getString(i)));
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

	private void checkTable(Class<?> clazz) {
		if (created.contains(clazz)) return;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		Field id = idField(clazz);
		sql.append(id == null ? "_rowid" : id.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(clazz)) {
			if (!isId(f)) sql.append(", ").append(f.getName()).append(isNumber(f.getType()) ? " NUMERIC" : " TEXT");
		}
		db.execSQL(sql.append(")").toString());
		created.add(clazz);
	}

	static String tableName(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		return t != null ? t.name() : clazz.getName().replace('.', '_');
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") || f.getName().equals("_id");
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) if (isId(f)) return f;
		return null;
	}

	private static boolean isNumber(Class<?> t) {
		return t.isPrimitive() || Number.class.isAssignableFrom(t);
	}

	/**
	 * Only numbers, primitives, String and Boolean fields become columns here. A java.util.Date
	 * field is neither stored nor read back, unlike afinal, which maps Date fields.
	 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
			if (isNumber(f.getType()) || f.getType() == String.class || f.getType() == Boolean.class) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static Object value(Class<?> t, String s) {
		if (t == String.class) return s;
		if (t == int.class || t == Integer.class) return Integer.valueOf(s);
		if (t == long.class || t == Long.class) return Long.valueOf(s);
		if (t == double.class || t == Double.class) return Double.valueOf(s);
		if (t == float.class || t == Float.class) return Float.valueOf(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
		if (t == short.class || t == Short.class) return Short.valueOf(s);
		if (t == byte.class || t == Byte.class) return Byte.valueOf(s);
		return s;
	}
}
