/*
 * Handles the server reply to an add-app request started by AppAddClickListener. onStart shows a
 * progress dialog, and onFinish dismisses it; the dialog is kept in the store activity's
 * loadingDialog field. onSuccess reads the JSON "code": "0" shows the server message, and "1"
 * broadcasts the home update action, marks the app as added and rebinds the store list. Any other
 * code, or a reply that does not parse to an object, changes nothing on screen.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Context;
import android.content.Intent;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class AddAppCallback extends NetworkErrorListener
{
    /**
     * Route to the tapped App and, through holder.activity, to the store activity's dialog,
     * context and adapter.
     */
    final AppAddClickListener parent;
    AddAppCallback(AppAddClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }
    @Override
    public void onFailure(int errorNo, String strMsg, Throwable t)
    {
        super.onFailure(errorNo, strMsg, t);
    }
    @Override
    public void onFinish()
    {
        super.onFinish();
        try {
            // Clearing the field after dismiss makes the next onStart build a new dialog. Any
            // exception here is only logged, so the callback chain carries on.
            if (parent.holder.activity.loadingDialog != null) {
                parent.holder.activity.loadingDialog.dismiss();
                parent.holder.activity.loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        try {
            // An existing dialog is shown again instead of stacking a second one.
            if (parent.holder.activity.loadingDialog == null) {
                parent.holder.activity.loadingDialog = QkyCommonUtils.createProgressDialog(parent.holder.activity.context, R.string.sending);
                parent.holder.activity.loadingDialog.show();
            } else {
                parent.holder.activity.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onSuccess(int statuscode, String content)
    {
        super.onSuccess(statuscode, content);
        
        // A null parse result skips all handling, so the user sees no feedback.
        JSONObject obj = JSON.parseObject(content);
        if (obj != null) {
            if ("0".equals(obj.getString("code"))) {
                AbToastUtil.showToast(parent.holder.activity.context, obj.getString("msg"));
            } else if ("1".equals(obj.getString("code"))) {
                Intent intent = new Intent("com.nortatec.HOMEFRAGMENT_UPDATE_APP_ACTION");
                parent.holder.activity.sendBroadcast(intent );
                // The flag is set before notifyDataSetChanged so the rebind reads the new value.
                parent.app.setIscontain("2");
                parent.holder.activity.adapter.notifyDataSetChanged();
            }
        }
        
    }
}
