/*
 * Filters the member list of SelectAboutSomeOneActivity as the search text changes, working on
 * whichever source list currentTab selects: contactMembers for tab 0 and departmentList for tab 1.
 * displayedMembers is rebuilt in place, and memberAdapter is notified after every change.
 */
package com.nortatec.app.modules.common.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.contacts.SuperMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 根据关键字过滤人员
 */
class SelectPersonSearchWatcher implements TextWatcher {
    final SelectAboutSomeOneActivity activity;
    SelectPersonSearchWatcher(SelectAboutSomeOneActivity selectAboutSomeOneActivity)
    {
        activity=selectAboutSomeOneActivity;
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

            List<SuperMember> filterDataList = new ArrayList<SuperMember>();
            // Empty text hides the clear button with INVISIBLE and restores the full list of the
            // current tab.
            if (TextUtils.isEmpty(filterStr)) {
                activity.searchClearButton.setVisibility(View.INVISIBLE);
                activity.displayedMembers.clear();
                // displayedMembers is cleared before this switch, so a currentTab other than 0 or
                // 1 leaves it empty.
                switch (activity.currentTab) {
                    case 0:
                        activity.displayedMembers.addAll(activity.contactMembers);
                        break;
                    case 1:
                        activity.displayedMembers.addAll(activity.departmentList);
                        break;
                }
            } else {
                activity.searchClearButton.setVisibility(View.VISIBLE);
                filterDataList.clear();

                // With text present, a currentTab other than 0 or 1 falls through the switch and
                // leaves displayedMembers unchanged.
                switch (activity.currentTab) {
                    case 0:
                        for (SuperMember sortModel : activity.contactMembers) {
                            String name = sortModel.getMember().getUser_name();
                            // A member matches if user_name contains the text as typed, or if the
                            // getSelling form of user_name contains it ignoring case. Lower-casing
                            // uses Locale.US so the device locale does not change results, and tab
                            // 1 below applies the same rule.
                            if (name.indexOf(filterStr) != -1
                                    || activity.pinyinHelper.getSelling(name)
                                    .toLowerCase(Locale.US).indexOf(filterStr.toLowerCase(Locale.US)) != -1) {
                                filterDataList.add(sortModel);
                            }
                        }
                        // Matches keep the order of the source list, and displayedMembers is
                        // replaced only after the loop ends.
                        activity.displayedMembers.clear();
                        activity.displayedMembers.addAll(filterDataList);
                        break;
                    case 1:
                        for (SuperMember sortModel : activity.departmentList) {
                            String name = sortModel.getMember().getUser_name();
                            if (name.indexOf(filterStr) != -1
                                    || activity.pinyinHelper.getSelling(name)
                                    .toLowerCase(Locale.US).indexOf(filterStr.toLowerCase(Locale.US)) != -1) {
                                filterDataList.add(sortModel);
                            }
                        }
                        activity.displayedMembers.clear();
                        activity.displayedMembers.addAll(filterDataList);
                        break;
                }

            }
            // The adapter is notified in every case, including when nothing matched and the list
            // is empty.
            activity.memberAdapter.notifyDataSetChanged();
    }
}
