/*
 * Loads one app's details into ApplicationDetailActivity. A successful reply with a non-empty
 * "app" value is parsed into a single AppDetail. That item is staged in detailCache and then
 * copied into details, the list DetailAdapter renders, and the adapter is refreshed. Each path
 * also sets noDataText: it is hidden when something is shown, an enabled list_no_data text when a
 * failure leaves the list empty, and a disabled chart_no_data text when a successful parse gives
 * nothing. onFinish always stops the swipe spinner.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.application.AppDetail;

class AppDetailCallback extends NetworkErrorListener
{
    final ApplicationDetailActivity activity;
    AppDetailCallback(ApplicationDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onFailure(int errorNo, String strMsg, Throwable t)
    {
        super.onFailure(errorNo, strMsg, t);
        // A failure keeps details loaded earlier on screen; the enabled no-data text appears only
        // when nothing was ever loaded.
        if (activity.details.size() == 0) {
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
                String appString = obj.getString("app");
                // A missing or empty "app" value returns without touching the lists or noDataText.
                if (!TextUtils.isEmpty(appString)) {
                    AppDetail app = JSON.parseObject(obj.getString("app"), AppDetail.class);
                    // Clearing first makes a refresh replace the item rather than append to it.
                    // details is cleared and refilled in place because the adapter holds that same
                    // list instance.
                    activity.detailCache.clear();
                    if (app != null) {
                        activity.detailCache.add(app);
                    }
                    activity.details.clear();
                    activity.details.addAll(activity.detailCache);
                    activity.adapter.notifyDataSetChanged();
                    
                    // Reached only when parsing the "app" value gave null, leaving both lists
                    // empty.
                    if (activity.details.size() == 0) {
                        activity.noDataText.setText(R.string.chart_no_data);
                        activity.noDataText.setEnabled(false);
                        activity.noDataText.setVisibility(View.VISIBLE);
                    } else {
                        activity.noDataText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any code other than "1" shows the server's "msg", then the same empty-state rule
                // as onFailure applies.
                AbToastUtil.showToast(activity.context, obj.getString("msg"));
                if (activity.details.size() == 0) {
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
