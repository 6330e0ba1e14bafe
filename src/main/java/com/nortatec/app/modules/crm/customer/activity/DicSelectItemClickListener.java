/*
 * When the user taps an item in the dictionary picker, the tapped entry is marked in the adapter
 * and returned to the caller under the extra "dic" with RESULT_OK. The picker activity then
 * finishes.
 */
package com.nortatec.app.modules.crm.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Dictionary;

class DicSelectItemClickListener implements AdapterView.OnItemClickListener {

	final CustomDicSelectActivity activity;

	DicSelectItemClickListener(CustomDicSelectActivity context) {
		activity = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Dictionary dic = activity.adapter.getItem(position);

		// 改变ListView背景颜色
		activity.adapter.setSelectItem(position);
		activity.adapter.notifyDataSetInvalidated();

		Intent intent = new Intent();
		intent.putExtra("dic", dic);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
