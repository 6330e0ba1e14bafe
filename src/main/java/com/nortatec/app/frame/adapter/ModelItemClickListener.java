/*
 * Passes a tile click to the adapter's OnModelClickListener along with the tile's holder; with no
 * listener set, the click does nothing. The listener is looked up at click time, so one set after
 * binding is still used.
 */
package com.nortatec.app.frame.adapter;

import android.view.View;

class ModelItemClickListener implements View.OnClickListener
    {
        final AppGridAdapter.ItemViewHolder holder;
		final AppGridAdapter adapter;
		
		ModelItemClickListener(AppGridAdapter adapter,AppGridAdapter.ItemViewHolder itemViewHolder){
			super();
			this.adapter = adapter;
			this.holder = itemViewHolder;
		}

        @Override
        public void onClick(View view)
        {
            if(adapter.modelClickListener != null)
                adapter.modelClickListener.OnItemClick(holder);
        }

    }
