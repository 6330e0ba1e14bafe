/*
 * Vertical index bar that draws 27 labels, "#" then A to Z, in equal bands down its height.
 * Touching or dragging it shows the parent's floating header with the letter under the finger. It
 * also scrolls the list given through setListView to the first row of the matching section, for
 * either of two member adapters. onDraw computes the band height that touch handling later divides
 * by. Releasing or cancelling the touch hides the header and clears the pressed background.
 */
package com.nortatec.app.modules.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.modules.chat.adapter.ChatCreateMemberAdapter;
import com.nortatec.app.modules.chat.adapter.ChatWorkerMemberAdapter;
import com.nortatec.core.utils.DensityUtils;

public class ChatWorkerMemberLetterBar extends View {
	private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	// 用来画字母
	private Paint paint;
	// 顶部的文字，用来表示A,B，C...等
	private TextView headerText;
	// 用来记录每一个字母的高度
	private float sectionHeight;

	private Context context;

	// 可滚动的listview，通过监听MotionEvent获取当前字母并且将对应的字母的列表滚动至第1项显示
	private ListView listView;

	public ChatWorkerMemberLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initPaint();
	}

	/**
	 * 通过当前Y坐标获取其所在显示字母的下标
	 */
	private int getLetterIndex(float y) {
		// Truncating division maps y to its band, and the clamps make a finger dragged above or
		// below the bar still select "#" or "Z". With 20 px bands, y = 45 gives index 2, which is
		// "B".
		int index = (int) (y / sectionHeight);
		if (index < 0) {
			index = 0;
		}
		if (index > letters.length - 1) {
			index = letters.length - 1;
		}
		return index;
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// Label size is 10 dp converted to pixels for the screen density.
		paint.setTextSize(DensityUtils.dip2px(context, 10));
	}

	private void setHeaderTextAndscroll(MotionEvent event) {
		if (listView != null) {
			// The header text changes even when the adapter has no section for this letter.
			String letter = letters[getLetterIndex(event.getY())];
			headerText.setText(letter);
			if (listView.getAdapter() instanceof ChatWorkerMemberAdapter) {
				ChatWorkerMemberAdapter adapter = (ChatWorkerMemberAdapter) listView
						.getAdapter();
				String[] lists = (String[]) adapter.getSections();
				try {
					// Sections are scanned from last to first for an exact match. A letter with no
					// section leaves the list where it is.
					for (int i = lists.length - 1; i > -1; i--) {
						if (lists[i].equals(letter)) {
							listView.setSelection(adapter.getPositionForSection(i));
							return;
						}
					}
				} catch (Exception e2) {
					Log.e("setHeaderTextAndscroll", e2.getMessage());
				}
			}else if (listView.getAdapter() instanceof ChatCreateMemberAdapter) {
				ChatCreateMemberAdapter adapter = (ChatCreateMemberAdapter) listView
						.getAdapter();
				String[] lists = (String[]) adapter.getSections();
				try {
					for (int i = lists.length - 1; i > -1; i--) {
						if (lists[i].equals(letter)) {
							listView.setSelection(adapter.getPositionForSection(i));
							return;
						}
					}
				} catch (Exception e2) {
					Log.e("setHeaderTextAndscroll", e2.getMessage());
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float positionX = (float) (getWidth() / 2);
		// This is integer division of the view height, so a 540 px bar gives 20 px bands. Letter i
		// is drawn with its baseline at the bottom of band i, which matches the bands
		// getLetterIndex uses.
		sectionHeight = getHeight() / letters.length;
		// 画每一个字母
		for (int i = letters.length - 1; i > -1; i--) {
			canvas.drawText(letters[i], positionX, sectionHeight * (i + 1),
					paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean isProcessed = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The header view is looked up by id in the parent on the first press and then kept.
			if (headerText == null)
				headerText = (TextView) ((View) getParent())
						.findViewById(R.id.floating_header);

			setHeaderTextAndscroll(event);

			headerText.setVisibility(View.VISIBLE);
			this.setBackgroundResource(R.drawable.sidebar_background_pressed);

			// Consuming the down event is what makes this view receive the move and up events that
			// follow.
			isProcessed = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			headerText.setVisibility(View.INVISIBLE);
			this.setBackgroundColor(Color.TRANSPARENT);
			isProcessed = true;
			break;
		case MotionEvent.ACTION_MOVE:

			setHeaderTextAndscroll(event);

			isProcessed = true;
			break;
		default:
			// Any other action falls back to the default View handling.
			isProcessed = super.onTouchEvent(event);
			break;
		}

		return isProcessed;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
