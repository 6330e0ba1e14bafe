/*
 * Filters the department list of DepartMentActivity as the search text changes. allDepartments
 * stays the untouched source, while visibleDepartments is cleared and refilled on each change and
 * departmentAdapter is then notified; only onTextChanged does any work.
 */
package com.nortatec.app.modules.common.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.department.SuperDepartMent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索部门过滤条件
 */
class DepartMentSearchWatcher implements TextWatcher {
    final DepartMentActivity activity;
    DepartMentSearchWatcher(DepartMentActivity departMentActivity)
    {
        activity=departMentActivity;
    }
    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String filterStr = arg0.toString();

        String filter = "";
        List<SuperDepartMent> filterDataList = new ArrayList<SuperDepartMent>();
        // Empty text restores every department and hides the clear button with INVISIBLE, so the
        // button keeps its space in the layout.
        if (TextUtils.isEmpty(filterStr)) {
            activity.searchClearButton.setVisibility(View.INVISIBLE);
            activity.visibleDepartments.clear();
            activity.visibleDepartments.addAll(activity.allDepartments);
        } else {
            filter = filterStr;
            activity.searchClearButton.setVisibility(View.VISIBLE);
            filterDataList.clear();

            for (SuperDepartMent sortModel : activity.allDepartments) {
                String name = sortModel.getDepartment().getName();
                // A department matches if its name contains the text as typed, or if the
                // getSelling form of its name contains it ignoring case. For example, typing "AB"
                // matches a selling of "abc" through the second test, and Locale.US lower-casing
                // keeps this independent of the device locale.
                if (name.indexOf(filter) != -1
                        || activity.pinyinHelper.getSelling(name)
                        .toLowerCase(Locale.US).indexOf(filter.toLowerCase(Locale.US)) != -1) {
                    filterDataList.add(sortModel);
                }
            }

            // visibleDepartments is replaced only after the loop ends, and matches keep their
            // order from allDepartments.
            activity.visibleDepartments.clear();
            activity.visibleDepartments.addAll(filterDataList);
        }
        activity.departmentAdapter.notifyDataSetChanged();
    }

}
