/*
 * Builds an IdentityList from the first stored identity row and the first stored community row,
 * each read through its own DAO; the result is null when both tables are empty, so callers must
 * check for null.
 */
package com.nortatec.app.utils;

import android.content.Context;

import com.nortatec.app.dao.CommunityDao;
import com.nortatec.app.dao.IdentityDao;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import java.util.List;

/**
 * 数据库工具类
 */
public class DbUtil {

    public static IdentityList getIdentityList (Context context) {
        IdentityDao identityDao = new IdentityDao(context);
        CommunityDao communityDao = new CommunityDao(context);

        identityDao.startReadableDatabase();
        List<Identity> identityList = identityDao.rawQuery(
            "select distinct * from IdentityList;", null, Identity.class);
        // Stays null until one of the two queries returns a row, so an empty database gives null
        // rather than an empty IdentityList.
        IdentityList idList = null;

        if ( identityList.size() > 0 ){
            if ( idList == null ){
                idList = new IdentityList();
            }
            // Only the first row is kept, even when the query returns several.
            Identity id = identityList.get(0);
            idList.setIdentity(id);
        }

        communityDao.startWritableDatabase(false);
        List<Community> socialList = communityDao.rawQuery("select distinct * from Community;", null,
            Community.class);
        // If there was no identity but a community exists, the object is created here and only its
        // social part is set.
        if ( socialList.size() > 0 ){
            if ( idList == null ){
                idList = new IdentityList();
            }
            Community comty = socialList.get(0);
            idList.setSocial(comty);
        }
        identityDao.closeDatabase();
        return idList;
    }

}
