/*
 * Toggles a product's selection when its row is tapped in SelectProductActivity. The select flag
 * on the Product and the activity's selectedList are kept in step, then the list is redrawn so the
 * mark changes.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Product;

class ProductSelectClickListener implements AdapterView.OnItemClickListener {
	final SelectProductActivity activity;
	
	ProductSelectClickListener(SelectProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Product product = activity.productAdapter.getItem(position);
		if (product.isSelect()) {// 如果已经被选择，则取消
			activity.selectedList.remove(product);
			product.setSelect(false);
		} else {
			product.setSelect(true);
			activity.selectedList.add(product);
		}
		activity.productAdapter.notifyDataSetChanged();
	}
}
