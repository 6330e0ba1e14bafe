/*
 * Empties ContactsFollowFragment's query box, hiding the soft keyboard first when it may be
 * showing.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ContactsFollowFragmentClearClickListener implements View.OnClickListener {
    final ContactsFollowFragment contactsFollowFragment;

    ContactsFollowFragmentClearClickListener(ContactsFollowFragment fragment) {
        super();
        contactsFollowFragment = fragment;
    }

    @Override

	public void onClick(View arg0) {
        InputMethodManager inputMethodManager = (InputMethodManager) contactsFollowFragment.context
                .getSystemService("input_method");
        // The keyboard is hidden only when softInputMode is not exactly SOFT_INPUT_STATE_HIDDEN
        // and a focused view exists to supply the window token. HIDE_NOT_ALWAYS keeps a keyboard
        // that was shown with SHOW_FORCED.
        if ((contactsFollowFragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (contactsFollowFragment.getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(contactsFollowFragment.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Clearing the text in place keeps the same Editable and any listeners attached to it.
        contactsFollowFragment.queryEdit.getText().clear();
    }
}
