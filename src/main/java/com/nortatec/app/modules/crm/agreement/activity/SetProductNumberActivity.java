package com.nortatec.app.modules.crm.agreement.activity;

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

/**
 * Sets how many of a product a contract holds: opens on the current quantity ("productnum") and
 * answers the new one under the same name. A quantity must be a whole number above zero.
 */
public class SetProductNumberActivity extends BaseActivity {
	@ViewInject(R.id.et_product_number)
	private EditText numberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_product_number);
		ViewUtils.inject(this);
		String number = getIntent().getStringExtra("productnum");
		// A missing or empty quantity starts at "1".
		numberEdit.setText(TextUtils.isEmpty(number) ? "1" : number);
		// The cursor is put at the end of the text.
		numberEdit.setSelection(numberEdit.getText().length());
	}

	@OnClick(R.id.tv_title_back)
	private void clickBack(View v) {
		// Leaving without setResult answers RESULT_CANCELED, so the caller keeps the old quantity.
		finish();
	}

	@OnClick(R.id.tv_title_save)
	private void clickSave(View v) {
		String number = numberEdit.getText().toString().trim();
		int value;
		try {
			// Decimals, text and numbers beyond the int range all throw, count as 0 and are
			// rejected.
			value = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (value <= 0) {
			AbToastUtil.showToast(this, R.string.product_number_error);
			return;
		}
		// The parsed value is sent back, so "007" is answered as "7".
		setResult(RESULT_OK, new Intent().putExtra("productnum", String.valueOf(value)));
		finish();
	}
}
