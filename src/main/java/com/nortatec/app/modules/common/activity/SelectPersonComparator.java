/*
 * Sorts company contacts by alphabetname, falling back to the getSelling result of user_name when
 * alphabetname values are equal.
 */
package com.nortatec.app.modules.common.activity;

import com.nortatec.app.model.contacts.Member;

import java.util.Comparator;

/**
 * 全公司通讯录排序
 */
class SelectPersonComparator implements Comparator<Member> {
    final SelectAboutSomeOneActivity activity;
    SelectPersonComparator(SelectAboutSomeOneActivity selectAboutSomeOneActivity)
    {
        activity=selectAboutSomeOneActivity;
    }
    @Override
    public int compare(Member o1, Member o2) {
        // Values are compared with String.compareTo, which orders by character code, so "B" sorts
        // before "a".
        if (o1.getAlphabetname().compareTo(
                o2.getAlphabetname()) == 0) {
            return activity.pinyinHelper.getSelling(o1.getUser_name()).compareTo(
                    activity.pinyinHelper.getSelling(o2.getUser_name()));
        }
        return o1.getAlphabetname().compareTo(o2.getAlphabetname());
    }

}
