/*
 * Handles the HTTP reply for the marker map screen and drives its progress dialog and marker list.
 * onStart shows the activity's dialog, onFinish dismisses it, and onSuccess parses the JSON into
 * MapCustomer objects that replace the activity's customers before the markers are redrawn. It
 * reads and writes the activity's dialog, context and customers fields directly, so those must
 * exist before the request starts.
 */
package com.nortatec.app.baidu;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.MapCustomer;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class MarkerClusterResponseListener extends NetworkErrorListener {
    final MarkerClusterActivity activity;

    MarkerClusterResponseListener(MarkerClusterActivity markerClusterActivity, Context context) {
        super(context);
        activity = markerClusterActivity;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable throwable) {
        super.onFailure(statusCode, content, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Any exception from dismissing is ignored, for example when the dialog's window is
        // already gone.
        try {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created once and stored on the activity; later requests show the same
        // instance again if it is hidden.
        if (activity.dialog == null) {
            activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.loading);
            activity.dialog.show();
        } else {
            if (!activity.dialog.isShowing())
                activity.dialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject jsonObject = JSON.parseObject(content);
        // Code "0" only shows the server's "msg" and leaves the list and markers untouched. Code
        // "1" replaces the list. Any other code does nothing.
        if ("0".equals(jsonObject.getString("code"))) {
            AbToastUtil.showToast(activity.context, jsonObject.getString("msg"));
        } else if ("1".equals(jsonObject.getString("code"))) {
            String listJson = jsonObject.getString("list");
            List list = JSON.parseArray(listJson, MapCustomer.class);
            // Clearing first keeps stale customers out. A missing or empty "list" leaves the list
            // empty, so the markers are only cleared.
            activity.customers.clear();
            if (list != null && list.size() > 0) {
                activity.customers.addAll(list);
            }
            if (activity.customers.size() > 0) {
                // Old markers are removed before adding so each customer appears once.
                activity.clearMarkers();
                activity.addMarkers();
            } else {
                activity.clearMarkers();
            }
        }
    }
}
