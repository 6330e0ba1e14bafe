/*
 * Sends the add request for one store row: the row's sysid goes into the activity's shared request
 * params as "appid", and AddAppCallback handles the reply.
 */
package com.nortatec.app.modules.appstore.activity;

import android.view.View;

import com.nortatec.app.model.application.App;

class AppAddClickListener implements View.OnClickListener
{
    final App app;
    final AppStoreActivity.AppStoreAdapter holder;
    AppAddClickListener(AppStoreActivity.AppStoreAdapter holder, App app) {
        this.holder = holder;
        this.app = app;
    }
    @Override
    public void onClick(View v)
    {
        // abRequestParams belongs to the activity, so this appid stays in it for any later request
        // that uses the same params.
        holder.activity.abRequestParams.put("appid", app.getSysid());
        
        holder.activity.qkyApplication.httpConfig.qkyAddApp(holder.activity.abRequestParams, new AddAppCallback(this, holder.activity.context));
    }
}
