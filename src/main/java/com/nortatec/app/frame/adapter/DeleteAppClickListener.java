/*
 * Handles a click on a tile's delete mark by removing that app from the adapter's list, unless it
 * is a system app, which only gets a toast.
 */
package com.nortatec.app.frame.adapter;

import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.application.MyApp;

/**
 * 删除App点击事件监听类
 */
class DeleteAppClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;
    final AppGridAdapter.ItemViewHolder holder;
    final MyApp app;

    DeleteAppClickListener(AppGridAdapter adapter, AppGridAdapter.ItemViewHolder itemViewHolder, MyApp myApp)
    {
        super();
        this.adapter = adapter;
        holder = itemViewHolder;
        app = myApp;
    }

            @Override
            public void onClick(View view)
            {
                // The position is read at click time, not at bind time, so earlier moves and
                // removals count; a negative value (no position) ends the click.
                int position = holder.getAdapterPosition();
                if("1".equals(app.getSystemapp())) {
					AbToastUtil.showToast(adapter.context, R.string.system_app_delete);
				}else{
					if (position < 0) {
						return;
					}
					adapter.apps.remove(position);
					adapter.notifyItemRemoved(position);
				}
            }
}
