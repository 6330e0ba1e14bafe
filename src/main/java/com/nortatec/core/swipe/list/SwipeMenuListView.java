package com.nortatec.core.swipe.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nortatec.core.swipe.util.SwipeMenu;
import com.nortatec.core.swipe.util.SwipeMenuCreator;

/**
 * 可以向左滑出菜单的ListView。每行的菜单由SwipeMenuCreator创建；点击菜单项回调OnMenuItemClickListener，
 * 回调返回false时菜单收起。
 */
public class SwipeMenuListView extends ListView {

	/** 菜单项点击 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行位置
		 * @param menu 这一行的菜单
		 * @param index 菜单项序号
		 * @return true时菜单保持打开
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;

	private final int touchSlop;
	private float downX, downY;
	private boolean swiping;
	private int startOffset;
	private SwipeMenuLayout touchedRow;
	private SwipeMenuLayout openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
	}

	void onMenuItemClicked(SwipeMenuLayout row, int index) {
		// With no listener the menu closes after any item click.
		boolean keepOpen = menuItemClickListener != null
				&& menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			row.setOffset(0);
			openRow = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Captured on down, so the whole gesture acts on one row even if the finger leaves it.
			touchedRow = rowAt(ev.getX(), ev.getY());
			if (openRow != null && openRow != touchedRow) {
				// Touching another row closes the open menu.
				openRow.setOffset(0);
				openRow = null;
			}
			// Dragging an open row starts from its open offset, so a swipe to the right closes it.
			startOffset = touchedRow == null ? 0 : touchedRow.getOffset();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalSwipe(ev)) {
				swiping = true;
				// Taking the gesture sends ACTION_CANCEL to the child that had the down event.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Needed when no child took the down event: later moves then come straight here without
		// passing the intercept.
		if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swiping = true;
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// Moving left by dx pixels opens the menu dx further than at down; setOffset clamps
			// the result.
			touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Snaps open when dragged past half the menu width, closed otherwise.
			boolean open = touchedRow.getOffset() > touchedRow.getMenuWidth() / 2;
			// E.g. with a 300 px menu, an offset of 151 opens and 150 closes.
			touchedRow.setOffset(open ? touchedRow.getMenuWidth() : 0);
			openRow = open ? touchedRow : null;
			swiping = false;
			// The list sees a cancel instead of the release, so the swipe does not also count as
			// an item click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return true;
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
		// A swipe needs a row with a menu, travel past the touch slop, and more horizontal than
		// vertical movement.
		return touchedRow != null && touchedRow.getMenuWidth() > 0 && dx > touchSlop && dx > dy;
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// Row views are indexed from the first visible position.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}
}
