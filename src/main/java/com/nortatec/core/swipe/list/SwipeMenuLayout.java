package com.nortatec.core.swipe.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.core.swipe.util.SwipeMenu;
import com.nortatec.core.swipe.util.SwipeMenuItem;

/**
 * 一行：左边是列表原来的内容，右边是侧滑菜单。offset为内容向左移出的距离（0为关闭，菜单宽度为打开）。
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {

	final SwipeMenu menu;
	private final SwipeMenuListView listView;
	private final LinearLayout menuView;
	View contentView;
	int position;
	private int offset;

	SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, SwipeMenuListView listView) {
		super(context);
		this.menu = menu;
		this.listView = listView;
		this.contentView = contentView;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		// One centered text view per item, left to right in list order. The tag holds the item
		// index for onClick.
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView itemView = new TextView(context);
			itemView.setGravity(Gravity.CENTER);
			itemView.setText(item.getTitle());
			itemView.setTextColor(item.getTitleColor());
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			// 0 means no background was set.
			if (item.getBackground() != 0) {
				itemView.setBackgroundResource(item.getBackground());
			}
			itemView.setTag(i);
			itemView.setOnClickListener(this);
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		addView(contentView);
		addView(menuView);
	}

	/** 换成适配器重新给出的内容视图 */
	void setContentView(View view) {
		if (view != contentView) {
			removeView(contentView);
			contentView = view;
			// Index 0 keeps the content drawn first and the menu drawn after it.
			addView(contentView, 0);
		}
	}

	int getMenuWidth() {
		int width = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			width += item.getWidth();
		}
		return width;
	}

	int getOffset() {
		return offset;
	}

	void setOffset(int value) {
		// Offset stays between 0 and the menu width, so a row whose items have no width cannot
		// open.
		int clamped = Math.max(0, Math.min(value, getMenuWidth()));
		if (clamped != offset) {
			offset = clamped;
			requestLayout();
		}
	}

	boolean isOpen() {
		return offset > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// A fixed positive height from the content's layout params is kept. Otherwise the content
		// takes its natural height, and the menu then matches it.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		// Content shifts left by offset and the menu sits right after it. E.g. width 1080, menu
		// 300, open: content at -300 to 780, menu at 780 to 1080.
		contentView.layout(-offset, 0, width - offset, height);
		menuView.layout(width - offset, 0, width - offset + getMenuWidth(), height);
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the item index in the constructor.
		listView.onMenuItemClicked(this, (Integer) v.getTag());
	}
}
