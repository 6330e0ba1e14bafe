/*
 * Fills AppStoreActivity's app lists from the list request. A reply with code "1" is parsed into
 * App objects in allApps, which is then copied into myApps, and the adapter is refreshed. myApps
 * decides the empty state: it is hidden when there are items, an enabled list_no_data text after a
 * failure or an error code with nothing loaded, and a disabled chart_no_data text when a
 * successful reply has no apps. onFinish always stops the swipe spinner.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.application.App;

import java.util.List;

class AppListCallback extends NetworkErrorListener
{
    final AppStoreActivity activity;
    AppListCallback(AppStoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onFailure(int errorNo, String strMsg, Throwable t)
    {
        super.onFailure(errorNo, strMsg, t);
        // Failure leaves both lists as they were, so earlier results stay visible; the no-data
        // text appears only if myApps is empty.
        if (activity.myApps.size() == 0) {
            activity.noDataText.setText(R.string.list_no_data);
            activity.noDataText.setEnabled(true);
            activity.noDataText.setVisibility(View.VISIBLE);
        } else {
            activity.noDataText.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.swipeRefresh.setRefreshing(false);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onSuccess(int statuscode, String content)
    {
        super.onSuccess(statuscode, content);
        
        JSONObject obj = JSON.parseObject(content);
        if (obj != null) {
            if ("1".equals(obj.getString("code"))) {
                // A missing "list" key leaves apps null. For example, {"code":"1"} clears both
                // lists and shows the disabled chart_no_data text.
                JSONArray arr = obj.getJSONArray("list");
                List<App> apps = null;
                if (arr != null) {
                    // The array is turned back into JSON text and parsed again to get typed App
                    // objects.
                    apps = JSON.parseArray(arr.toString(), App.class);
                }
                activity.allApps.clear();
                if (apps != null) {
                    activity.allApps.addAll(apps);
                }
                // myApps is rebuilt from allApps on every success, so it never keeps entries from
                // an earlier load.
                activity.myApps.clear();
                activity.myApps.addAll(activity.allApps);
                activity.adapter.notifyDataSetChanged();
                
                if (activity.myApps.size() == 0) {
                    activity.noDataText.setText(R.string.chart_no_data);
                    activity.noDataText.setEnabled(false);
                    activity.noDataText.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                }
            } else {
                // Any code other than "1" shows the server "msg" and keeps the current lists.
                AbToastUtil.showToast(activity.context, obj.getString("msg"));
                if (activity.myApps.size() == 0) {
                    activity.noDataText.setText(R.string.list_no_data);
                    activity.noDataText.setEnabled(true);
                    activity.noDataText.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                }
            }
        }
        
    }
}
