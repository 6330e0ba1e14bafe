/*
 * Opens the contact detail screen when a row of the fragment's search result list is tapped.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewContactDetailActivity;

class ContactSearchItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final CrmContactFragment fragment;

   ContactSearchItemClickListener(CrmContactFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
   {
      // Reads from searchAdapter rather than contactAdapter, so the position must belong to the
      // search list; the contact's sysid goes to the detail screen as the "contactid" extra.
      CrmContact contact = fragment.searchAdapter.getItem(i);
      Intent intent = new Intent(fragment.activity, CrmNewContactDetailActivity.class);
      intent.putExtra("contactid", contact.getSysid());
      fragment.startActivity(intent);
   }
}
