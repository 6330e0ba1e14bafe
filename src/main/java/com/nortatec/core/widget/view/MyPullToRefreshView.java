package com.nortatec.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多。布局中只放一个内容控件（列表、ScrollView等），头部和底部由本控件加上。
 * 内容在顶部时下拉超过头部高度松开即刷新（OnHeaderRefreshListener），内容在底部时上拉超过底部高度松开即加载
 * （OnFooterLoadListener）；完成后调用onHeaderRefreshFinish()/onFooterLoadFinish()收起。
 */
public class MyPullToRefreshView extends LinearLayout {

	/** 下拉刷新 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(MyPullToRefreshView view);
	}

	/** 上拉加载更多 */
	public interface OnFooterLoadListener {
		void onFooterLoad(MyPullToRefreshView view);
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final PullHeaderView headerView;
	private final PullFooterView footerView;
	private final int touchSlop;
	private int headerHeight;
	private int footerHeight;

	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;
	private int pullState;
	private float lastY;
	private float downY;

	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;

	public MyPullToRefreshView(Context context) {
		this(context, null);
	}

	public MyPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new PullHeaderView(context);
		footerView = new PullFooterView(context);
		// Measured unconstrained at construction so both heights are known before the first
		// layout.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The negative margin hides the header just above the view; every pull and load state
		// below is expressed through this margin.
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so the footer follows the XML content, which then sits at index 1.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public PullHeaderView getHeaderView() {
		return headerView;
	}

	public PullFooterView getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// INVISIBLE keeps the header's height, so the -headerHeight margin still hides it exactly.
		headerView.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	/** 是否可以上拉加载更多 */
	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
		footerView.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	/** 显示正在刷新并回调OnHeaderRefreshListener */
	public void headerRefreshing() {
		refreshing = true;
		setHeaderTopMargin(0);
		headerView.setState(PullHeaderView.STATE_REFRESHING);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		loading = true;
		// Header margin of -(header + footer) lifts the content by the footer height, which brings
		// the footer into view.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerView.setLoading(true);
		if (footerLoadListener != null) {
			footerLoadListener.onFooterLoad(this);
		}
	}

	/** 刷新完成，收起头部 */
	public void onHeaderRefreshFinish() {
		refreshing = false;
		setHeaderTopMargin(-headerHeight);
		headerView.setState(PullHeaderView.STATE_NORMAL);
	}

	/** 加载完成，收起底部 */
	public void onFooterLoadFinish() {
		loading = false;
		setHeaderTopMargin(-headerHeight);
		footerView.setLoading(false);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y, so moving the content with the header margin does not shift the
			// coordinates.
			downY = lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - downY;
			// Intercepts only past the touch slop and when the content is at the matching end, so
			// taps and inner scrolling pass through.
			if (Math.abs(deltaY) > touchSlop && canPull(deltaY)) {
				// Tracking restarts here so the first move in onTouchEvent does not jump by the
				// slop distance.
				lastY = y;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** 判断这次拖动是下拉刷新还是上拉加载，或都不是 */
	private boolean canPull(float deltaY) {
		// The content is the one child of the layout, after the header.
		View contentView = getChildAt(1);
		// No new pull while a refresh or load is running, or when there is no content child.
		if (refreshing || loading || contentView == null || contentView == footerView) {
			return false;
		}
		// canScrollVertically(-1) false means the content is at its top.
		if (deltaY > 0 && pullRefreshEnable && !contentView.canScrollVertically(-1)) {
			pullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && loadMoreEnable && !contentView.canScrollVertically(1)) {
			pullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger distance, so the pull feels resisted.
			int margin = getHeaderTopMargin() + (int) ((y - lastY) / 2);
			lastY = y;
			if (pullState == PULL_DOWN) {
				// Cannot go past hidden; a margin of 0 means the header is fully shown and release
				// will refresh.
				margin = Math.max(margin, -headerHeight);
				headerView.setState(margin >= 0 ? PullHeaderView.STATE_READY : PullHeaderView.STATE_NORMAL);
			} else if (pullState == PULL_UP) {
				// A pull up only moves the header above its hidden position.
				margin = Math.min(margin, -headerHeight);
			}
			setHeaderTopMargin(margin);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (pullState == PULL_DOWN && topMargin >= 0) {
				headerRefreshing();
			} else if (pullState == PULL_UP && -topMargin >= headerHeight + footerHeight) {
				footerLoading();
			} else {
				setHeaderTopMargin(-headerHeight);
				headerView.setState(PullHeaderView.STATE_NORMAL);
			}
			// Cleared so the next gesture picks its direction again in canPull.
			pullState = 0;
			break;
		default:
			break;
		}
		return true;
	}
}
