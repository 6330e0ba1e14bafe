/*
 * Builds the one swipe action for each row: an "ignore" button on a deep yellow background, 90 dp
 * wide, with white title text at size 18, using the owning BossFragment's context, resources and
 * dp conversion.
 */
package com.nortatec.app.frame.fragment;

import com.nortatec.R;
import com.nortatec.core.swipe.util.SwipeMenu;
import com.nortatec.core.swipe.util.SwipeMenuCreator;
import com.nortatec.core.swipe.util.SwipeMenuItem;

class BossSwipeMenuCreator implements SwipeMenuCreator {
	final BossFragment bossFragment;
	BossSwipeMenuCreator(BossFragment bossFragment) {
		this.bossFragment = bossFragment;
	}
	@Override
	public void create(SwipeMenu menu) {
		// Needs bossFragment.context to be set already, so menus must be created only after the
		// fragment has its context.
		SwipeMenuItem deleteItem = new SwipeMenuItem(bossFragment.context.getApplicationContext());
		deleteItem.setBackground(R.color.yellow_deep);
		deleteItem.setWidth(bossFragment.dpToPx(90));
		// set item title
		deleteItem.setTitle(R.string.ignore);
		// set item title font color
		deleteItem.setTitleColor(bossFragment.getResources().getColor(R.color.white));
		// set item title fontsize
		deleteItem.setTitleSize(18);
		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
