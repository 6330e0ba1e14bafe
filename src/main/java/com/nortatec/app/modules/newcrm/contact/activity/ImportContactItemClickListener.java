/*
 * Toggles one entry of the import list. A selected member is removed from selectedMembers and
 * unmarked, while an unselected one is marked and added. The title's right button then shows the
 * ok text with the selection count. Finally the adapter redraws so each row's mark follows the
 * member's select flag.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.SuperMember;

/**
 * clicks an item in the search list to select/unselect it
 */
class ImportContactItemClickListener implements AdapterView.OnItemClickListener {
    final CrmImportContactActivity activity;

    ImportContactItemClickListener(CrmImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looked up through the adapter, so the position refers to the adapter's current contents.
        SuperMember worker = activity.workerAdapter.getItem(position);
        if (worker.isSelect()) {
            activity.selectedMembers.remove(worker);
            // Label rule: a count of 0 gives the plain ok text, 1 to 99 give, for example, ok plus
            // "(5)", and 100 or more give ok plus "(99+)".
            if (activity.selectedMembers.size() == 0) {
                activity.titleRightButton.setText(activity.getResources().getString(R.string.ok));
            } else if (activity.selectedMembers.size() > 99) {
                activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "(99+)");
            } else {
                activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "(" + activity.selectedMembers.size() + ")");
            }
            worker.setSelect(false);
        } else {
            // Marking the member and then adding it keeps its flag and the selectedMembers list in
            // step. The label below follows the same count rule as the remove path.
            worker.setSelect(true);
            activity.selectedMembers.add(worker);
            if (activity.selectedMembers.size() == 0) {
                activity.titleRightButton.setText(activity.getResources().getString(R.string.ok));
            } else if (activity.selectedMembers.size() > 99) {
                activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "(99+)");
            } else {
                activity.titleRightButton.setText(activity.getResources().getString(R.string.ok) + "(" + activity.selectedMembers.size() + ")");
            }
        }
        activity.workerAdapter.notifyDataSetChanged();
    }
}
