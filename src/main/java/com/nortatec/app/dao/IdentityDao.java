/*
 * Data access for Identity records through the AbDBDaoImpl ORM on the app's DatabaseHelper, with
 * no extra methods.
 */
package com.nortatec.app.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.model.personal.Identity;

/**
 * 身份业务操作类
 */
public class IdentityDao extends AbDBDaoImpl<Identity>{
	
	public IdentityDao(Context context) {
		super(new DatabaseHelper(context), Identity.class);
	}
	
}
