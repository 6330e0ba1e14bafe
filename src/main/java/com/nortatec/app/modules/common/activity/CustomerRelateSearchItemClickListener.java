/*
 * Handles a tap on a customer row in the relate-customer screen and closes that screen with the
 * chosen customer as its result. The listener reads and writes fields of the owning
 * CustomerRelateActivity directly, and which adapter it reads from depends on the activity's
 * comeFrom value.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * 关联客户列表框的item点击事件
 */
class CustomerRelateSearchItemClickListener implements AdapterView.OnItemClickListener {
    final  CustomerRelateActivity activity;
    CustomerRelateSearchItemClickListener(CustomerRelateActivity customerRelateActivity)
    {
        activity=customerRelateActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        // Only the "contact" caller skips the preference write, and it reads the position from
        // customerAdapter, while the other branch reads it from searchAdapter.
        if ("contact".equals(activity.comeFrom)) {
            Intent returnData = new Intent();
            returnData.putExtra("customer",
                    activity.customerAdapter.getItem(position));
            activity.setResult(Activity.RESULT_OK, returnData);
            activity.finish();
        } else {
            activity.address = activity.searchAdapter.getItem(position)
                    .getCustomername();
            activity.lastUpdateTime = activity.searchAdapter
                    .getItem(position).getUpdatetime();
            activity.sysId = activity.searchAdapter.getItem(position)
                    .getSysid();

            // The keys "adress", "time" and "sysid" are kept exactly as written, because any
            // reader of these preferences must use the same strings.
            activity.prefsEditor.putString("adress", activity.address);
            activity.prefsEditor.putString("time", activity.lastUpdateTime);
            activity.prefsEditor.putString("sysid", activity.sysId);
            // commit() writes synchronously before finish() runs, so the values are already stored
            // when the result goes back.
            activity.prefsEditor.commit();
            Intent returnData = new Intent();
            returnData.putExtra("customer",
                    activity.searchAdapter.getItem(position));
            activity.setResult(Activity.RESULT_OK, returnData);
            activity.finish();
        }
    }
}
