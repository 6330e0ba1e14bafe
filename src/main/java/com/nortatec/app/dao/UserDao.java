/*
 * Data access for the current User record through the AbDBDaoImpl ORM on the app's DatabaseHelper,
 * adding no methods.
 */
package com.nortatec.app.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.model.personal.User;

/**
 * 当前用户业务操作类
 */
public class UserDao extends AbDBDaoImpl<User>{
	
	public UserDao(Context context) {
		super(new DatabaseHelper(context), User.class);
	}
	
}
