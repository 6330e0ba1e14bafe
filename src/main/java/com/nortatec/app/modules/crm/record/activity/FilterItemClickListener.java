/*
 * Applies a choice from the record filter list. It shows the chosen title, marks it selected in
 * the adapter, stores the index, sets the request "type" and then starts a header refresh and a
 * reload.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 跟进记录筛选框
 */
class FilterItemClickListener
        implements AdapterView.OnItemClickListener
{
    final CrmRecordMainActivity activity;

    FilterItemClickListener(CrmRecordMainActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        activity.titleText.setText((CharSequence) activity.titleAdapter.getItem(i));
        activity.titleAdapter.setSelectItem(i);
        activity.titleAdapter.notifyDataSetInvalidated();
        activity.selectedIndex = i;
        // Positions 0 to 2 are sent as their own number, while later positions skip two values;
        // for example, position 3 sends type 5.
        if (i <= 2){
            activity.abRequestParams.put("type", "" + i);
        }else{
            activity.abRequestParams.put("type", "" + (i+2));
        }
        activity.pullRefreshView.headerRefreshing();
        activity.initialize();
    }
}
