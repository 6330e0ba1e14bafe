/*
 * Opens the detail screen for a tapped row of the main contact list. The row's contact is read
 * from contactAdapter, and its sysid is passed as the "contactid" extra, which
 * CrmNewContactDetailActivity needs or it closes at once.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmContact;

/**
 * 列表条目点击事件
 */
class ContactListItemClickListener implements AdapterView.OnItemClickListener{
    final CrmContactMainActivity activity;

    ContactListItemClickListener(CrmContactMainActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        CrmContact contactItem = activity.contactAdapter.getItem(position);
        Intent intent = new Intent(activity.context, CrmNewContactDetailActivity.class);
        intent.putExtra("contactid", contactItem.getSysid());
        activity.startActivity(intent);
    }
}
