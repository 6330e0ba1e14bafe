/*
 * Applies a record-type filter chosen from the detail popup. It updates the label and the
 * highlight, resets paging, and requests the first page of records of that type before closing the
 * popup.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.view.View;
import android.widget.AdapterView;

class MarketDetailTypeItemClickListener implements AdapterView.OnItemClickListener{

    final CrmMarketDetailActivity activity;

    MarketDetailTypeItemClickListener(CrmMarketDetailActivity crmMarketDetailActivity) {
        activity = crmMarketDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.marketDetailLabel.setText(activity.labelAdapter.getItem(position).getDic_show());
        activity.labelAdapter.setSelectItem(position);
        activity.labelAdapter.notifyDataSetInvalidated();
        activity.selectedLabelIndex = position;
        // Paging restarts at page 1 and the shown records are cleared, so results of the old
        // filter are not mixed with the new ones.
        activity.pageNum = 1;
        activity.displayRecords.clear();
        activity.abRequestParams.put("pageNum", "" + activity.pageNum);
        // Index 0 sends an empty activetype; other rows send the dictionary value of that row.
        if(activity.selectedLabelIndex!=0)
            activity.abRequestParams.put("activetype", activity.labelAdapter.getItem(position).getDic_value());
        else activity.abRequestParams.put("activetype", "");
        // RecordListHandler is an inner class of the activity, so it is created through that
        // activity instance.
        activity.qkyApplication.httpConfig.qkyGetRecordList(activity.abRequestParams, activity.new RecordListHandler(activity.context));
        activity.dimissPopupWindow();
    }
}
