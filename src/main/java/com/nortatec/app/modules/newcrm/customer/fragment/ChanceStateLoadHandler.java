/*
 * Handles the network reply that loads the stage list for the chance stage-task fragment. onStart
 * shows the fragment's shared progress dialog and creates it on first use; onFinish dismisses it.
 * Both wrap the dialog calls in try/catch and only log a failure. When the reply code is "1", the
 * parsed list replaces the fragment's stages, the adapter is refreshed and the last group is
 * expanded. Any other code shows the server message in a toast and reveals the no-data text.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.ChanceState;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class ChanceStateLoadHandler extends NetworkErrorListener {
    /**
     * The owning fragment; this handler reads and writes its progressDialog, stages, stageAdapter,
     * stageList and noDataText.
     */
    final CrmChanceStageTaskFragment fragment;

    ChanceStateLoadHandler(final CrmChanceStageTaskFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
        // A failed request leaves any stages already shown in place and only reveals the no-data
        // text.
        fragment.noDataText.setVisibility(View.VISIBLE);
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
            // One dialog per fragment is reused, so repeated requests show it again instead of
            // stacking new dialogs.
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
                // The "list" value is read as a string and parsed again; the null check below
                // skips the update when no array comes back.
                JSONArray jarray = JSON.parseArray(json.getString("list"));
                if(jarray!=null){
                    List<ChanceState> sixStage = JSON.parseArray(
                            jarray.toString(), ChanceState.class);
                    // The list is cleared before adding, so a reload replaces the stages instead
                    // of appending to them. It is emptied even when the typed parse yields null.
                    fragment.stages.clear();
                    if(sixStage!=null){
                        fragment.stages.addAll(sixStage);
                        fragment.stageAdapter.notifyDataSetChanged();
                        if(fragment.stages.size()>0){
                            // Opens the last group; with 6 stages, group index 5 is expanded.
                            fragment.stageList.expandGroup(fragment.stages.size()-1);
                        }
                    }
                }
                // Hidden whenever the code is "1", even when no array came back and nothing was
                // added.
                fragment.noDataText.setVisibility(View.GONE);

            }else{
                // Appending "" turns a null msg into the text "null" instead of passing null to
                // the toast.
                AbToastUtil.showToast(fragment.context, json.getString("msg")+"");
                fragment.noDataText.setVisibility(View.VISIBLE);
            }
        }
    }
}
