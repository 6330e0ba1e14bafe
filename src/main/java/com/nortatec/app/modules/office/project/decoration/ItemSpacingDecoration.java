package com.nortatec.app.modules.office.project.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even space (8dp) around each item of a grid or list.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// 4dp on every side: two neighbours together give 8dp between them, while the edge of the
		// list gets only 4dp.
		int half = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				view.getResources().getDisplayMetrics());
		outRect.set(half, half, half, half);
	}
}
