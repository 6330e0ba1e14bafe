/*
 * Opens the detail screen for a tapped row of the search results list. The position is read from
 * searchAdapter rather than the main list's adapter, and the contact's sysid goes as the
 * "contactid" extra to CrmNewContactDetailActivity, which finishes when that extra is empty.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmContact;

class ContactSearchItemClickListener implements AdapterView.OnItemClickListener{
    final CrmContactMainActivity activity;

    ContactSearchItemClickListener(CrmContactMainActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        CrmContact contactItem = activity.searchAdapter
                .getItem(position);
        Intent intent = new Intent(activity.context,
                CrmNewContactDetailActivity.class);
        intent.putExtra("contactid", contactItem.getSysid());
        activity.startActivity(intent);

    }

}
