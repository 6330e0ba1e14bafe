/*
 * Keeps the price field of ProductCreateActivity formatted as an amount while the user types.
 * onTextChanged cuts input to two decimal places and turns a lone "." into "0.". afterTextChanged
 * then groups the integer part with commas, so "1234.5" becomes "1,234.5". Both methods write back
 * through activity.priceInput, which fires this watcher again, and the lengths saved around each
 * edit decide when that stops.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ab.util.AbLogUtil;
import com.nortatec.app.utils.QkyCommonUtils;

class AmountTextWatcher implements TextWatcher {
	final ProductCreateActivity activity;
	int beforeLen;//文本改之前的长度
	int afterLen;//文本改变之后的长度
	
	AmountTextWatcher(ProductCreateActivity activity) {
		this.activity = activity;
		beforeLen = 0;
		afterLen = 0;
	}
	
	@Override
	public void afterTextChanged(final Editable s) {
		String str = s.toString();
		afterLen = str.length();
		// More than two decimals is left to onTextChanged, which drops the extra digits.
		if (str.contains(".")
				&& (str.length() - 1 - str.indexOf(".")) > 2) {
			return;
		}

		// setText below re-enters this method, and the repeats stop once a pass sees no change in
		// length, as when "12,345" replaces itself; empty text is never formatted.
		if (afterLen != beforeLen && afterLen != 0) {
			String limitedContent = "";
			if (s.toString().contains(".")) {
				String integerPart = str.substring(0, str.indexOf("."));
				String decimalPart = str.substring(s.toString().indexOf(
						"."));

				// 整数部分为空时不做格式化
				if (TextUtils.isEmpty(integerPart)) {
					return;
				}

				// Commas from an earlier pass are stripped before parsing, so "1,2345" regroups to
				// "12,345".
				integerPart = integerPart.replaceAll(",", "");
				long integerPartValue = Long
						.parseLong(integerPart);
				integerPart = QkyCommonUtils.customFormatDouble(
						",###", integerPartValue);
				limitedContent = integerPart + decimalPart;
			} else {
				str = str.replaceAll(",", "");
				long limitedContentLong = Long.parseLong(str);
				limitedContent = QkyCommonUtils.customFormatDouble(
						",###", limitedContentLong);
			}

			activity.priceInput.setText(limitedContent);
			activity.priceInput.setSelection(activity.priceInput.length());
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		beforeLen = s.length(); // 改变前的长度
		AbLogUtil.i("yinyin", " beforeLen " + beforeLen);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.toString().contains(".")
				&& (s.length() - 1 - s.toString().indexOf(".")) > 2) {
			s = s.toString().subSequence(0,
					s.toString().indexOf(".") + 3);
			activity.priceInput.setText(s);
			activity.priceInput.setSelection(s.length());
		}
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			activity.priceInput.setText(s);
			activity.priceInput.setSelection(2);
		}
	}
}
