/*
 * Draws a divider, taken from the theme's android:listDivider drawable, after each visible child
 * of a RecyclerView and reserves matching space. getItemOffsets adds room below each item in
 * vertical mode or to its right otherwise. onDraw paints into that room by choosing drawVertical
 * or drawHorizontal from the same orientation field.
 */
package com.nortatec.app.modules.office.project.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线Decoration<br>
 * 
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	/**
	 * Resolved once in the constructor and shared by offsets and drawing, so its intrinsic size is
	 * the divider's thickness.
	 */
	private Drawable divider;

	/**
	 * Always HORIZONTAL or VERTICAL, because setOrientation rejects anything else.
	 */
	private int orientation;

	/**
	 * 使用系统默认的分割线样式
	 */
	public ListDividerDecoration(Context context, int orientation) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);// 获取系统线样式
		// The TypedArray is recycled once the drawable has been read.
		a.recycle();
		setOrientation(orientation);
	}

	/**
	 * 横向分割线
	 */
	public void drawHorizontal(Canvas c, RecyclerView parent) {
		// Each divider spans the parent's height inside its padding and starts just past the
		// child's right margin.
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * 竖向分割线
	 */
	public void drawVertical(Canvas c, RecyclerView parent) {
		// Each divider spans the parent's width inside its padding and starts below the child's
		// bottom margin: a bottom of 200, a margin of 8 and a divider height of 2 give bounds 208
		// to 210.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			new RecyclerView(parent.getContext());
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	/**
	 * 设置方向
	 */
	public void setOrientation(int orientation) {
		// Any other value throws IllegalArgumentException, so the constructor fails at once on a
		// bad orientation.
		if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

}
