/*
 * Opens the contact detail screen for a tapped contact. When the fragment is showing a
 * subordinate's contacts, the tap does nothing.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewContactDetailActivity;

/**
 * 联系人列表item点击事件
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final CrmCustomerDetailContactFragment fragment;

    ContactItemClickListener(final CrmCustomerDetailContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //下属的联系人无法查看详情
        if(!fragment.isSubordinate){
            CrmContact item = fragment.adapter.getItem(position);
            Intent intent = new Intent(fragment.context, CrmNewContactDetailActivity.class);
            // The fragment's isSpecialType flag is what the detail screen receives as isEdit.
            intent.putExtra("isEdit", fragment.isSpecialType);
            // Only the contact's sysid is passed, not the CrmContact object.
            intent.putExtra("contactid", item.getSysid());
            fragment.startActivity(intent);
        }
    }
}
