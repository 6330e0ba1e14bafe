/*
 * Empties ContactsFragment's search box, first hiding the soft keyboard when it may be showing.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ContactsFragmentClearClickListener implements View.OnClickListener {
    final ContactsFragment contactsFragment;

    ContactsFragmentClearClickListener(ContactsFragment fragment) {
        super();
        contactsFragment = fragment;
    }

    @Override

	public void onClick(View arg0) {
        InputMethodManager inputMethodManager = (InputMethodManager) contactsFragment.context
                .getSystemService("input_method");
        // Hiding is attempted only if softInputMode is not exactly SOFT_INPUT_STATE_HIDDEN and a
        // focused view exists to give the window token. HIDE_NOT_ALWAYS spares a keyboard that was
        // shown with SHOW_FORCED.
        if ((contactsFragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (contactsFragment.getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(contactsFragment.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        contactsFragment.searchEdit.getText().clear();
    }
}
