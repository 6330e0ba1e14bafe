/*
 * Stand-in for AndBase's AbPullToRefreshView: a vertical LinearLayout around one scrolling content
 * view (a list or scroll view from the layout). Pulled down while the content is at its top, it
 * shows its header and, let go far enough, calls OnHeaderRefreshListener; pulled up at the
 * bottom, its footer and OnFooterLoadListener. The caller hides them again with
 * onHeaderRefreshFinish / onFooterLoadFinish.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Locale;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;

	private final AbListViewHeader headerView;
	private final AbListViewFooter footerView;
	private final int fullHeight;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;
	private int mode = NONE;
	private float downY;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		fullHeight = dp(context, 56);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new AbListViewHeader(context);
		footerView = new AbListViewFooter(context);
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		headerView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getContentView();
		if (content != null && content.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
			// the content takes the room the header and footer leave
			content.setLayoutParams(new LayoutParams(content.getLayoutParams().width, 0, 1));
		}
		attachFooter();
	}

	private void attachFooter() {
		if (footerView.getParent() == null) {
			addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			footerView.setVisibility(GONE);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener l) {
		footerListener = l;
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	/** Shows the header as refreshing and calls the header listener. */
	public void headerRefreshing() {
		refreshing = true;
		headerView.setState(AbListViewHeader.STATE_REFRESHING);
		setHeight(headerView, fullHeight);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	/** Shows the footer as loading and calls the footer listener. */
	public void footerLoading() {
		loading = true;
		footerView.setState(AbListViewFooter.STATE_LOADING);
		setHeight(footerView, fullHeight);
		if (footerListener != null) {
			footerListener.onFooterLoad(this);
		}
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setState(AbListViewHeader.STATE_PULL);
		setHeight(headerView, 0);
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setState(AbListViewFooter.STATE_PULL);
		setHeight(footerView, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			mode = startMode(ev.getRawY() - downY);
			return mode != NONE;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getRawY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			mode = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == NONE) {
				mode = startMode(dy);
			}
			if (mode == PULL_HEADER) {
				int h = (int) Math.max(0, dy / 2);
				headerView.setState(h >= fullHeight ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_PULL);
				setHeight(headerView, h);
			} else if (mode == PULL_FOOTER) {
				int h = (int) Math.max(0, -dy / 2);
				footerView.setState(h >= fullHeight ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_PULL);
				setHeight(footerView, h);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mode == PULL_HEADER) {
				if (released && dy / 2 >= fullHeight) {
					headerRefreshing();
				} else {
					onHeaderRefreshFinish();
				}
			} else if (mode == PULL_FOOTER) {
				if (released && -dy / 2 >= fullHeight) {
					footerLoading();
				} else {
					onFooterLoadFinish();
				}
			}
			mode = NONE;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private int startMode(float dy) {
		if (refreshing || loading) {
			return NONE;
		}
		View content = getContentView();
		if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
			return PULL_HEADER;
		}
		if (dy < -touchSlop && loadMoreEnable && (content == null || !content.canScrollVertically(1))) {
			return PULL_FOOTER;
		}
		return NONE;
	}

	/** The first child that is neither the header nor the footer. */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != headerView && v != footerView) {
				return v;
			}
		}
		return null;
	}

	private void setHeight(View v, int height) {
		if (v == footerView) {
			attachFooter();
		}
		ViewGroup.LayoutParams p = v.getLayoutParams();
		p.height = height;
		v.setLayoutParams(p);
		v.setVisibility(height > 0 ? VISIBLE : GONE);
	}

	static int dp(Context context, int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				context.getResources().getDisplayMetrics());
	}

	static boolean isChinese(Context context) {
		Locale l = context.getResources().getConfiguration().locale;
		return l != null && "zh".equals(l.getLanguage());
	}
}
