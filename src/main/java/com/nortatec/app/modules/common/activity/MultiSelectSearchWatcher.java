/*
 * Reacts to edits of the member search box in the multi-select screen by showing or hiding the
 * clear button, then either restoring the full member list or calling the activity's initialize().
 * beforeTextChanged tests the text before the edit and onTextChanged the text after it, so both
 * can run the same branch for one keystroke.
 */
package com.nortatec.app.modules.common.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 多选人员的过滤事件
 */
class MultiSelectSearchWatcher implements TextWatcher {
    final MultiSelectMemberByDepartActivity activity;
    MultiSelectSearchWatcher(MultiSelectMemberByDepartActivity multiSelectMemberByDepartActivity)
    {
        activity=multiSelectMemberByDepartActivity;
    }
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        // beforeTextChanged receives the contents from before the edit, so deleting the last
        // character still takes the non-empty branch here.
        if (TextUtils.isEmpty(arg0.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            activity.disableSearchButton();
        } else {
            // 编辑框不为空的时候清空按钮可见
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {
        if (TextUtils.isEmpty(arg0.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            // 当前所在部门为全公司模式
            if (activity.departNameAdapter.getSelectItem() == 0) {
                activity.memberShown.clear();
                activity.memberShown.addAll(activity.allMembers);
                activity.memberAdapter.notifyDataSetChanged();
            }
            activity.disableSearchButton();
        } else {
            // 编辑框不为空的时候清空按钮可见
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }
}
