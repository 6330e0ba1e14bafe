/*
 * Main-thread handler for StartLiveTask's result. On a return code of 0 it opens the shooting
 * screen with the live id, the stream address, and the activity's title, description and
 * orientation. It then saves the video details with that id and closes the create screen; any
 * other code shows a failure toast.
 */
package com.nortatec.app.modules.videolive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortatec.R;
import com.nortatec.app.suikan.ShootActivity;

class StartLiveCallback implements Handler.Callback {
	final CreateVideoActivity activity;
	StartLiveCallback(CreateVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {

		Bundle bundle = msg.getData();
		int ret = bundle.getInt("ret");

		switch (msg.what) {
		case 0:
			if(ret == 0){
				Toast.makeText(activity.getApplicationContext(), R.string.video_start_shoot, Toast.LENGTH_SHORT).show();
				
				String liveid = bundle.getString("liveid");
				String rtmpaddress = bundle.getString("rtmpaddress");
				//跳转到直播推流界面
				Intent intent = new Intent(activity, ShootActivity.class);
				intent.putExtra("liveid", liveid);
				intent.putExtra("rtmpaddress", rtmpaddress);
				intent.putExtra("title", activity.title);
				intent.putExtra("desc", activity.desc);
				intent.putExtra("orientation", activity.orientation);
				activity.startActivity(intent);
				
				// The live id must be in the shared parameters before initialize sends them.
				activity.abRequestParams.put("videoid", liveid);
				activity.initialize();
				activity.finish();
			}else{
				Toast.makeText(activity.getApplicationContext(), R.string.video_start_shoot_fail, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		// Returning true marks every message as handled, including types this switch ignores.
		return true;
	}
}
