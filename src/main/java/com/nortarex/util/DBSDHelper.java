/*
 * Configures a database helper named "selvano.db" at version 1 in the directory from
 * AbFileUtil.getDbDownloadDir, with a table created for IMMessage.
 */
package com.nortarex.util;

import android.content.Context;

import com.ab.db.orm.AbSDDBHelper;
import com.ab.util.AbFileUtil;
import com.nortarex.model.IMMessage;

public class DBSDHelper extends AbSDDBHelper {
	
	//数据库名
	private static final String DBNAME = "selvano.db";
	
	//数据库版本号
	private static final int DBVERSION = 1;
	
	//要初始化的表
	private static final Class<?>[] clazz = {IMMessage.class};
	
	public DBSDHelper(Context context) {
        super(context, AbFileUtil.getDbDownloadDir(context), DBNAME,null, DBVERSION,clazz);
	}
}
