package com.nortatec.app.modules.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Index bar beside a contact list whose adapter is a SectionIndexer (MemberAdapter): it draws the
 * adapter's sections top to bottom, and touching one scrolls the list to its first row.
 */
public class Sidebar extends View {

	/**
	 * Ten sp is converted to pixels once, so the letter size follows the user's font scale as it
	 * was at construction.
	 */
	private final Paint paint;
	private ListView listView;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Returns null when no list is set or its adapter does not index sections; drawing and touch
	 * then do nothing.
	 */
	private SectionIndexer indexer() {
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		// A list with header or footer views hands back a wrapper, so the real adapter is looked
		// up underneath.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		SectionIndexer indexer = indexer();
		Object[] sections = indexer == null ? null : indexer.getSections();
		if (sections == null || sections.length == 0) {
			return;
		}
		// Each section gets an equal band: 26 sections on a 520 px bar give 20 px, and letter i
		// sits on baseline 20*(i+1)-5.
		float height = (float) getHeight() / sections.length;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f, height * (i + 1) - height / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		SectionIndexer indexer = indexer();
		Object[] sections = indexer == null ? null : indexer.getSections();
		if (sections == null || sections.length == 0) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// The y position maps to a band the same way: y 250 on 520 px with 26 sections gives
			// 12.
			int index = (int) (event.getY() / getHeight() * sections.length);
			// A finger dragged above or below the bar gives a negative or too large index, so it
			// is clamped to the first or last section.
			index = Math.max(0, Math.min(sections.length - 1, index));
			listView.setSelection(indexer.getPositionForSection(index));
		}
		// Consuming DOWN is what makes the later MOVE events arrive here.
		return true;
	}
}
