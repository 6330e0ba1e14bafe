package com.nortatec.app.modules.office.backstage.activity.company;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.back.Social;
import com.nortatec.core.utils.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑公司信息: the company from the "social" extra; its name, address and description, who may
 * invite colleagues (everyone or only the administrators) and its logo, taken or picked and
 * uploaded first. Saving closes the screen with RESULT_OK.
 */
public class BackCompanyEditActivity extends BaseActivity implements View.OnClickListener, FileUploader.UploadListener {

	Context context;
	Dialog progressDialog;
	/**
	 * Set when a logo upload starts; while set, save sends nothing.
	 */
	boolean uploading;
	/**
	 * The file a picked image is copied into or the camera writes. onActivityResult ignores every
	 * result while it is null.
	 */
	File photoFile;
	TextView invitationPermissionText;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText remarkEdit;
	private ImageView logoView;
	private Social social;
	/** The logo that will be sent, once taken or picked. */
	private File chosenLogo;
	@SuppressLint("HandlerLeak")
	Handler handler = new UploadResultHandler(this);

	/**
	 * The current time in milliseconds makes each name differ: "logo_<millis>.jpg".
	 */
	String getLogoFileName() {
		return "logo_" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_company_edit);
		context = this;
		social = (Social) getIntent().getSerializableExtra("social");
		// There is nothing to edit without the company. The return keeps the views from being set
		// up.
		if (social == null) {
			finish();
			return;
		}
		nameEdit = (EditText) findViewById(R.id.et_company_name);
		addressEdit = (EditText) findViewById(R.id.et_company_address);
		remarkEdit = (EditText) findViewById(R.id.et_company_remark);
		logoView = (ImageView) findViewById(R.id.iv_company_logo);
		invitationPermissionText = (TextView) findViewById(R.id.tv_invitation_permission);
		nameEdit.setText(social.getListname());
		addressEdit.setText(social.getAddress());
		remarkEdit.setText(social.getRemark());
		// setleader "1" means only administrators may invite. Any other value shows everyone.
		invitationPermissionText.setText("1".equals(social.getSetleader()) ? R.string.only_the_administrator : R.string.all_men);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
		logoView.setOnClickListener(this);
		invitationPermissionText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			save();
			break;
		case R.id.iv_company_logo:
			// dialog_one picks from the album, dialog_two takes a photo, and a tap on the title
			// closes the dialog.
			Dialog logoDialog = choiceDialog(R.string.choose_picture, R.string.album, R.string.camera);
			logoDialog.findViewById(R.id.dialog_one).setOnClickListener(new PickImageListener(this, logoDialog));
			logoDialog.findViewById(R.id.dialog_two).setOnClickListener(new CaptureImageListener(this, logoDialog));
			logoDialog.findViewById(R.id.dialog_title).setOnClickListener(new DismissCompanyDialogListener(this, logoDialog));
			break;
		case R.id.tv_invitation_permission:
			Dialog permissionDialog = choiceDialog(R.string.select_permission, R.string.all_men, R.string.only_the_administrator);
			permissionDialog.findViewById(R.id.dialog_one).setOnClickListener(new AllMenOptionListener(this, permissionDialog));
			permissionDialog.findViewById(R.id.dialog_two).setOnClickListener(new AdminOnlyOptionListener(this, permissionDialog));
			permissionDialog.findViewById(R.id.dialog_title).setOnClickListener(new DismissCompanyDialogListener(this, permissionDialog));
			break;
		default:
			break;
		}
	}

	/** A dialog with a title and two choices. */
	private Dialog choiceDialog(int title, int one, int two) {
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_three_textview);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_one)).setText(one);
		((TextView) dialog.findViewById(R.id.dialog_two)).setText(two);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(context, R.string.company_name_null);
			return;
		}
		// The name is checked first. A save during an upload is ignored.
		if (uploading) {
			return;
		}
		abRequestParams.put("listid", social.getSysid());
		abRequestParams.put("listname", name);
		abRequestParams.put("address", addressEdit.getText().toString().trim());
		abRequestParams.put("remark", remarkEdit.getText().toString().trim());
		// The permission is read back from the label's text, so the label must come from the same
		// two strings as the choices. Only administrators gives "1"; everything else gives "0".
		abRequestParams.put("setleader", getString(R.string.only_the_administrator)
				.equals(invitationPermissionText.getText().toString()) ? "1" : "0");
		// With a new logo only the upload starts here, and handler message 4 is sent first. The
		// fields are already in abRequestParams. Without a new logo the edit request goes at once.
		if (chosenLogo != null) {
			uploading = true;
			handler.sendEmptyMessage(4);
			FileUploader uploader = FileUploader.getInstance();
			uploader.setOnUploadProcessListener(this);
			// The file is sent as the form field "img" to siteUrl + "manyresources".
			uploader.uploadFile(chosenLogo, "img", QKYHttpConfig.siteUrl + "manyresources", null);
		} else {
			qkyApplication.httpConfig.qkyEditCompanyMessage(abRequestParams, new CompanyEditCallback(context));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or photo, or a missing photoFile, changes nothing.
		if (resultCode != RESULT_OK || photoFile == null) {
			return;
		}
		try {
			// 1025 is a picked image, copied into photoFile; 1024 a photo the camera wrote there.
			if (requestCode == 1025 && data != null && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photoFile);
				byte[] buffer = new byte[8192];
				// Copying stops when read returns 0 or -1.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			}
			// Only a file that exists becomes the chosen logo; otherwise the earlier choice stays.
			if (photoFile.exists()) {
				chosenLogo = photoFile;
				logoView.setImageBitmap(BitmapFactory.decodeFile(chosenLogo.getPath()));
			}
		} catch (Exception e) {
			AbToastUtil.showToast(context, R.string.fail);
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// responseCode 1 becomes message 2 and any other code becomes 0. The server's message
		// rides in obj.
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

	class CompanyEditCallback extends NetworkErrorListener {
		CompanyEditCallback(Context context) {
			super(context);
		}

		@Override
		public void onFinish() {
			// Dismissing is wrapped so a dialog whose window is already gone cannot crash the
			// callback.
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
				// The company lists are told to reload before this screen closes.
				sendBroadcast(new Intent("com.nortatec.BACK_COMPANY_MESSAGE_LIST"));
				setResult(RESULT_OK);
				finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
