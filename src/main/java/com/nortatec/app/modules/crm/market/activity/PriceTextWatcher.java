/*
 * Formats expectIncomeEdit in CrmMarketEditActivity while typing: the length before each change is
 * kept, and after it the text, with commas removed, is parsed as a long, rewritten through
 * QkyCommonUtils.customFormat, and the cursor is moved to the end; onTextChanged hides the clear
 * icon when the text is empty.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 编辑市场活动时预期收益的TextWatcher
 */
class PriceTextWatcher implements TextWatcher {

	final CrmMarketEditActivity activity;
	// 变化前的长度
	int previousLength = 0;
	// 变化后的长度
	int currentLength = 0;

	PriceTextWatcher(CrmMarketEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		currentLength = editable.toString().length();// 获取编辑文本框文本的长度
		// Rewriting the text re-enters these callbacks, so comparing lengths stops the cycle on
		// the first pass that keeps the same length; an empty field is skipped since it holds no
		// number.
		if(currentLength != previousLength && currentLength != 0){//判断编辑框内容是否改变
			long num=Long.parseLong(editable.toString().replaceAll(",", ""));
            activity.expectIncomeEdit.setText(QkyCommonUtils.customFormat(",###", num));//使用自定义的方法格式化价格
            activity.expectIncomeEdit.setSelection(activity.expectIncomeEdit.getText().length());//光标移到末尾
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousLength = s.length(); // 获取编辑文本框文本的长度
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
			activity.expectIncomeClearIcon.setVisibility(View.GONE);
			activity.expectIncomeEdit.getText().clear();
		} else {
			activity.expectIncomeClearIcon.setVisibility(View.VISIBLE);
		}
		
	}
}
