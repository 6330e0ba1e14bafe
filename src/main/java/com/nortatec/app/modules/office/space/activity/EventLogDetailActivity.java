package com.nortatec.app.modules.office.space.activity;

import android.view.View;
import android.widget.PopupWindow;

import java.util.TimerTask;

/**
 * 日志详情: the event detail with its own menu, keyboard and scroll helpers.
 */
public class EventLogDetailActivity extends DynamicDetailActivity {

	/**
	 * The log screen supplies its own delete, menu, keyboard, touch and scroll helpers. A y of 0
	 * picks the to-top runnable, any other y the positional one.
	 */
	@Override
	View.OnClickListener deleteEventListener(PopupWindow popupWindow) {
		return new LogDeleteEventClickListener(this, popupWindow);
	}

	@Override
	View.OnClickListener menuListener() {
		return new LogShowPopListener(this);
	}

	@Override
	TimerTask keyboardTask() {
		return new LogKeyboardTask(this);
	}

	@Override
	View.OnTouchListener listTouchListener() {
		return new LogNoOpTouchListener(this);
	}

	@Override
	Runnable scrollTo(CommentListCallback callback, int y) {
		return y == 0 ? new LogScrollToTopRunnable(callback) : new LogScrollToRunnable(callback, y);
	}
}
