/*
 * Handles the server reply for template categories on behalf of MessageTypeActivity. A reply whose
 * code is "1" replaces messageTypes with the parsed list, and a non-empty list is then written to
 * the local cache on a new thread. Any other code shows the server's msg. On failure, and on an
 * error code, the no-data text appears only when nothing is listed, and onFinish ends the refresh
 * indicator.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.help.MessageType;

import java.util.List;

class MessageTypeCallback extends NetworkErrorListener {

    final MessageTypeActivity activity;

    MessageTypeCallback(MessageTypeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
        // Items already listed stay on failure. Here the no-data text is enabled, while an empty
        // successful reply disables it.
        if (activity.messageTypes.size() == 0) {
            activity.noDataText.setText(R.string.list_no_data);
            activity.noDataText.setEnabled(true); //设置为有效按钮
            activity.noDataText.setVisibility(View.VISIBLE);
        } else {
            activity.noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject object = JSON.parseObject(content);
        if (object != null) {
            String code = object.getString("code");
            if ("1".equals(code)) {
                JSONArray array = object.getJSONArray("list");
                List<MessageType> temp = null;
                if (array != null) {
                    // The array is turned back into text and reparsed as MessageType objects; a
                    // missing list leaves temp null, which empties the display.
                    temp = JSON.parseArray(array.toString(), MessageType.class);
                }
                activity.messageTypeCache.clear();
                if (temp != null) {
                    activity.messageTypeCache.addAll(temp);
                }
                // The list is cleared and refilled in place because TypeAdapter holds this same
                // list.
                activity.messageTypes.clear();
                activity.messageTypes.addAll(activity.messageTypeCache);
                activity.adapter.notifyDataSetChanged();

                if (activity.messageTypes.size() == 0) {
                    activity.noDataText.setText(R.string.chart_no_data);
                    activity.noDataText.setEnabled(false);
                    activity.noDataText.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                    // The cache is rewritten only when the server returned at least one category,
                    // so an empty reply never wipes the stored rows; the task reaches the activity
                    // through this callback.
                    new Thread(new InsertMessageTypesTask(this)).start();
                }

            } else {
                AbToastUtil.showToast(activity.context, object.getString("msg"));
                if (activity.messageTypes.size() == 0) {
                    activity.noDataText.setText(R.string.list_no_data);
                    activity.noDataText.setEnabled(true); //设置为有效按钮
                    activity.noDataText.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                }
            }
        }
    }
}
