/*
 * Removes the tapped recipient from GroupMessageActivity's contacts by the index its tag was built
 * with, then rebuilds every tag.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmContact;

class GroupMessageTagClickListener implements View.OnClickListener {

    final GroupMessageActivity activity;
    final int position;

    GroupMessageTagClickListener(GroupMessageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Rebuilding renumbers the tags. For example, removing index 1 from three contacts moves
        // the old third contact to index 1, and its new tag carries 1.
        activity.contacts.remove(position);
        activity.tagLayout.removeAllViews();
        int count = activity.contacts.size();
        for (int i = 0; i < count; i ++ ) {
            CrmContact contact = activity.contacts.get(i);
            if (!TextUtils.isEmpty(contact.getUsername())) {
                activity.addContactTag(contact.getUsername(), i);
            }
        }
    }

}
