/*
 * Filters departments for the single-choice screen as the search text changes, copying matches
 * from allDepartments into visibleDepartments and then notifying departmentAdapter. The matching
 * rule is the same as in the multi-choice department search, and only onTextChanged acts.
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
 * 单选部门的搜索
 */
class DepartMentSingleSearchWatcher implements TextWatcher {
    final DepartMentSingleActivity activity;
    DepartMentSingleSearchWatcher(DepartMentSingleActivity departMentSingleActivity)
    {
        activity=departMentSingleActivity;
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
        // Empty text brings back every department and hides the clear button with INVISIBLE, so it
        // keeps its space in the layout.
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
                // A name matches when it contains the typed text as is, or when its getSelling
                // form contains the text ignoring case, with both sides lower-cased using
                // Locale.US. For example, typing "Ma" matches a selling that contains "ma".
                if (name.indexOf(filter) != -1
                        || activity.pinyinHelper.getSelling(name)
                        .toLowerCase(Locale.US).indexOf(filter.toLowerCase(Locale.US)) != -1)

                {
                    filterDataList.add(sortModel);
                }
            }

            // Matches keep their order from allDepartments; if none match, visibleDepartments ends
            // up empty.
            activity.visibleDepartments.clear();
            activity.visibleDepartments.addAll(filterDataList);
        }
        activity.departmentAdapter.notifyDataSetChanged();
    }
}
