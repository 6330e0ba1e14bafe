/*
 * Drives the meeting-room creation flow on the activity's thread, and it keys on msg.what. Message
 * 4 shows a "sending" progress dialog. Message 2 carries the image-upload reply: if that reply
 * reports success with a non-null first item, it starts the create-room request. Message 0 reports
 * a failed upload. The handler reads and writes the activity's progressDialog, uploading flag and
 * abRequestParams directly, so those fields are state shared with MeetingRoomCreateActivity.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * 处理发送消息的Handler
 */
class CreateMeetingRoomHandler extends Handler {
	
	  final MeetingRoomCreateActivity activity;
	  
      CreateMeetingRoomHandler(MeetingRoomCreateActivity activity) {
    	  this.activity = activity;
      }

      @Override
      public void handleMessage(Message msg) {
		 switch (msg.what){
		 	case 4:
		 		// The dialog is built once and then reused, and show is called only when it is not
		 		// already visible, so repeated 4 messages do not stack dialogs.
		 		if(activity.progressDialog == null){
		 			activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
		 			activity.progressDialog.show();
		 		}else{
		 			if(!activity.progressDialog.isShowing()){
			 			activity.progressDialog.show();
		 			}
		 		}
			break;
		 	case 2:
                // The flag is cleared before the reply is examined, so it is reset whatever the
                // reply contains.
                activity.uploading = false;
                // imgstr holds the whole reply text, and this complete text, not a field of the
                // parsed item, is what later goes into room_img.
                String imgstr = "" +msg.obj;
                AbLogUtil.i(activity.context, imgstr);
                AbLogUtil.i(activity.context,msg.obj.toString());
                JSONObject dataJson = JSON.parseObject(msg.obj.toString());
				// Success requires the reply's "msg" field to equal the string "1"; a reply that
				// parses to null leaves msgString null and takes the failure branch.
				String msgString = dataJson == null ? null : dataJson.getString("msg");
				if(msgString!=null && msgString.equals("1")){
					// Only the first element of "items" is checked; an empty list counts as
					// failure, the same as a bad "msg".
					List<ImageUpload> items = JSON.parseArray(dataJson.getJSONArray("items").toString(), ImageUpload.class);
					if(items!=null && items.size()>0){
						ImageUpload item = items.get(0);
						if(item == null){
							AbToastUtil.showToast(activity.context, R.string.fail);
                    		try {
                    			if(activity.progressDialog != null){
                    				activity.progressDialog.dismiss();
                    			}
                    		} catch (Exception e) {}
                            return;
						}
						// room_img is added to the parameters the activity has already gathered,
						// then the create request is sent with the activity's own response
						// handler.
						activity.abRequestParams.put("room_img", imgstr);
				    	activity.qkyApplication.httpConfig.qkyCreateMeetingRoom(activity.abRequestParams, activity.new CreateMeetingRoomResponseHandler(activity.context));
					}else{
						AbToastUtil.showToast(activity.context, R.string.fail);
                		try {
                			if(activity.progressDialog != null){
                				activity.progressDialog.dismiss();
                			}
                		} catch (Exception e) {}
						return;
					}
				}else{
					AbToastUtil.showToast(activity.context, R.string.fail);
            		try {
            			if(activity.progressDialog != null){
            				activity.progressDialog.dismiss();
            			}
            		} catch (Exception e) {}
				}
		 	break;
		 	// Upload failure: the dialog is dismissed and the flag cleared so the user can try
		 	// again.
		 	case 0:
		 		try {
	    			if(activity.progressDialog != null){
	    				activity.progressDialog.dismiss();
	    			}
	    		} catch (Exception e) {}
		 		activity.uploading = false;
				AbToastUtil.showToast(activity.context, R.string.fail);
		 	break;
		 }
          super.handleMessage(msg);
      }
  }
