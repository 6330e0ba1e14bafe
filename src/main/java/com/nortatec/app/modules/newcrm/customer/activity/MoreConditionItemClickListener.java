/*
 * Returns the tapped condition to the caller. It highlights the row, puts its text under
 * "condition" and its index under "position" in a RESULT_OK intent, and finishes.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 统一条件选择条目点击监听器
 */
class MoreConditionItemClickListener implements AdapterView.OnItemClickListener {
    private final MoreConditionSelectActivity activity;

    MoreConditionItemClickListener(MoreConditionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = activity.conditionAdapter.getItem(position);
        activity.conditionAdapter.setSelectItem(position);
        activity.conditionAdapter.notifyDataSetInvalidated();
        Intent intent = new Intent();
        intent.putExtra("condition", item);
        // The index lets the caller map the choice back to the string array; the third entry
        // returns 2.
        intent.putExtra("position", position);
        // The result must be set before finish so that it reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
