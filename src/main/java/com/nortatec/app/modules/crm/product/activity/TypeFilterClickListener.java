/*
 * Filters SelectProductActivity's product list by the tapped type. It highlights the row and swaps
 * shownProducts for the list stored in productsByType under that type's string.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Product;
import com.nortatec.app.model.crm.ProductType;

import java.util.List;

class TypeFilterClickListener implements AdapterView.OnItemClickListener {
	final SelectProductActivity activity;
	
	TypeFilterClickListener(SelectProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.typeAdapter.setSelectItem(position);
		activity.typeAdapter.notifyDataSetInvalidated();
		activity.shownProducts.clear();
		ProductType type = activity.typeAdapter.getItem(position);
		String typeStr = type.getType();
		// The lookup depends on the list callback having built the map; the "all" row returns
		// every product.
		List<Product> products = activity.productsByType.get(typeStr);
		activity.shownProducts.addAll(products);
		activity.productAdapter.notifyDataSetChanged();
	}
}
