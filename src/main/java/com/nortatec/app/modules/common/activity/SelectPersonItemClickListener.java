/*
 * Toggles a member's selection in the company-wide picker and keeps the title's confirm button
 * label showing how many are selected. The item's select flag and its place in selectedMembers
 * change together, and the adapter redraws after each tap.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.SuperMember;

/**
 * 全公司人员选择
 */
class SelectPersonItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAboutSomeOneActivity activity;
    SelectPersonItemClickListener(SelectAboutSomeOneActivity selectAboutSomeOneActivity)
    {
        activity=selectAboutSomeOneActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        SuperMember temp = activity.memberAdapter.getItem(position);
                // Taps on members whose isCanCheck() is false do nothing, leaving the label and
                // the list untouched.
                if (temp.isCanCheck()) {
                    if (temp.isSelect()) {
                        activity.selectedMembers.remove(temp);
                        // The label is recomputed from the collection size after each change: zero
                        // shows the plain ok text, 1 to 99 add the count, and more than 99 add
                        // "(99+)". For example, 5 selected gives the ok text plus "(5)", and 100
                        // gives the ok text plus "(99+)".
                        if (activity.selectedMembers.size() == 0) {
                            activity.titleRightButton.setText(activity.getResources().getString(R.string.ok));
                        } else if (activity.selectedMembers.size() > 99) {
                            activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "(99+)");
                        } else {
                            activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "("
                                    + activity.selectedMembers.size() + ")");
                        }
                        temp.setSelect(false);
                    } else {
                        temp.setSelect(true);
                        activity.selectedMembers.add(temp);
                        // The same three-way label rule is repeated after an add.
                        if (activity.selectedMembers.size() == 0) {
                            activity.titleRightButton.setText(activity.getResources().getString(R.string.ok));
                        } else if (activity.selectedMembers.size() > 99) {
                            activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "(99+)");
                        } else {
                            activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "("
                                    + activity.selectedMembers.size() + ")");
                        }

                    }
                    activity.memberAdapter.notifyDataSetChanged();
                }

    }
}
