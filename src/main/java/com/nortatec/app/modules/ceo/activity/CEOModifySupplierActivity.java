package com.nortatec.app.modules.ceo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortatec.app.model.ceo.CEOLabel;

/**
 * 修改主要供应（我的CEO社区）：与加入供应商同一页面，已有的资源（supply，逗号分隔）先列为已选标签。
 */
public class CEOModifySupplierActivity extends CEOAddToSupplierActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String supply = getIntent().getStringExtra("supply");
		if (!TextUtils.isEmpty(supply)) {
			// Names are trimmed and blank entries are skipped. For example, "a, b,," gives the two
			// labels "a" and "b". industry, labels and adapter come from super.onCreate.
			for (String name : supply.split(",")) {
				if (!TextUtils.isEmpty(name.trim())) {
					CEOLabel label = new CEOLabel();
					label.setLabel(name.trim());
					label.setIndustry(industry);
					label.setSelect(true);
					labels.add(label);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
