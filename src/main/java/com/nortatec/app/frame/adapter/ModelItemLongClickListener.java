/*
 * Passes a tile long click to the adapter's OnModelClickListener along with the tile's holder.
 */
package com.nortatec.app.frame.adapter;

import android.view.View;

class ModelItemLongClickListener implements View.OnLongClickListener
{
	final AppGridAdapter.ItemViewHolder holder;
	final AppGridAdapter adapter;
	
	ModelItemLongClickListener(AppGridAdapter adapter,AppGridAdapter.ItemViewHolder itemViewHolder){
		super();
		this.adapter = adapter;
		this.holder = itemViewHolder;
	}

    @Override
    public boolean onLongClick(View view){
        // Returns true only when a listener took the event, so without one the long click is
        // reported as unhandled.
        boolean result = false;
        if(adapter.modelClickListener != null){
            adapter.modelClickListener.OnItemLongClick(holder);
            result = true;
        }
        return result;
    }

}
