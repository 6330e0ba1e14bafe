/*
 * Opens ProductDetailActivity for the tapped row of ProductMainActivity's list and passes the
 * adapter item at that position as the "product" extra.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Product;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final ProductMainActivity activity;
	
	ProductItemClickListener(ProductMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Product product = activity.adapter.getItem(position);
		Intent intent = new Intent(activity.context,
				ProductDetailActivity.class);
		// The Product goes into the Intent as an object extra, so it has to be Serializable or
		// Parcelable.
		intent.putExtra("product", product);
		activity.startActivity(intent);
	}
}
