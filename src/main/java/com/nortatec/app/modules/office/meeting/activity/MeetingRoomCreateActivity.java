package com.nortatec.app.modules.office.meeting.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 新建会议室: name, place, seats, whether it is a video room, and a photo (taken or picked) that is
 * uploaded first. On success the room list is told to refresh and the screen closes.
 */
public class MeetingRoomCreateActivity extends BaseActivity implements FileUploader.UploadListener {

	@ViewInject(R.id.et_room_name) private EditText nameEdit;
	@ViewInject(R.id.et_room_address) private EditText addressEdit;
	@ViewInject(R.id.et_room_capacity) private EditText capacityEdit;
	@ViewInject(R.id.cb_room_video) private CheckBox videoCheck;
	@ViewInject(R.id.iv_room_img) private ImageView roomImage;

	Context context;
	File imageFile;
	Uri imageUri;
	/** The photo that will be sent, once taken or picked. */
	private File chosenImage;
	public Dialog progressDialog;
	boolean uploading;
	@SuppressLint("HandlerLeak")
	Handler handler = new CreateMeetingRoomHandler(this);

	String getImageFileName() {
		return "meetingroom_" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingroom_create);
		ViewUtils.inject(this);
		context = this;
	}

	@OnClick(R.id.btn_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.iv_room_img)
	private void clickImage(View v) {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		((Button) view.findViewById(R.id.btn_choice_picture)).setOnClickListener(new PickImageClickListener(this, dialog));
		((Button) view.findViewById(R.id.btn_choice_camera)).setOnClickListener(new CaptureImageClickListener(this, dialog));
		((Button) view.findViewById(R.id.btn_choice_cancel)).setOnClickListener(new PhotoChoiceCancelClickListener(this, dialog));
	}

	@OnClick(R.id.tv_save)
	private void clickSave(View v) {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(context, R.string.meetingroom_name_null);
			return;
		}
		// A second tap while the photo is still going up sends nothing.
		if (uploading) {
			return;
		}
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("name", name);
		abRequestParams.put("address", addressEdit.getText().toString().trim());
		abRequestParams.put("capacity", capacityEdit.getText().toString().trim());
		abRequestParams.put("meetingtype", videoCheck.isChecked() ? "1" : "0");
		if (chosenImage != null) {
			uploading = true;
			handler.sendEmptyMessage(4);
			FileUploader uploader = FileUploader.getInstance();
			uploader.setOnUploadProcessListener(this);
			uploader.uploadFile(chosenImage, "img", QKYHttpConfig.siteUrl + "manyresources", null);
		} else {
			qkyApplication.httpConfig.qkyCreateMeetingRoom(abRequestParams, new CreateMeetingRoomResponseHandler(context));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// 1025 is a picked image, copied into imageFile; 1024 a photo the camera wrote there.
			if (requestCode == 1025 && data != null && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(imageFile);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			}
			if ((requestCode == 1024 || requestCode == 1025) && imageFile != null && imageFile.exists()) {
				chosenImage = imageFile;
				roomImage.setImageBitmap(BitmapFactory.decodeFile(chosenImage.getPath()));
			}
		} catch (Exception e) {
			AbToastUtil.showToast(context, R.string.fail);
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = responseCode == 1 ? 2 : 0;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	class CreateMeetingRoomResponseHandler extends NetworkErrorListener {
		CreateMeetingRoomResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				sendBroadcast(new Intent("com.qikyun.REFRESH_MEETINGROOM_LIST"));
				setResult(RESULT_OK);
				finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
