/*
 * Handles the reply to a task status change for the chance stage-task fragment. It shows the
 * fragment's shared progress dialog on start and dismisses it on finish, logging any dialog error.
 * On a reply with code "1" it flips the task's isfinish in memory and redraws the list instead of
 * calling the server again. Any other code shows the server message in a toast.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.utils.QkyCommonUtils;

class TaskStatusToggleHandler extends NetworkErrorListener {
    final CrmChanceStageTaskFragment fragment;
    /**
     * The task whose status was sent; it is changed in place on success.
     */
    final Task task;

    TaskStatusToggleHandler(final CrmChanceStageTaskFragment fragment, Context context, Task task) {
        super(context);
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        // Only the base handling runs on failure, so the task keeps its old state.
        super.onFailure(statusCode, content, error);
    }
    @Override
    public void onFinish() {
        super.onFinish();
        try{
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
        }catch(Exception e){
            AbLogUtil.i("CrmChanceStageTaskFragment", "show dialog error");
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        try{
            // The same shared dialog is used by the stage loading handler.
            if(fragment.progressDialog == null ){
                fragment.progressDialog = QkyCommonUtils.createProgressDialog(fragment.context,
                        R.string.loading);
                fragment.progressDialog.show();
            }else if(!fragment.progressDialog.isShowing()){
                fragment.progressDialog.show();
            }
        }catch(Exception e){
            AbLogUtil.i("CrmChanceStageTaskFragment", "show dialog error");
        }
    }
    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject json = JSON.parseObject(content);
        if(json!=null){
            if("1".equals(json.getString("code"))){
                //更新前端不重新调用接口
                if("2".equals(task.getIsfinish())){
                    task.setIsfinish("1");
                }else{
                    task.setIsfinish("2");
                }
                // Invalidating redraws the list from the changed task object.
                fragment.stageAdapter.notifyDataSetInvalidated();

            }else{
                // Appending "" turns a null msg into the text "null".
                AbToastUtil.showToast(fragment.context, json.getString("msg")+"");
            }
        }
    }
}
