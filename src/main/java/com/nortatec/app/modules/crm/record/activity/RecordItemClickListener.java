/*
 * Opens the detail activity for the tapped record, passing the CrmRecord taken from the list
 * adapter at that position under the "record" extra.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmRecord;

/**
 * 跟进记录条目点击事件
 */
class RecordItemClickListener
        implements AdapterView.OnItemClickListener
{
    final CrmRecordMainActivity activity;

    RecordItemClickListener(CrmRecordMainActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        CrmRecord crmRecord = activity.adapter.getItem(i);
        Intent intent = new Intent(activity.context, CrmRecordDetailActivity.class);
        // putExtra only accepts an object that is Serializable or Parcelable, so CrmRecord must
        // remain one of these for this call to compile.
        intent.putExtra("record",crmRecord);
        //传递对象
        activity.startActivity(intent);
    }

}
