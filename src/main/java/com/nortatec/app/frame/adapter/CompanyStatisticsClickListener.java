/*
 * Starts CompanyStatisticsActivity from the adapter's context when the header's company statistics
 * link is clicked; the adapter reference is kept only for that context.
 */
package com.nortatec.app.frame.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.statistics.company.CompanyStatisticsActivity;

class CompanyStatisticsClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;

    CompanyStatisticsClickListener(AppGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view){
    	Intent intent = new Intent(adapter.context, CompanyStatisticsActivity.class);
    	adapter.context.startActivity(intent);
    }

}
