/*
 * Toggles a tapped label in CEOSelectLabelActivity. A selected label is removed from
 * selectedLabels and unflagged, an unselected one is added only while fewer than three are chosen,
 * and otherwise a limit toast is shown. Both adapters are redrawn after every tap.
 */
package com.nortatec.app.modules.ceo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.ceo.CEOLabel;

/**
 * 可选标签项点击事件监听
 */
class SelectLabelItemClickListener implements AdapterView.OnItemClickListener
{	
	final CEOSelectLabelActivity selectLabelActivity;
	
	SelectLabelItemClickListener(CEOSelectLabelActivity selectLabelActivity)
	{
		this.selectLabelActivity = selectLabelActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CEOLabel label = selectLabelActivity.canChooseAdapter.getItem(position);
		if (label.isSelect())
		{
			selectLabelActivity.selectedLabels.remove(label);
			label.setSelect(false);
		}
		else if (selectLabelActivity.selectedLabels.size() < 3) // 数量不超过3
		{
			label.setSelect(true);
			selectLabelActivity.selectedLabels.add(label);
		}
		else
		{
			AbToastUtil.showToast(selectLabelActivity.context,
					R.string.label_over_limit_msg);
		}
		selectLabelActivity.selectedAdapter.notifyDataSetChanged();
		selectLabelActivity.canChooseAdapter.notifyDataSetChanged();
	}
}
