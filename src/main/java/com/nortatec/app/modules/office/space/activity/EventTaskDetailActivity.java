package com.nortatec.app.modules.office.space.activity;

import android.view.View;
import android.widget.PopupWindow;

import java.util.TimerTask;

/**
 * 任务动态详情: the event detail with its own menu, keyboard and scroll helpers.
 */
public class EventTaskDetailActivity extends DynamicDetailActivity {

	/**
	 * The task screen supplies its own delete, menu, keyboard, touch and scroll helpers. A y of 0
	 * picks the to-top runnable, any other y the positional one.
	 */
	@Override
	View.OnClickListener deleteEventListener(PopupWindow popupWindow) {
		return new TaskDeleteEventClickListener(this, popupWindow);
	}

	@Override
	View.OnClickListener menuListener() {
		return new TaskShowPopListener(this);
	}

	@Override
	TimerTask keyboardTask() {
		return new TaskKeyboardTask(this);
	}

	@Override
	View.OnTouchListener listTouchListener() {
		return new TaskNoOpTouchListener(this);
	}

	@Override
	Runnable scrollTo(CommentListCallback callback, int y) {
		return y == 0 ? new TaskScrollToTopRunnable(callback) : new TaskScrollToRunnable(callback, y);
	}
}
