package com.nortatec.core.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置和手势的ScrollView
 */
public class ObservableScrollView extends ScrollView {

	private ObservableScrollViewCallbacks callbacks;
	private int prevScrollY;
	private int downScrollY;
	private boolean firstScroll;
	private boolean dragging;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
		callbacks = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callbacks != null) {
			callbacks.onScrollChanged(t, firstScroll, dragging);
			firstScroll = false;
		}
		// Recorded even without callbacks, so the direction at release compares against the latest
		// position.
		prevScrollY = t;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Every touch passes here with ACTION_DOWN, so the first onScrollChanged of the
			// gesture reports firstScroll true.
			firstScroll = dragging = true;
			downScrollY = getScrollY();
			callbacks.onDownMotionEvent();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (callbacks != null) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Scrolls after release, such as a fling, report dragging false.
				dragging = false;
				// Compares the last scroll position with the one at touch down; a larger value
				// means the content moved up.
				ScrollState state = prevScrollY > downScrollY ? ScrollState.UP
						: prevScrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP;
				callbacks.onUpOrCancelMotionEvent(state);
			}
		}
		return super.onTouchEvent(ev);
	}
}
