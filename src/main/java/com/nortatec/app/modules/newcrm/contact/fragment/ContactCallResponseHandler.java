/*
 * Handles the server's reply to a contact call request made by a CrmContactCaller. After the base
 * listener has handled a successful reply, the reply is parsed as JSON. A "code" of "1" opens a
 * message dialog telling the user to wait for the incoming call. Any other code shows the reply's
 * "msg" text as a toast.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class ContactCallResponseHandler extends NetworkErrorListener
{
   final CrmContactCaller owner;

   ContactCallResponseHandler(CrmContactCaller caller, Context context)
   {
      super(context);
      owner = caller;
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
      JSONObject json = JSON.parseObject(s);
      if ("1".equals(json.getString("code")))
         QkyCommonUtils.showMessageDialog("呼叫成功，请等待来电", owner.owner.fragment.activity);
      else
         AbToastUtil.showToast(owner.owner.fragment.activity, json.getString("msg"));
   }
}
