/*
 * Empties ContactFragment's query box, first hiding the soft keyboard when it may be showing.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ContactFragmentClearClickListener implements View.OnClickListener {
    final ContactFragment contactFragment;

    ContactFragmentClearClickListener(ContactFragment fragment) {
        super();
        contactFragment = fragment;
    }

    @Override

	public void onClick(View arg0) {
        InputMethodManager inputMethodManager = (InputMethodManager) contactFragment.context
                .getSystemService("input_method");
        // Hiding is tried only when the window's softInputMode differs from
        // SOFT_INPUT_STATE_HIDDEN and some view holds focus. The focus check matters because the
        // window token comes from the focused view. HIDE_NOT_ALWAYS leaves a keyboard that was
        // shown with SHOW_FORCED open.
        if ((contactFragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (contactFragment.getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(contactFragment.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        contactFragment.queryEdit.getText().clear();
    }
}
