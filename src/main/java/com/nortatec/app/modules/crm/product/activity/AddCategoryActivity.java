package com.nortatec.app.modules.crm.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.ProductType;

/**
 * Names a new product category and answers it as "category"; the category is kept once a product
 * is saved in it.
 */
public class AddCategoryActivity extends BaseActivity {
	@ViewInject(R.id.et_category_name)
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_category);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.tv_title_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_title_save)
	private void clickSave(View v) {
		// Trimmed, so a name of only spaces counts as empty and is refused below.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(this, R.string.product_type_remind);
			return;
		}
		// Only the type name is set; the ProductType gets no id here.
		ProductType category = new ProductType();
		category.setType(name);
		// The caller reads the new category from the "category" extra; cancelling through back
		// returns no data.
		setResult(RESULT_OK, new Intent().putExtra("category", category));
		finish();
	}
}
