/*
 * Returns the tapped custom type to the calling screen. It highlights the row, puts the item in a
 * RESULT_OK intent under "customtype", and closes the activity.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.back.CustomType;

class CrmCustomTypeItemClickListener implements AdapterView.OnItemClickListener {
    private final CrmCustomActivity activity;

    CrmCustomTypeItemClickListener(CrmCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        CustomType item = activity.adapter.getItem(position);
        activity.adapter.setSelectItem(position);
        activity.adapter.notifyDataSetInvalidated();
        Intent intent = new Intent();
        // The caller reads the choice back from the "customtype" extra.
        intent.putExtra("customtype", item);
        // The result must be set before finish so that it reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
