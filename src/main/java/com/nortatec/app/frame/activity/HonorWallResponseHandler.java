/*
 * Handles the response to a request for this month's honour medals. On success it parses the body
 * as JSON. Only when code is "1" and the data array yields at least one HonorWall entry does it
 * record the month under firstEnterMonth and open HonorDialogActivity. Failure, start and finish
 * only defer to NetworkErrorListener.
 */
package com.nortatec.app.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.HonorWall;
import com.nortatec.app.modules.statistics.honorwall.HonorDialogActivity;

import java.util.List;

/**
 * 获取本月荣誉勋章请求响应监听类
 */
class HonorWallResponseHandler extends NetworkErrorListener {
    final MainFrameActivity activity;
    /**
     * Value stored under firstEnterMonth, saved only when medals are found; with no medals the
     * preference keeps its earlier value.
     */
    final String month;
    final SharedPreferences.Editor editor;

    HonorWallResponseHandler(MainFrameActivity mainFrameActivity, Context context, SharedPreferences.Editor editor, String month)
    {
        super(context);
        activity = mainFrameActivity;
        this.editor = editor;
        this.month = month;
    }

           @Override
           public void onFailure(int i, String s, Throwable throwable)
            {
                super.onFailure(i, s, throwable);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, String s)
            {
                super.onSuccess(i, s);
                JSONObject jsonobject = JSON.parseObject(s);
                // A null parse result or any code other than "1" ends the handler without
                // feedback.
                if(jsonobject != null && "1".equals(jsonobject.getString("code")))
                {
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    List list = null;
                    if(jsonarray != null)
                        list = JSON.parseArray(jsonarray.toString(), HonorWall.class);
                    if(list != null && list.size() > 0)
                    {
                        // The month is saved before the dialog opens; apply writes it
                        // asynchronously.
                        editor.putString("firstEnterMonth", month);
                        editor.apply();
                        Intent intent = new Intent(activity.context, HonorDialogActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
}
