/*
 * Hides the soft keyboard whenever ContactsFollowFragment's list changes scroll state, and ignores
 * individual scroll frames.
 */
package com.nortatec.app.frame.fragment;

import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ContactsFollowFragmentScrollListener implements AbsListView.OnScrollListener {
    final ContactsFollowFragment contactsFollowFragment;

    ContactsFollowFragmentScrollListener(ContactsFollowFragment fragment) {
        super();
        contactsFollowFragment = fragment;
    }

    @Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // This runs for every state change, including when the list comes to rest, so the keyboard
        // is hidden then too. The focus check avoids calling getWindowToken on a null view.
        InputMethodManager inputMethodManager = (InputMethodManager) contactsFollowFragment.context
                .getSystemService("input_method");
        if ((contactsFollowFragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (contactsFollowFragment.getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(contactsFollowFragment.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
