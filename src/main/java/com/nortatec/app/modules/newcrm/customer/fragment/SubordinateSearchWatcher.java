/*
 * Keeps the subordinate search box, clear button, search button and list views in step with the
 * typed text. It sets the clear button and search button both before and during each change, and
 * on each change copies the text into searchKeyword. When the box becomes empty, it leaves search
 * mode: savedCustomers goes back into listCustomers, the search image shows again and the search
 * list hides.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SubordinateSearchWatcher
    implements TextWatcher
{

    final CrmSubordinateFragment fragment;

    SubordinateSearchWatcher(CrmSubordinateFragment fragment)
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
        // This checks the text as it was before the edit, so the buttons can lag one keystroke
        // until onTextChanged applies the same rule to the new text.
        if(TextUtils.isEmpty(charsequence.toString()))
        {
            fragment.clearSearchButton.setVisibility(View.GONE);
            fragment.disableSearchButton();
            return;
        } else
        {
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            fragment.enableSearchButton();
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String text = charsequence.toString();
        fragment.searchKeyword = charsequence.toString();
        if(TextUtils.isEmpty(text))
        {
            fragment.clearSearchButton.setVisibility(View.GONE);
            fragment.searchImage.setVisibility(View.VISIBLE);
            fragment.searchListView.setVisibility(View.GONE);
            // leaving search mode: restore the full customer list
            if(fragment.searching)
            {
                // The list is refilled in place from savedCustomers, and searching is cleared only
                // if it was set. Repeated empty edits therefore leave the list alone.
                fragment.listCustomers.clear();
                fragment.listCustomers.addAll(fragment.savedCustomers);
                fragment.searching = false;
            }
            // Both adapters are notified in either case so both lists redraw after the visibility
            // switch.
            fragment.listAdapter.notifyDataSetChanged();
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.disableSearchButton();
            return;
        } else
        {
            // Non-empty text only enables the search button; typing sends no request.
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            fragment.enableSearchButton();
            return;
        }
    }
}
