/*
 * Clears the activity's stored company search history when clicked: it blanks the in-memory
 * historyText, writes that empty string under "company_search_history" and commits it, has the
 * activity reload its history display, then dismisses the dialog.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

 class ClearHistoryClickListener implements View.OnClickListener {
	 	final Dialog dialog;
	    ClearHistoryClickListener(CompanySearchActivity cmp,Dialog dialog) {
			activity = cmp;
			this.dialog = dialog;
		}
		final CompanySearchActivity activity;

		@Override
		public void onClick(View v) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			activity.historyText = "";
			editor.putString("company_search_history",activity.historyText);
			editor.commit();
			activity.loadSearchHistory();
			dialog.dismiss();
		}
	}
