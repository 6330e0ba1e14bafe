/*
 * Starts PersonalStatisticsActivity from the adapter's context when the header's personal
 * statistics link is clicked; the adapter is held only for that context.
 */
package com.nortatec.app.frame.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.statistics.personal.PersonalStatisticsActivity;

class PersonalStatisticsClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;

    PersonalStatisticsClickListener(AppGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view){
        Intent intent = new Intent(adapter.context, PersonalStatisticsActivity.class);
        adapter.context.startActivity(intent);
    }

}
