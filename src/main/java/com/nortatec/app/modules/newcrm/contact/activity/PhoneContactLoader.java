/*
 * Reads the phone's contacts and wraps each Member in an unselected SuperMember appended to
 * workers. It then copies the whole workers list into searchResults. Last, it sends a message with
 * what 0 to the activity's handler.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.os.Message;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.utils.MemberUtils;

import java.util.List;

/**
 * the work thread to load phone contact
 */
class PhoneContactLoader implements Runnable {
    final CrmImportContactActivity activity;

    PhoneContactLoader(CrmImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<Member> members = MemberUtils.getPhoneContacts(activity.context);
        for (int i = 0; i < members.size(); i++) {
            SuperMember worker = new SuperMember();
            Member member = members.get(i);
            worker.setMember(member);
            worker.setSelect(false);
            activity.workers.add(worker);
        }
        // searchResults gets the same entries as workers, which gives the search watcher the full
        // list to filter from.
        activity.searchResults.addAll(activity.workers);
        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }
}
