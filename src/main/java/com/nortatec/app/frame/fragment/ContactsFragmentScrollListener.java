/*
 * Hides the soft keyboard each time ContactsFragment's list changes scroll state; individual
 * scroll frames are ignored.
 */
package com.nortatec.app.frame.fragment;

import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ContactsFragmentScrollListener implements AbsListView.OnScrollListener {
    final ContactsFragment contactsFragment;

    ContactsFragmentScrollListener(ContactsFragment fragment) {
        super();
        contactsFragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Every state change triggers this, including the list coming to rest, so the keyboard is
        // hidden then as well. The focus check keeps getWindowToken from being called on a null
        // view.
        InputMethodManager inputMethodManager = (InputMethodManager) contactsFragment.context
                .getSystemService("input_method");
        if ((contactsFragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (contactsFragment.getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(contactsFragment.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
