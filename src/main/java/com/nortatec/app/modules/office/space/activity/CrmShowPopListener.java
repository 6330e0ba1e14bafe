/*
 * Forwards a click on the CRM page's edit button to the activity's showPop, passing along the
 * clicked view. This class adds no logic of its own.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.View;

/**
 * 编辑按钮点击监听
 */
class CrmShowPopListener implements View.OnClickListener {
	/** 外部类引用 */
	final EventCrmDetailActivity activity;

	CrmShowPopListener(EventCrmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showPop(arg0);
	}
}
