/*
 * Applies the honor list reply to HonorWallActivity, updating its lists, adapter and empty-state
 * view. A code of "1" replaces the whole list. Any other code shows the reply's msg as a toast,
 * and a network failure goes to the base class; in both of these cases the existing rows are kept.
 * The spinner is switched off only in onFinish.
 */
package com.nortatec.app.modules.statistics.honorwall;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.HonorWall;

import java.util.List;

class HonorWallCallback extends NetworkErrorListener {
    final HonorWallActivity activity;

    HonorWallCallback(HonorWallActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String strMsg, Throwable t) {
        super.onFailure(statusCode, strMsg, t);

        // 无数据
        if (activity.honors.size() == 0) {
            // After a failure the current rows stay; the enabled empty-state view is shown only
            // when the list is still empty.
            activity.noDataView.setText(R.string.list_no_data);
            activity.noDataView.setEnabled(true);
            activity.noDataView.setVisibility(View.VISIBLE);
        } else {
            activity.noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The single place where the spinner is turned off, whichever branch ran.
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        super.onSuccess(statusCode, responseString);
        JSONObject jsonObject = JSON.parseObject(responseString);

        // A body that parses to null changes neither the lists nor the empty-state view.
        if (jsonObject != null) {
            String code = jsonObject.getString("code");
            if ("1".equals(code)) {
                JSONArray data = jsonObject.getJSONArray("data");

                List<HonorWall> honors = null;

                // With no "data" array, honors stays null and the list is emptied just as for an
                // empty array.
                if (data != null) {
                    honors = JSON.parseArray(data.toString(), HonorWall.class);
                }

                // 从已有列表中清除
                activity.loadedHonors.clear();

                // loadedHonors ends up holding only this result, with no rows from earlier loads.
                if (honors != null) {
                    activity.loadedHonors.addAll(honors);
                }

                // 从当前列表中清除
                activity.honors.clear();
                // Refilled in place because the adapter holds this same list object;
                // notifyDataSetChanged then rebinds all rows.
                activity.honors.addAll(activity.loadedHonors);
                activity.adapter.notifyDataSetChanged();

                // 无数据
                if (activity.honors.size() == 0) {
                    // An empty successful result shows no_date with the view disabled, unlike the
                    // error cases, which enable it.
                    activity.noDataView.setText(R.string.no_date);
                    activity.noDataView.setEnabled(false);
                    activity.noDataView.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataView.setVisibility(View.GONE);
                }
            } else {
                // Existing rows are kept; only the server's msg is shown.
                AbToastUtil
                        .showToast(activity.context,
                                jsonObject.getString("msg"));

                // 无数据
                if (activity.honors.size() == 0) {
                    activity.noDataView.setText(R.string.list_no_data);
                    activity.noDataView.setEnabled(true);
                    activity.noDataView.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataView.setVisibility(View.GONE);
                }
            }
        }
    }
}
