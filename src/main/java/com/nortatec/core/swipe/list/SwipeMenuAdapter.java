package com.nortatec.core.swipe.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.nortatec.core.swipe.util.SwipeMenu;

/**
 * 包装列表的适配器：每一行外面套一个带侧滑菜单的SwipeMenuLayout
 */
class SwipeMenuAdapter extends BaseAdapter {

	private final SwipeMenuListView listView;
	final ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		// View types are forwarded, so the list only recycles wrappers whose inner content has the
		// matching type.
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
		// directly.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			// The wrapped adapter gets back its own row view to reuse, not the wrapper.
			layout.setContentView(adapter.getView(position, layout.contentView, parent));
		} else {
			// The creator runs only when a new wrapper is built; a recycled wrapper keeps the menu
			// it was built with.
			SwipeMenu menu = new SwipeMenu();
			if (listView.menuCreator != null) {
				listView.menuCreator.create(menu);
			}
			layout = new SwipeMenuLayout(parent.getContext(), adapter.getView(position, null, parent), menu, listView);
		}
		// Kept current for the row's menu click callback.
		layout.position = position;
		// A recycled row starts closed.
		layout.setOffset(0);
		return layout;
	}
}
