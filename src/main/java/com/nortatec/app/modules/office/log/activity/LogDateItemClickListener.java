/*
 * Item click handler for LogDateSelectActivity. It reads the LogDate at the clicked position from
 * the activity's adapter and opens LogAddActivity with that date and the activity's type. It uses
 * startActivityForResult with request code 0, so the result returns to LogDateSelectActivity.
 */
package com.nortatec.app.modules.office.log.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.log.LogDate;

class LogDateItemClickListener implements AdapterView.OnItemClickListener{

    final LogDateSelectActivity activity;

    LogDateItemClickListener(LogDateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        LogDate logDate = activity.adapter.getItem(position);
        Intent intent = new Intent(activity.context, LogAddActivity.class);
        intent.putExtra("logdate", logDate);
        intent.putExtra("type", activity.type);
        activity.startActivityForResult(intent, 0);
    }
}
