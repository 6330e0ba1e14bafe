package com.nortatec.app.modules.office.space.activity;

import android.view.View;
import android.widget.PopupWindow;

import java.util.TimerTask;

/**
 * 审批动态详情: the event detail with its own menu, keyboard and scroll helpers.
 */
public class EventApprovalDetailActivity extends DynamicDetailActivity {

	/**
	 * The approval screen's own delete, menu, keyboard, touch and scroll helpers replace the base
	 * ones. Scrolling to 0 still picks the to-top runnable.
	 */
	@Override
	View.OnClickListener deleteEventListener(PopupWindow popupWindow) {
		return new ApprovalDeleteEventClickListener(this, popupWindow);
	}

	@Override
	View.OnClickListener menuListener() {
		return new ApprovalMenuClickListener(this);
	}

	@Override
	TimerTask keyboardTask() {
		return new ApprovalShowKeyboardTask(this);
	}

	@Override
	View.OnTouchListener listTouchListener() {
		return new ApprovalNoOpTouchListener(this);
	}

	@Override
	Runnable scrollTo(CommentListCallback callback, int y) {
		return y == 0 ? new ApprovalScrollToTopRunnable(callback) : new ApprovalScrollToRunnable(callback, y);
	}
}
