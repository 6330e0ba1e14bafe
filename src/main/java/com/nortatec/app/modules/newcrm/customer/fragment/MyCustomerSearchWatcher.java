/*
 * Keeps the my-customer search box, clear button, search icon and list views in step with the
 * typed text. It sets the clear button and icon both before and during each change, and on each
 * change copies the text into the fragment's keyword. When the box becomes empty, it leaves search
 * mode: the cached full list goes back into customers and the pull-to-refresh list shows again.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class MyCustomerSearchWatcher
    implements TextWatcher
{

    final CrmMyCustomerFragment fragment;

    MyCustomerSearchWatcher(CrmMyCustomerFragment fragment)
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
        // This checks the text as it was before the edit, so the button state can lag one
        // keystroke until onTextChanged applies the same rule to the new text.
        if(TextUtils.isEmpty(charsequence.toString()))
        {
            fragment.searchClearButton.setVisibility(View.GONE);
            fragment.disableSearchIcon();
            return;
        } else
        {
            fragment.searchClearButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String text = charsequence.toString();
        fragment.keyword = charsequence.toString();
        if(TextUtils.isEmpty(text))
        {
            fragment.searchClearButton.setVisibility(View.GONE);
            fragment.pullRefreshView.setVisibility(View.VISIBLE);
            fragment.searchListView.setVisibility(View.GONE);
            // leaving search mode: restore the full customer list
            if(fragment.searching)
            {
                // The list is refilled in place from cachedCustomers, and searching is cleared
                // only if it was set. Repeated empty edits therefore leave the list untouched.
                fragment.customers.clear();
                fragment.customers.addAll(fragment.cachedCustomers);
                fragment.searching = false;
            }
            // Both adapters are notified in either case so both lists redraw after their
            // visibility switches.
            fragment.customerAdapter.notifyDataSetChanged();
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.disableSearchIcon();
            return;
        } else
        {
            // Non-empty text only enables searching here; no request is sent while typing.
            fragment.searchClearButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
            return;
        }
    }
}
