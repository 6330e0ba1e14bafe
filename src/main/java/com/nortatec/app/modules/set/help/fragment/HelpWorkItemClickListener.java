/*
 * Opens the help detail screen for a tapped row: the fragment's adapter gives the Help at the
 * clicked position, and its sysid goes into the intent under the "helpid" key.
 */
package com.nortatec.app.modules.set.help.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.help.Help;
import com.nortatec.app.modules.set.help.activity.HelpDetailActivity;

/**
 * 帮助Item点击事件--工作介绍
 */
class HelpWorkItemClickListener implements AdapterView.OnItemClickListener {
	private final HelpWorkIntroductionFragment fragment;

	HelpWorkItemClickListener(HelpWorkIntroductionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the fragment's adapter directly, so the list must be backed by that
		// same adapter.
		Help help = fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.context, HelpDetailActivity.class);
		intent.putExtra("helpid", help.getSysid());
		fragment.startActivity(intent);
	}
}
