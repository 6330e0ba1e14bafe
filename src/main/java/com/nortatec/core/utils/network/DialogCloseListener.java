/*
 * Closes the network dialog: it records the current connection type as a string under "key" in the
 * dialog's result intent, then dismisses the dialog.
 */
package com.nortatec.core.utils.network;

import android.content.Intent;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {

	final NetWorkDialog dialog;

	DialogCloseListener(NetWorkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int type = NetworkUtils.getAPNType(dialog.context);
		dialog.resultIntent = new Intent();
		dialog.resultIntent.putExtra("key", type + "");
		dialog.dismiss();
	}

}
