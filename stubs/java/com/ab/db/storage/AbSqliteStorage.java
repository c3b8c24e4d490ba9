/*
 * Stand-in for andbase's AbSqliteStorage (andbase is served by no registry): stores, updates and
 * finds objects through a DAO and reports to the listener; a database error goes to onFailure.
 */
package com.ab.db.storage;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

public class AbSqliteStorage {
	private static AbSqliteStorage instance;

	public static synchronized AbSqliteStorage getInstance(Context context) {
		if (instance == null) instance = new AbSqliteStorage();
		return instance;
	}

	public <T> void insertData(T entity, AbDBDaoImpl<T> dao, AbSqliteStorageListener.AbDataInsertListener listener) {
		long id;
		try {
			id = dao.insert(entity);
		} catch (RuntimeException e) {
			listener.onFailure(-1, e.getMessage());
			return;
		}
		if (id < 0) listener.onFailure(-1, "insert failed");
		else listener.onSuccess(id);
	}

	public <T> void updateData(T entity, AbDBDaoImpl<T> dao, AbSqliteStorageListener.AbDataUpdateListener listener) {
		int rows;
		try {
			rows = dao.update(entity);
		} catch (RuntimeException e) {
			listener.onFailure(-1, e.getMessage());
			return;
		}
		listener.onSuccess(rows);
	}

	public <T> void findData(AbStorageQuery query, AbDBDaoImpl<T> dao,
			AbSqliteStorageListener.AbDataSelectListener listener) {
		java.util.List<T> list;
		try {
			list = dao.queryList(query.getWhereClause(), query.getWhereArgs());
		} catch (RuntimeException e) {
			listener.onFailure(-1, e.getMessage());
			return;
		}
		listener.onSuccess(list);
	}
}
