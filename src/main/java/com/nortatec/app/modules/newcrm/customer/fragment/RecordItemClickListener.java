/*
 * Opens the opportunity detail screen when a row of the fragment's record list is tapped, but only
 * for rows whose adapter view type is 1; other rows do nothing. The record is read from the same
 * adapter at the tapped position, and its chance id is passed under the "chanceid" extra.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceDetailActivity;

/**
 * @Title: RecordItemClickListener.java
 * @Package com.nortatec.app.modules.newcrm.customer.fragment
 * @Description: 点击记录列表item跳转商机详情页
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final CrmCustomerDetailRecordFragment fragment;

    RecordItemClickListener(CrmCustomerDetailRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrmRecord record = fragment.recordAdapter.getItem(position);
        int type = fragment.recordAdapter.getItemViewType(position);
        if (type == 1) {
            //跳转商机详情页面
            Intent intent = new Intent(fragment.context, CrmChanceDetailActivity.class);
            intent.putExtra("chanceid", record.getChanceid());
            fragment.startActivity(intent);
        }
    }
}
