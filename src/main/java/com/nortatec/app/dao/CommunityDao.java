/*
 * Data access for Community records through the AbDBDaoImpl ORM, bound to the app's
 * DatabaseHelper; it adds no methods of its own.
 */
package com.nortatec.app.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.model.community.Community;

/**
 * 社区业务操作类
 */
public class CommunityDao extends AbDBDaoImpl<Community>{
	
	public CommunityDao(Context context) {
		super(new DatabaseHelper(context), Community.class);
	}
	
}
