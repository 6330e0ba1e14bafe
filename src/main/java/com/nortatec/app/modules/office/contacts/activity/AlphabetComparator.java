/*
 * Orders members by comparing their alphabet names with String.compareTo, so "A" sorts before "B";
 * both members must have a non-null alphabet name.
 */
package com.nortatec.app.modules.office.contacts.activity;

import com.nortatec.app.model.contacts.Member;

import java.util.Comparator;

class AlphabetComparator implements Comparator<Member> {
    MemberActivity activity;
    AlphabetComparator(MemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int compare(Member obj, Member newObj) {
        int flag = 0;
        String contact = obj.getAlphabetname();
        String newContact = newObj.getAlphabetname();
        flag = contact.compareTo(newContact);
        return flag;
    }
}
