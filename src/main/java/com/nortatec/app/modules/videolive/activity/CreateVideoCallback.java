/*
 * Handles the server reply to saving video details. A code of "1" stores the returned video on the
 * activity, returns it as the activity result and closes the screen. Any other code shows the
 * server's message when one is present, and a reply that does not parse does nothing.
 */
package com.nortatec.app.modules.videolive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.videolive.VideoLive;

class CreateVideoCallback extends NetworkErrorListener{
	final  CreateVideoActivity activity;
	CreateVideoCallback(CreateVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
    public void onSuccess(int statusCode, String content) {
    	super.onSuccess(statusCode, content);
		JSONObject jObject = JSON.parseObject(content);
		if(jObject!=null){
			String code = jObject.getString("code");
			if("1".equals(code)){//成功
				String videoString = jObject.getString("videolive");
				// Replaces the activity's video with the server copy. If that copy fails to parse,
				// the screen still closes but no result is set.
				activity.video = JSON.parseObject(videoString, VideoLive.class);
				if(activity.video!=null){
					Intent intent = new Intent();
					intent.putExtra("video", activity.video);
					activity.setResult(Activity.RESULT_OK, intent);
				}
				activity.finish();
			}else{
				if (!TextUtils.isEmpty(jObject.getString("msg"))){
					AbToastUtil.showToast(activity.context, jObject.getString("msg"));
				}
			}
		}
    }
}
