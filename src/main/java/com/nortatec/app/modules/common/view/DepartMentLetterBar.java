/*
 * Draws a vertical strip of # and A to Z. While the strip is touched, it shows the letter under
 * the finger in a floating header and scrolls the attached ListView to that letter's section. The
 * list is set through setListView and its adapter must be a DepartmentAdapter. onDraw computes the
 * slot height that touch handling later uses to map y to a letter.
 */
package com.nortatec.app.modules.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.modules.common.adapter.DepartmentAdapter;
import com.nortatec.core.utils.DensityUtils;

public class DepartMentLetterBar extends View{
	private ListView listView;
	private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private TextView floatingHeader;
	private Paint paint;
	private float sectionHeight;
	private Context context;
	
	public DepartMentLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	/**
	 * Clamps to the letter range. Example: a height of 540 gives a sectionHeight of 20, so y 45
	 * maps to index 2, letter B; a negative y maps to #.
	 */
	private int getLetterIndex(float y) {
		int index = (int) (y / sectionHeight);
		if (index < 0) {
			index = 0;
		}
		if (index > letters.length - 1) {
			index = letters.length - 1;
		}
		return index;
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(DensityUtils.dip2px(context, 10));
	}

	/**
	 * Set the header and scroll
	 * @param event
	 */
	private void setHeaderTextAndscroll(MotionEvent event) {
		if(listView != null) {
			// floatingHeader is looked up on ACTION_DOWN, which has to happen before this call.
			String letter = letters[getLetterIndex(event.getY())];
			floatingHeader.setText(letter);
			DepartmentAdapter adapter = (DepartmentAdapter) listView.getAdapter();
			String[] sections = (String[]) adapter.getSections();
			// Scroller to list
			try {
				// Searches from the last section down; a letter with no section leaves the list
				// where it is.
				for (int i = sections.length - 1; i > -1; i--) {
					if (sections[i].equals(letter)) {
						listView.setSelection(adapter.getPositionForSection(i));
						break;
					}
				}
			} catch (Exception e) {
				Log.e("setHeaderTextAndscroll", e.getMessage());
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float xPos = getWidth() / 2;
		// getHeight() / letters.length is integer division, so the slot height is floored and
		// leftover pixels sit below Z.
		sectionHeight = getHeight() / letters.length;
		for (int i = letters.length - 1; i > -1; i--) {
			// Each letter's baseline sits at the bottom of its slot.
			canvas.drawText(letters[i], xPos, sectionHeight * (i + 1), paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Found once, by id, in the parent view; MOVE, UP and CANCEL rely on it being set
			// here.
			if (floatingHeader == null) {
				floatingHeader = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
			}
			setHeaderTextAndscroll(event);
			floatingHeader.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			flag = true;
			break;
		case MotionEvent.ACTION_MOVE:
			setHeaderTextAndscroll(event);
			flag = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			flag = true;
			break;
		default:
			// Other actions go to the default View handling.
			flag = super.onTouchEvent(event);
			break;
		}
		return flag;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
