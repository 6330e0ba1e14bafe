/*
 * Closes the LogFragment add-menu dialog on a tap and does nothing else; the fragment reference is
 * only stored.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.view.View;

class LogFragmentDismissListener implements View.OnClickListener {
	final LogFragment fragment;
	final Dialog dialog;
	
	LogFragmentDismissListener(LogFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
