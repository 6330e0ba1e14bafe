/*
 * Handles the server's reply to a request to start a video meeting. While the request runs it
 * shows the detail activity's shared progress dialog, and it dismisses the dialog at the end. When
 * the code is "1" and the Zoom SDK is initialized, it starts an instant meeting with the meeting's
 * Zoom id, token and the user's name. Any other code is ignored, and an SDK that is not
 * initialized gives a long toast.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.content.Context;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.meeting.VideoMeeting;
import com.nortatec.app.utils.QkyCommonUtils;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

class ZoomMeetingStartCallback extends NetworkErrorListener {
	final MeetingDetailActivity activity;
	final VideoMeeting meeting;
	
	ZoomMeetingStartCallback(MeetingDetailActivity activity, Context context, VideoMeeting meeting){
		super(context);
		this.activity = activity;
		this.meeting = meeting;
	};
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		// Exceptions from dismiss are printed and swallowed so onFinish completes.
		try {
			if (null != activity.progressDialog) {
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The dialog is created once and stored on the activity, so later requests show the same
		// dialog instead of stacking new ones.
		if (null == activity.progressDialog) {
			activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.loading);
			activity.progressDialog.show();
		} else if (!activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if (null != jsonObject) {
			// Only code "1" starts the meeting; a missing code or any other value leaves the
			// screen as it was, with no message.
			if ("1".equals(jsonObject.getString("code"))) {
				//启动会议
				ZoomSDK sdk = ZoomSDK.getInstance();
				if (sdk.isInitialized()) {
					MeetingService service = sdk.getMeetingService();
					MeetingOptions opts = new MeetingOptions(); 
					int result = service.startInstantMeeting(activity.context,
							meeting.getZoomid(), meeting.getToken(), 100,
							QkyCommonUtils.getUserName(activity.context), opts);
					// Zero from startInstantMeeting means the start was accepted; any other result
					// shows the generic fail string.
					if (result != 0)
						AbToastUtil.showToast(activity.context, R.string.fail);
				} else {
					Toast.makeText(activity.context, "videoMeeting init error", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
