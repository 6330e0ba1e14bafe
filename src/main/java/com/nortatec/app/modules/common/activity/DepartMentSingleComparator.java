/*
 * Sorts departments for the single-choice screen the same way as the multi-choice one: by
 * alphabetname, then by the getSelling result of their names when alphabetname is equal.
 */
package com.nortatec.app.modules.common.activity;

import com.nortatec.app.model.department.Department;

import java.util.Comparator;

/**
 * 单选部门排序
 */
class DepartMentSingleComparator implements Comparator<Department> {
    final DepartMentSingleActivity activity;
    DepartMentSingleComparator(DepartMentSingleActivity departMentSingleActivity)
    {
        activity=departMentSingleActivity;
    }
    @Override
    public int compare(Department o1, Department o2) {
        // A negative result puts o1 first; for example alphabetname "A" against "B" sorts o1 ahead
        // without looking at names.
        if (o1.getAlphabetname().compareTo(
                o2.getAlphabetname()) == 0) {
            return activity.pinyinHelper.getSelling(o1.getName()).compareTo(
                    activity.pinyinHelper.getSelling(o2.getName()));
        }
        return o1.getAlphabetname().compareTo(o2.getAlphabetname());
    }

}
