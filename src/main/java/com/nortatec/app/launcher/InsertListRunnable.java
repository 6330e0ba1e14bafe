/*
 * Background job that clears the activity's member cache and writes the given contacts into the
 * member database in one insertList call, logging each row that fails. It then closes the
 * database.
 */
package com.nortatec.app.launcher;

import com.ab.util.AbLogUtil;

import java.util.List;

class InsertListRunnable implements Runnable {
    final LauncherActivity.MemberListListener holder;
    final List contacts;
    
    
    InsertListRunnable(LauncherActivity.MemberListListener h, List c) {
        holder = h;
        contacts = c;
    }

    @Override
    public void run() {
        AbLogUtil.i(holder.activity.context, "insert start");
        holder.activity.clearMemberCache();
        long[] ls = holder.activity.memberDb.insertList(contacts);
        for (int i = 0; i < ls.length; i++) {
            // insertList returns one row id per contact, and -1 marks a failed row; for example,
            // ls = {5, -1} logs index 1 as failed.
            if(ls[i] == -1){
                AbLogUtil.i("ContactMainFragment", "insert contact + " + i + " fail");
            }
        }
        AbLogUtil.i(holder.activity.context, "insert end");
        holder.activity.memberDb.closeDatabase();
    }
}
