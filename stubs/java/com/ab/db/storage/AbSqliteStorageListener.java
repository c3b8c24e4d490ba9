/* Stand-in for andbase's AbSqliteStorageListener (andbase is served by no registry): results of storage calls. */
package com.ab.db.storage;

import java.util.List;

public class AbSqliteStorageListener {
	public interface AbDataInsertListener {
		void onSuccess(long id);

		void onFailure(int errorCode, String errorMessage);
	}

	public interface AbDataSelectListener {
		void onSuccess(List<?> paramList);

		void onFailure(int errorCode, String errorMessage);
	}

	public interface AbDataUpdateListener {
		void onSuccess(int rows);

		void onFailure(int errorCode, String errorMessage);
	}
}
