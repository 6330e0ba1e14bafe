/*
 * Handles the reply to the server-side send issued by SendWeChatActivity. The start, finish and
 * failure hooks only defer to NetworkErrorListener. On success, a reply whose code is "1" triggers
 * a contact-update broadcast, using the activity as the context.
 */
package com.nortatec.app.modules.newcrm.common.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

class WeChatSendCallback extends NetworkErrorListener {
    final SendWeChatActivity activity;

    WeChatSendCallback(SendWeChatActivity sendActivity, Context context)
    {
      super(context);
      this.activity = sendActivity;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error)
    {
      super.onFailure(statusCode, content, error);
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
    public void onSuccess(int statusCode, String content)
    {
      super.onSuccess(statusCode, content);
      JSONObject jobj = JSON.parseObject(content);
      // A null parse result, or any code other than "1", sends no broadcast.
      if ((jobj != null) && ("1".equals(jobj.getString("code"))))
      {
        Intent intent = new Intent("com.qikyun.action_crm_update_contact");
        this.activity.sendBroadcast(intent);
      }
    }

}
