package com.nortatec.app.modules.crm.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.Product;

/** A product (passed as "product"): its picture, name, category, price, unit and remark; edit opens the form. */
public class ProductDetailActivity extends BaseActivity {
	@ViewInject(R.id.iv_product_image)
	private ImageView imageView;
	@ViewInject(R.id.tv_product_name)
	private TextView nameText;
	@ViewInject(R.id.tv_product_category)
	private TextView categoryText;
	@ViewInject(R.id.tv_product_price)
	private TextView priceText;
	@ViewInject(R.id.tv_product_unit)
	private TextView unitText;
	@ViewInject(R.id.tv_product_remark)
	private TextView remarkText;

	private Product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		ViewUtils.inject(this);
		// With no extras or no product, the screen closes before any view is filled.
		product = getIntent().getExtras() == null ? null : (Product) getIntent().getExtras().get("product");
		if (product == null) {
			finish();
			return;
		}
		nameText.setText(product.getName());
		categoryText.setText(product.getType());
		// An empty price shows blank instead of the money symbol alone.
		priceText.setText(TextUtils.isEmpty(product.getPrice()) ? "" : getString(R.string.money_icon) + product.getPrice());
		unitText.setText(product.getUnit());
		remarkText.setText(product.getRemark());
		if (!TextUtils.isEmpty(product.getImageurl())) {
			imageLoader.display(imageView, product.getImageurl());
		}
	}

	@OnClick(R.id.tv_title_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_title_edit)
	private void clickEdit(View v) {
		// This screen closes so back does not return to the old values after an edit.
		startActivity(new Intent(this, ProductCreateActivity.class).putExtra("product", product));
		finish();
	}
}
