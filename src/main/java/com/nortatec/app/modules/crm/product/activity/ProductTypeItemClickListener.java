/*
 * Returns the tapped product type to the calling screen. The adapter item goes back as the "dic"
 * extra with RESULT_OK, and ProductTypeActivity then finishes.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.ProductType;

class ProductTypeItemClickListener implements AdapterView.OnItemClickListener {

	final ProductTypeActivity activity;
	
	ProductTypeItemClickListener(ProductTypeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductType productDic = activity.adapter.getItem(position);
		Intent intent = new Intent();
		// Marks the row as chosen before the screen closes; notifyDataSetInvalidated below redraws
		// the highlight.
		activity.adapter.setSelectItem(position);// 当前选中项
		intent.putExtra("dic", productDic);
		// In search mode position 0 is the "all" entry. Other picks omit "isAll" entirely.
		if (activity.isSearchMode && position == 0) {// 所有
			intent.putExtra("isAll", true);
		}
		activity.adapter.notifyDataSetInvalidated();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
