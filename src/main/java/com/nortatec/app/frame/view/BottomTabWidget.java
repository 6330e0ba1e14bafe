package com.nortatec.app.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nortatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签导航栏：首页、消息、办公、通讯录、通知
 */
public class BottomTabWidget extends LinearLayout {
	/**
	 * Read from the layout attribute. It must be set: a null value fails in init, and more titles
	 * than drawIds entries also fails.
	 */
	private CharSequence tabTitles[];
	/** 每个标签上方的图标，按标签位置取 */
	private int[] drawIds = new int[] { R.drawable.bottom_tab_bg_home, R.drawable.bottom_tab_bg_message,
			R.drawable.bottom_tab_bg_office, R.drawable.bottom_tab_bg_contact, R.drawable.bottom_tab_bg_notice };
	/**
	 * These three lists are parallel and indexed by tab position. All index methods throw if the
	 * index is outside 0 to titles count minus 1.
	 */
	private List<CheckedTextView> tabTextViews = new ArrayList<>();
	private List<View> tabViews = new ArrayList<>();
	private List<View> unreadLabels = new ArrayList<>();
	OnTabSelectedListener listener;

	public BottomTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget, 0, 0);
		// Reads index 1 of the TabWidget styleable.
		tabTitles = a.getTextArray(1);
		a.recycle();
		init(context);
	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams")
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.rgb(250, 250, 250));
		LayoutInflater inflater = LayoutInflater.from(context);
		// Width 0 with weight 1 gives every visible tab an equal share of the bar.
		LayoutParams tparams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		tparams.weight = 1;
		tparams.gravity = Gravity.CENTER;
		for (int i = 0, n = tabTitles.length; i < n; i++) {
			View tabView = inflater.inflate(R.layout.item_bottom_tab, null);
			CheckedTextView tab = (CheckedTextView) tabView.findViewById(R.id.item_name);
			// The icon comes from drawIds[i], so there can be at most five titles.
			tab.setCompoundDrawablesWithIntrinsicBounds(null,
					context.getResources().getDrawable(drawIds[i]), null, null);
			tab.setText(tabTitles[i]);
			// The tag holds the position. setTabsDisplay compares against it, so it must stay an
			// Integer.
			tab.setTag(i);
			addView(tabView, tparams);
			tabTextViews.add(tab);
			tabViews.add(tabView);
			unreadLabels.add(tabView.findViewById(R.id.unread_label));
			tabView.setOnClickListener(new BottomTabClickListener(this, context, i));
		}
		// The first tab starts out checked. The listener is not called for this.
		setTabsDisplay(context, 0);
	}

	/**
	 * 标签选择事件
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 选中标签
	 * 
	 * @param index
	 *            当前选中索引
	 */
	public void setTabsDisplay(Context context, int index) {
		for (CheckedTextView tcv : tabTextViews) {
			// Only the tab whose tag equals index is checked. An index with no matching tab leaves
			// every tab unchecked.
			boolean checked = ((Integer) tcv.getTag()).intValue() == index;
			tcv.setChecked(checked);
			// Checked tabs use rgb(0, 153, 204) and unchecked tabs use rgb(50, 50, 50).
			tcv.setTextColor(checked ? Color.rgb(00, 153, 204) : Color.rgb(50, 50, 50));
		}
	}

	/** 显示标签 */
	public void showView(int index) {
		tabViews.get(index).setVisibility(View.VISIBLE);
	}

	/** 隐藏标签 */
	public void hideView(int index) {
		// GONE removes the tab from the layout, so the remaining tabs share its width.
		tabViews.get(index).setVisibility(View.GONE);
	}

	/** 显示或隐藏标签上的未读标记 */
	public void setUnreadVisible(int index, boolean visible) {
		// Hiding uses GONE, so the label takes no space while hidden.
		unreadLabels.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 标签选择事件监听器
	 */
	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
