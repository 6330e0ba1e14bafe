/*
 * Stores contact Members through the AbDBDaoImpl ORM and turns them into a map ready for an
 * alphabet index. getContactList reads every row with raw SQL, gives each member a one-letter
 * upper-case section header, and keys the result by user name. saveContactList replaces the whole
 * table.
 */
package com.nortatec.app.dao;

import android.content.Context;
import android.text.TextUtils;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.utils.http.PinyinHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录业务操作类
 */
public class MemberDao extends AbDBDaoImpl<Member>{
    public MemberDao(Context context){
        super(new DatabaseHelper(context), Member.class);
    }
    
    public Map<String, Member> getContactList()
    {
        String sql = "select * from Member";
        
        List<Member> members = this.rawQuery(sql, null, Member.class);

        Map<String, Member> userList = new HashMap<String, Member>();
        for (Member item : members) {
            // Each user name must be non-null and non-empty; substring(0, 1) throws on an empty
            // name.
            String username = item.getUser_name();
            String head = item.getAlphabetname();
            item.setAlphabetname(PinyinHelper.getInstance().getSelling(username.substring(0, 1)).substring(0, 1).toUpperCase());
            // When no alphabet name is stored the user name stands in, and only its first
            // character decides the digit check.
            if(TextUtils.isEmpty(head)){
                head = username;
            }
            // The two special entries get an empty header instead of a letter.
            if (!username.equals("item_new_friends") && !username.equals("item_groups")) {
                // For example a head of "3abc" gives "#".
                if (Character.isDigit(head.charAt(0))) {
                	item.setAlphabetname("#");
                } else {
                	// Takes the first letter of what getSelling returns for the name's first
                	// character, upper-cased; if it returns "abc" the header is "A", and anything
                	// outside a–z becomes "#".
                	item.setAlphabetname(PinyinHelper.getInstance().getSelling(username.substring(0, 1)).substring(0, 1).toUpperCase());
                    char header = item.getAlphabetname().toLowerCase().charAt(0);
                    if (header < 'a' || header > 'z') {
                    	item.setAlphabetname("#");
                    }
                }
            }else{
            	item.setAlphabetname("");
            }
            // Duplicate user names overwrite each other, so the last row read wins.
            userList.put(username, item);
        }
        
        return userList;
    }
    
    /**
     * Clears the table, then inserts one by one, leaving exactly the given list; an empty list
     * leaves the table empty.
     */
    public void saveContactList(List<Member> contactList) {
        this.deleteAll();
        for (Member member : contactList) {
        	this.insert(member);
        }
    }
}
