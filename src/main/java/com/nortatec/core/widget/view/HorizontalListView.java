package com.nortatec.core.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：适配器的各项从左到右排开，可以拖动、快速滑动，点击一项回调OnItemClickListener。
 * 每次数据变化时重建全部子项，适合项数不多的列表（如已选部门）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> implements GestureDetector.OnGestureListener, Runnable {

	private ListAdapter adapter;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	private int scrollOffset;
	private int maxOffset;
	private boolean dataChanged = true;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		scroller = new Scroller(context);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// Stops the old adapter from triggering rebuilds here.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// New data starts scrolled to the beginning.
		scrollOffset = 0;
		onDataChanged();
	}

	/** 数据变化：下次布局时重建子项 */
	void onDataChanged() {
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚动到使该项显示在最左边 */
	@Override
	public void setSelection(int position) {
		// Child index equals adapter position because every item is added as a child.
		if (position >= 0 && position < getChildCount()) {
			scroller.forceFinished(true);
			// Moves the child's left edge to the left padding; layout clamps the offset to
			// maxOffset.
			scrollOffset += getChildAt(position).getLeft() - getPaddingLeft();
			requestLayout();
		}
	}

	private void buildChildren(int heightMeasureSpec) {
		if (dataChanged) {
			// Every child is rebuilt with no view reuse; getView always receives a null
			// convertView.
			removeAllViewsInLayout();
			int count = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			dataChanged = false;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
					child.getLayoutParams().height);
			// Width unspecified so each item takes its natural width; only the height follows this
			// view.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildChildren(heightMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (dataChanged) {
			// Data can change after measuring; rebuild with the final height before placing
			// children.
			buildChildren(MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Content width minus visible width, 0 when everything fits; 500 px of items in 300 px
		// gives 200.
		maxOffset = Math.max(0, total - (r - l - getPaddingLeft() - getPaddingRight()));
		// While a fling runs, the scroller sets the offset.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Keeps drags and flings inside 0..maxOffset.
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
		int left = getPaddingLeft() - scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Lays out again each frame until the fling settles.
		if (!scroller.isFinished()) {
			post(this);
		}
	}

	/** 快速滑动中：继续布局 */
	@Override
	public void run() {
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children get the event first, and the detector still sees every event, even ones a child
		// consumed.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch stops any running fling.
		scroller.forceFinished(true);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child bounds are in this view's coordinates, as is e.getX(); only x is tested since
			// children share the same rows.
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				performItemClick(child, i, adapter.getItemId(i));
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (getParent() != null) {
			// Keeps parents from taking over a horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// distanceX is positive when the finger moves left, which scrolls the content forward.
		scrollOffset += (int) distanceX;
		requestLayout();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is negated because the offset grows as the finger moves left; the fling stays
		// within 0..maxOffset.
		scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
		requestLayout();
		return true;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
