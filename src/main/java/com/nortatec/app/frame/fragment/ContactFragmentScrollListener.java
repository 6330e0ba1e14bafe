/*
 * Hides the soft keyboard each time the scroll state of ContactFragment's list changes, and does
 * nothing for individual scroll frames.
 */
package com.nortatec.app.frame.fragment;

import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ContactFragmentScrollListener implements AbsListView.OnScrollListener {
    final ContactFragment contactFragment;

    ContactFragmentScrollListener(ContactFragment fragment) {
        super();
        contactFragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // State changes fire for touch scrolling, flinging and coming to rest alike, so the
        // keyboard is also hidden when scrolling stops. The focus check below skips the call when
        // no view has focus, since the token comes from that view.
        InputMethodManager inputMethodManager = (InputMethodManager) contactFragment.context
                .getSystemService("input_method");
        if ((contactFragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (contactFragment.getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(contactFragment.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
