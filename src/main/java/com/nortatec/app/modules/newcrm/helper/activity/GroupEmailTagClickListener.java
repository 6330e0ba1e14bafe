/*
 * Removes a recipient when its chip in GroupEmailActivity is tapped, then rebuilds every chip from
 * selectedContacts.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmContact;

class GroupEmailTagClickListener implements View.OnClickListener {

    final GroupEmailActivity activity;
    final int position;

    GroupEmailTagClickListener(GroupEmailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Each chip's position is fixed when the chip is built, so after a removal every chip is
        // rebuilt to renumber the indexes; a contact without a username gets no chip but keeps its
        // index.
        activity.selectedContacts.remove(position);
        activity.contactFlow.removeAllViews();
        int count = activity.selectedContacts.size();
        for (int i = 0; i < count; i ++ ) {
            CrmContact contact = activity.selectedContacts.get(i);
            if (!TextUtils.isEmpty(contact.getUsername())) {
                activity.addContactChip(contact.getUsername(), i);
            }
        }
    }

}
