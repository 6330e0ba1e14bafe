package com.nortatec.app.modules.office.space.activity;

import android.view.View;
import android.widget.PopupWindow;

import java.util.TimerTask;

/**
 * CRM 动态详情: the event detail with its own menu, keyboard and scroll helpers.
 */
public class EventCrmDetailActivity extends DynamicDetailActivity {

	/**
	 * The CRM screen supplies its own delete, menu, keyboard, touch and scroll helpers. A y of 0
	 * picks the to-top runnable, any other y the positional one.
	 */
	@Override
	View.OnClickListener deleteEventListener(PopupWindow popupWindow) {
		return new CrmDeleteEventClickListener(this, popupWindow);
	}

	@Override
	View.OnClickListener menuListener() {
		return new CrmShowPopListener(this);
	}

	@Override
	TimerTask keyboardTask() {
		return new CrmKeyboardTask(this);
	}

	@Override
	View.OnTouchListener listTouchListener() {
		return new CrmNoOpTouchListener(this);
	}

	@Override
	Runnable scrollTo(CommentListCallback callback, int y) {
		return y == 0 ? new CrmScrollToTopRunnable(callback) : new CrmScrollToRunnable(callback, y);
	}
}
