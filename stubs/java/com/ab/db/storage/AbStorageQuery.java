/*
 * Stand-in for andbase's AbStorageQuery (andbase is served by no registry): a where clause built
 * from column = value conditions, joined by AND within a query and by OR between queries.
 */
package com.ab.db.storage;

import java.util.ArrayList;
import java.util.List;

public class AbStorageQuery {
	private String where = "";
	private final List<String> args = new ArrayList<String>();

	public AbStorageQuery equals(String column, Object value) {
		where += (where.length() == 0 ? "" : " AND ") + column + " = ?";
		args.add(String.valueOf(value));
		return this;
	}

	public AbStorageQuery or(AbStorageQuery other) {
		AbStorageQuery q = new AbStorageQuery();
		q.where = "(" + where + ") OR (" + other.where + ")";
		q.args.addAll(args);
		q.args.addAll(other.args);
		return q;
	}

	public String getWhereClause() {
		return where.length() == 0 ? null : where;
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[0]);
	}
}
