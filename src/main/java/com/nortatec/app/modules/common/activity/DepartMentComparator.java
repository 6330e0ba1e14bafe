/*
 * Sorts departments by alphabetname. When two alphabetname values are equal, it sorts by the
 * pinyinHelper.getSelling result for their names, using plain String comparison in both steps.
 */
package com.nortatec.app.modules.common.activity;

import com.nortatec.app.model.department.Department;

import java.util.Comparator;

/**
 * 多选部门排序
 */
class DepartMentComparator implements Comparator<Department> {
    final DepartMentActivity activity;
    DepartMentComparator(DepartMentActivity departMentActivity)
    {
        activity=departMentActivity;
    }
    @Override
    public int compare(Department o1, Department o2) {
        // Both getAlphabetname() values must be non-null, because compareTo is called on them
        // directly.
        if (o1.getAlphabetname().compareTo(
                o2.getAlphabetname()) == 0) {
            return activity.pinyinHelper.getSelling(o1.getName()).compareTo(
                    activity.pinyinHelper.getSelling(o2.getName()));
        }
        return o1.getAlphabetname().compareTo(o2.getAlphabetname());
    }

}
