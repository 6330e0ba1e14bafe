/*
 * Keeps the contact fragment's search bar in step with its text box. Each edit stores the text as
 * the fragment's keyword, and shows the clear button and enables searching while text is present.
 * Clearing the text returns the fragment to the full list.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchTextWatcher
   implements TextWatcher
{

   final CrmContactFragment fragment;

   ContactSearchTextWatcher(CrmContactFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public void afterTextChanged(Editable editable)
   {
   }

   @Override
   public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
   {
      // Sees the text before the edit; onTextChanged repeats the check with the new text.
      if (TextUtils.isEmpty(charsequence.toString()))
      {
         fragment.searchClearButton.setVisibility(View.GONE);
         fragment.disableSearchButton();
      } else
      {
         fragment.searchClearButton.setVisibility(View.VISIBLE);
         fragment.enableSearchButton();
      }
   }

   @Override
   public void onTextChanged(CharSequence charsequence, int i, int j, int k)
   {
      String s = charsequence.toString();
      fragment.keyword = charsequence.toString();
      if (TextUtils.isEmpty(s))
      {
         fragment.searchClearButton.setVisibility(View.GONE);
         fragment.pullToRefreshView.setVisibility(View.VISIBLE);
         fragment.searchListView.setVisibility(View.GONE);
         // contactList is refilled from backupContactList only after a search has replaced it;
         // inSearch is then reset, so a second empty edit does not copy the list again.
         if (fragment.inSearch)
         {
            fragment.contactList.clear();
            fragment.contactList.addAll(fragment.backupContactList);
            fragment.inSearch = false;
         }
         // Both adapters are told their data changed, so the main list shows the restored rows.
         fragment.contactAdapter.notifyDataSetChanged();
         fragment.searchAdapter.notifyDataSetChanged();
         fragment.disableSearchButton();
      } else
      {
         fragment.searchClearButton.setVisibility(View.VISIBLE);
         fragment.enableSearchButton();
      }
   }
}
