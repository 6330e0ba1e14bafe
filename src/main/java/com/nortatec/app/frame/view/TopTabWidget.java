/*
 * Top navigation bar that builds one tab per title from the TabWidget styled attributes and slides
 * an underline indicator beneath them. init lays out a horizontal row of inflated tab views above
 * a 4-pixel indicator one tab wide, and gives each tab a TopTabClickListener. A click calls
 * setTabsDisplay, which checks the matching tab, recolors the others and animates the indicator,
 * whose last position moveIndicator keeps in indicatorOffset. Subclasses use the four-argument
 * constructor to change drawIds before they call init themselves.
 */
package com.nortatec.app.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签导航栏
 */
public class TopTabWidget extends LinearLayout {
	private CharSequence tabTitles[];
	private int screenWidth;
	/**
	 * Width of one tab in pixels, which is also the indicator's width and its step per index.
	 */
	private int tabWidth;
	private View indicatorView;// 游标对象
	/**
	 * The default icons cover two tabs only; when drawIds is non-null it needs an entry for every
	 * title.
	 */
	private int[] drawIds = new int[] { R.drawable.bottom_tab_bg_mine, R.drawable.bottom_tab_bg_contact };
	private List<CheckedTextView> tabTextViews = new ArrayList<>();
	private List<View> tabViews = new ArrayList<>();
	OnIndicatorSelectedListener indicatorListener;
	/**
	 * X position the indicator was last animated to; it starts at 0 because the first tab starts
	 * checked.
	 */
	private int indicatorOffset = 0;

	public TopTabWidget(Context context) {
		super(context);
	}

	public TopTabWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget, defStyle, 0);
		// Read before init, which sizes and fills the tabs from these titles.
		tabTitles = a.getTextArray(1);
		init(context);
		if (a != null) {
			a.recycle();
		}
	}

	/**
	 * Like the one-argument constructor, this one skips init so a subclass can configure the widget
	 * before building the tabs.
	 */
	public TopTabWidget(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget, defStyle, 0);
		tabTitles = a.getTextArray(1);
		if (a != null) {
			a.recycle();
		}
	}

	/**
	 * 移动游标
	 * 
	 * @param index
	 *            当前选中索引
	 */
	private void moveIndicator(int index) {
		TranslateAnimation anim = new TranslateAnimation(indicatorOffset, tabWidth * index, 0, 0);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		// A translate animation does not move the view's layout, so fillAfter keeps the indicator
		// drawn at its end position.
		anim.setFillAfter(true);
		anim.setDuration(150);
		indicatorView.startAnimation(anim);
		// Stored so the next move starts from here: with a 1080-pixel width and 3 tabs, going to
		// index 2 animates from 0 to 720, and the next move starts at 720.
		indicatorOffset = tabWidth * index;
	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams")
	public void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(250, 250, 250));
		// 初始化游标
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Integer division, e.g. 1080 / 3 = 360; there must be at least one title or this divides
		// by zero.
		tabWidth = screenWidth / tabTitles.length;
		indicatorView = new View(context);
		indicatorView.setBackgroundColor(Color.rgb(00, 153, 204));
		LayoutParams iparams = new LayoutParams(tabWidth, 4);

		LinearLayout ll = new LinearLayout(context);
		LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setOrientation(HORIZONTAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		LayoutParams tparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tparams.weight = 1;
		tparams.gravity = Gravity.CENTER;

		for (int i = 0, n = tabTitles.length; i < n; i++) {
			View tabView = inflater.inflate(R.layout.temp_top_indicator_item, null);
			CheckedTextView tab = (CheckedTextView) tabView.findViewById(R.id.item_name);
			if (drawIds != null) {
				tab.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawIds[i]), null, null, null);
			}
			tab.setCompoundDrawablePadding(10);
			tab.setText(tabTitles[i]);
			ll.addView(tabView, tparams);
			// setTabsDisplay matches tabs by this tag, not by list position.
			tab.setTag(i);
			tab.setTextSize(16.0f);
			tabTextViews.add(tab);
			tabViews.add(tabView);
			tabView.setOnClickListener(new TopTabClickListener(this, context, i));
			if (i == 0) {
				tab.setChecked(true);
				tab.setTextColor(Color.rgb(00, 153, 204));
			} else {
				tab.setChecked(false);
				tab.setTextColor(Color.rgb(50, 50, 50));
			}
		}

		// Added in this order so the vertical layout puts the indicator under the tab row.
		this.addView(ll, lparams);
		this.addView(indicatorView, iparams);
	}

	/**
	 * 自定义标签图标
	 * 
	 * @param drawIds
	 *            每个标签左侧的图标资源，为null时不显示图标
	 */
	public void setDrawIds(int[] drawIds) {
		// Only tabs built by a later init call are affected.
		this.drawIds = drawIds;
	}

	/**
	 * 传递menu选择事件
	 * 
	 * @param indicatorListener
	 *            点击事件
	 */
	public void setOnTopIndicatorListener(OnIndicatorSelectedListener indicatorListener) {
		this.indicatorListener = indicatorListener;
	}

	/**
	 * menu选择
	 * 
	 * @param index
	 *            当前选中索引
	 */
	public void setTabsDisplay(Context context, int index) {
		int current = index;
		int size = tabTextViews.size();
		CheckedTextView tcv = null;
		for (int i = 0; i < size; i++) {
			tcv = tabTextViews.get(i);
			// An index that matches no tag leaves every tab unchecked.
			if (((Integer) tcv.getTag()).intValue() == current) {
				LogUtils.i("TopTabWidget", tabTitles[current] + " is selected...");
				tcv.setChecked(true);
				tcv.setTextColor(Color.rgb(00, 153, 204));
			} else {
				tcv.setChecked(false);
				tcv.setTextColor(Color.rgb(50, 50, 50));
			}
		}
		// Runs even when the index is already selected, animating from the current offset to
		// itself.
		moveIndicator(index);
	}

	/**
	 * 
	 * 功能描述：Tab选择事件监听器
	 * 
	 * @ClassName OnIndicatorSelectedListener
	 */
	public interface OnIndicatorSelectedListener {
		void onIndicatorSelected(int index);
	}
}
