/*
 * Opens ApplicationDetailActivity for a tapped store row. The row's sysid is passed as the "appid"
 * extra, which that activity reads in onCreate and sends as its appid request parameter.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.application.App;

class AppItemClickListener implements View.OnClickListener
{
    final App app;
    final AppStoreActivity.AppStoreAdapter holder;
    AppItemClickListener(AppStoreActivity.AppStoreAdapter holder, App app) {
        this.holder = holder;
        this.app = app;
    }
    @Override
    public void onClick(View v)
    {
        String sysid = app.getSysid();
        Intent intent = new Intent(holder.activity.context, ApplicationDetailActivity.class);
        intent.putExtra("appid", sysid);
        holder.activity.startActivity(intent);
    }
}
