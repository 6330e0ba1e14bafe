/*
 * When a suggested account is picked, looks that account up in the local user table and clears the
 * password field if any row matches. The database is opened before the query and closed
 * afterwards.
 */
package com.nortatec.app.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nortatec.app.model.personal.User;

import java.util.List;

class AccountSuggestionClickListener implements
		AdapterView.OnItemClickListener {
	final LoginActivity activity;

	AccountSuggestionClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads the row's label from android.R.id.text1 and trims it before the lookup.
		TextView textView = (TextView) arg1.findViewById(android.R.id.text1);
		String account = textView.getText().toString().trim();
		activity.userDb.startReadableDatabase();
		String sql = "select distinct * from user where account_Number=?;";
		@SuppressWarnings("unchecked")
		List<User> queryList = activity.userDb.rawQuery(sql, new String[] { account }, User.class);
		if (queryList.size() > 0) {
			activity.passwordInput.setText("");
		}
		activity.userDb.closeDatabase();
	}
}
