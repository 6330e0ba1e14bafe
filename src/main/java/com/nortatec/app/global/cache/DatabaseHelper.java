/*
 * Opens the app's local database nortatec.db at schema version 21 through AbDBHelper, passing it
 * the list of model classes.
 */
package com.nortatec.app.global.cache;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.help.MessageType;
import com.nortatec.app.model.netdisk.NetworkDownLoadFile;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.model.personal.UserInfo;

public class DatabaseHelper extends AbDBHelper{

	public DatabaseHelper(Context context) {
		// modelClasses is static, so it is already set when this super call runs, though it is
		// declared below.
		super(context, "nortatec.db", null, 21, modelClasses);
	}

	// 修改数据库需要在这个数组增加对应的类实现
	@SuppressWarnings("rawtypes")
	private static final Class[] modelClasses = { User.class, UserInfo.class, Identity.class,Member.class,Community.class,NetworkDownLoadFile.class, MessageType.class};

}
