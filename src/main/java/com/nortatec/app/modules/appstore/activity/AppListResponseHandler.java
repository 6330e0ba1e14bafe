/*
 * Loads the editable app list for EditAppActivity. On a code of "1" it parses the "list" array
 * into MyApp objects, replaces appCache with them, rebuilds apps from the cached entries that have
 * an app, refreshes the adapter and stores apps in ProjectDataCache under "appmodeledit". Network
 * failures and other codes keep the current apps and show the empty view only when apps is empty.
 * onFinish stops the refresh spinner.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.office.project.utils.ProjectDataCache;

import java.util.List;

class AppListResponseHandler extends NetworkErrorListener {
	
	final EditAppActivity activity;
	AppListResponseHandler(EditAppActivity activity,Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
        // The empty view is enabled here but disabled in the success path, so the two empty states
        // differ.
        if(activity.apps.size() == 0){
        	activity.emptyView.setText(R.string.list_no_data);
        	activity.emptyView.setEnabled(true);
        	activity.emptyView.setVisibility(View.VISIBLE);
        }else{
        	activity.emptyView.setVisibility(View.GONE);
        }
	}

	@Override
	public void onFinish() {
        super.onFinish();
        activity.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onStart() {
        super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject obj = JSON.parseObject(content);
		if (obj != null) {
			if("1".equals(obj.getString("code"))){//成功
                List<MyApp> list = null;
                final JSONArray array = obj.getJSONArray("list");
                if(array!=null){
                    // A missing "list" array leaves list null, so appCache ends up empty and the
                    // no-data view is shown.
                    list = JSON.parseArray(array.toString(), MyApp.class);
                }
                activity.appCache.clear();
                if(list!=null){
                	activity.appCache.addAll(list);
                }
             	activity.apps.clear();
                int size = activity.appCache.size();
                for(int i = 0; i < size; i++){
                	MyApp app = activity.appCache.get(i);
                	// Entries without an app stay in appCache but are left out of apps; five
                	// cached entries with two lacking getApp() give three rows.
                	if(app.getApp() != null){
                		activity.apps.add(app);
                	}
                }
                activity.adapter.notifyDataSetChanged();
                
                if(activity.apps.size() == 0){
                	activity.emptyView.setText(R.string.chart_no_data);
                	activity.emptyView.setEnabled(false);
                	activity.emptyView.setVisibility(View.VISIBLE);
                }else{
                	activity.emptyView.setVisibility(View.GONE);
                }
                
                // EditAppItemListener writes the same key after a delete, so the cache follows the
                // visible list.
                ProjectDataCache.get(activity.context).put("appmodeledit",activity.apps);
		    }else{//返回code=0或其它处理失败结果
		    	// A null code also lands here, so any code other than "1" toasts the server
		    	// message.
		    	AbToastUtil.showToast(activity.context, obj.getString("msg"));
		         
                if(activity.apps.size() == 0){
                	activity.emptyView.setText(R.string.list_no_data);
                	activity.emptyView.setEnabled(true);
                	activity.emptyView.setVisibility(View.VISIBLE);
                }else{
                	activity.emptyView.setVisibility(View.GONE);
                }
		     }
		}
	}
}
