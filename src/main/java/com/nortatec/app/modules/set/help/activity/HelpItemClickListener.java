/*
 * Opens the article for a tapped search result: it takes the Help at the tapped position from the
 * search activity's adapter and starts HelpDetailActivity with that item's sysid under "helpid",
 * the key HelpDetailActivity reads.
 */
package com.nortatec.app.modules.set.help.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.help.Help;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final HelpSearchActivity searchActivity;
	HelpItemClickListener(HelpSearchActivity activity) {
		this.searchActivity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {

		Help mHelp = searchActivity.adapter.getItem(index);
		Intent intent = new Intent(searchActivity.context, HelpDetailActivity.class);
		intent.putExtra("helpid", mHelp.getSysid());
		searchActivity.startActivity(intent);

	}
}
