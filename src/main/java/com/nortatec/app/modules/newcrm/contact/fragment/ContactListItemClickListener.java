/*
 * Opens the contact detail screen when a row of the fragment's main contact list is tapped.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewContactDetailActivity;

class ContactListItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final CrmContactFragment fragment;

   ContactListItemClickListener(CrmContactFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
   {
      // The tapped position indexes the fragment's contactAdapter directly, and that contact's
      // sysid goes to the detail screen as the "contactid" extra.
      CrmContact contact = fragment.contactAdapter.getItem(i);
      Intent intent = new Intent(fragment.activity, CrmNewContactDetailActivity.class);
      intent.putExtra("contactid", contact.getSysid());
      fragment.startActivity(intent);
   }
}
