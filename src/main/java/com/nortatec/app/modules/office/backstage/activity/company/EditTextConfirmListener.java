/*
 * Confirm handler for a text-entry dialog. It stores the typed text in the activity's
 * departmentName field, calls the activity's saveDepartment, and then closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class EditTextConfirmListener implements View.OnClickListener {

	final BackCompanyMessageActivity activity;
	final EditText editText;
	final Dialog dialog;
	EditTextConfirmListener(BackCompanyMessageActivity activity,EditText editText,Dialog dialog){
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// The text is taken exactly as typed; empty input becomes an empty string and is not
		// checked here.
		activity.departmentName = editText.getText().toString();
		activity.saveDepartment();
		dialog.dismiss();
	}

}
