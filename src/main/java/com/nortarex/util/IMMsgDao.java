/*
 * DAO for IMMessage rows; every query is inherited from AbDBDaoImpl and runs over the database
 * that DBSDHelper opens.
 */
package com.nortarex.util;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.nortarex.model.IMMessage;

/**
 * 聊天消息的存取，库由 DBSDHelper 建立
 */
public class IMMsgDao extends AbDBDaoImpl<IMMessage> {
	public IMMsgDao(Context context) {
		super(new DBSDHelper(context), IMMessage.class);
	}
}
