/*
 * Reports the industry picked in CEOSelectIndustryActivity and closes the screen. The item is
 * marked selected and then delivered under the selectIndustryExtra key according to the activity's
 * type. "supplier" broadcasts com.nortatec.SELECT_INTRODUCE, "demand" broadcasts
 * com.nortatec.SELECT_INTRODUCE_DEMAND, and any other type returns the item as a RESULT_OK
 * activity result.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.company.WhetherSelect;

/**
 * 所属行业列表项点击事件监听
 */
class SelectIndustryItemClickListener implements AdapterView.OnItemClickListener
{
	final CEOSelectIndustryActivity selectIndustryActivity;
	
	SelectIndustryItemClickListener(CEOSelectIndustryActivity selectIndustryActivity)
	{
		this.selectIndustryActivity = selectIndustryActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		WhetherSelect industry = selectIndustryActivity.industryAdapter.getItem(position);
		industry.setSelect(true);
		// Calling equals on the literal lets a null type fall through safely to the result branch.
		if ("supplier".equals(selectIndustryActivity.type))
		{
			Intent intent = new Intent("com.nortatec.SELECT_INTRODUCE");
			intent.putExtra(CEOSelectIndustryActivity.selectIndustryExtra, industry);
			selectIndustryActivity.sendBroadcast(intent); // 发送广播
		}
		else if ("demand".equals(selectIndustryActivity.type))
		{
			Intent intent = new Intent("com.nortatec.SELECT_INTRODUCE_DEMAND");
			intent.putExtra(CEOSelectIndustryActivity.selectIndustryExtra, industry);
			selectIndustryActivity.sendBroadcast(intent); // 发送广播
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra(CEOSelectIndustryActivity.selectIndustryExtra, industry);
			selectIndustryActivity.setResult(Activity.RESULT_OK, intent);
		}
		// finish runs after setResult, so the caller receives the chosen industry; it is called on
		// every path.
		selectIndustryActivity.finish();
	}
}
