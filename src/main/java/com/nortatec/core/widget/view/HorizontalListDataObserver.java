package com.nortatec.core.widget.view;

import android.database.DataSetObserver;

/**
 * 适配器数据变化时让HorizontalListView重建子项
 */
class HorizontalListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.onDataChanged();
	}

	@Override
	public void onInvalidated() {
		// Treated like a change: all children are rebuilt on the next layout.
		listView.onDataChanged();
	}
}
