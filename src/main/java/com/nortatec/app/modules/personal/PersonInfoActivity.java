/*
 * Shows a profile screen either for the signed-in user or for the Member passed in the "user"
 * extra, and builds its fields from the cached Identity or from that Member. For the user's own
 * profile, row clicks open EditPersonInfoActivity with a request code per field, run the camera or
 * gallery → crop → upload flow for the avatar, or pick a superior through MemberActivity and
 * confirm it before updateLeader sends it. For another member's profile, the rows start email or
 * the dialer instead. onCreate loads identity from app.identityList (falling back to DbUtil) and
 * renders it once; onResume then calls initialize on every visit to fetch fresh data. Server and
 * upload results come back through the NetworkErrorListener subclasses and uploadHandler, which
 * share abRequestParams, identity and the app-wide identity cache.
 */
package com.nortatec.app.modules.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 
 * 名称：PersonInfoActivity.java <br>
 * 描述：个人信息<br>
 */
public class PersonInfoActivity extends BaseActivity implements FileUploader.UploadListener {

	/**
	 * initialize enables this row only when the shown member's sysid matches the signed-in user's,
	 * which keeps other members' sex row from reacting to clicks.
	 */
	@ViewInject(R.id.lelt_user_sex)
	private LinearLayout sexLayout;

	/**
	 * initialize enables or disables this row from the group's setleader flag: "0" turns it off
	 * and "1" turns it on.
	 */
	@ViewInject(R.id.lelt_user_superior)
	private LinearLayout superiorLayout;

	private AbTitleBar titleBar = null;

	@ViewInject(R.id.imageView_user_head)
	private RoundAngleImageView headImage;

	@ViewInject(R.id.txtView_user_nick)
	private TextView nickText;

	@ViewInject(R.id.txtView_user_sex)
	TextView sexText;

	@ViewInject(R.id.txtView_user_position)
	private TextView positionText;

	@ViewInject(R.id.txtView_user_email)
	private TextView emailText;

	@ViewInject(R.id.txtView_user_phone)
	private TextView phoneText;

	@ViewInject(R.id.txtView_user_tel)
	private TextView telText;

	@ViewInject(R.id.txtView_user_qq)
	private TextView qqText;

	@ViewInject(R.id.txtView_user_label)
	private TextView labelText;

	@ViewInject(R.id.txtView_user_abstract)
	private TextView abstractText;

	@ViewInject(R.id.user_nick_next)
	private ImageView nickNextArrow;

	@ViewInject(R.id.user_sex_next)
	private ImageView sexNextArrow;

	@ViewInject(R.id.user_tel_next)
	private ImageView telNextArrow;

	@ViewInject(R.id.user_qq_next)
	private ImageView qqNextArrow;

	@ViewInject(R.id.user_label_next)
	private ImageView labelNextArrow;

	@ViewInject(R.id.user_abstart_next)
	private ImageView abstractNextArrow;

	@ViewInject(R.id.user_superior_next)
	private ImageView superiorNextArrow;

	/**
	 * Bound to the same view id as superiorNextArrow, so both fields refer to one view; initialize
	 * toggles its visibility together with superiorLayout.
	 */
	@ViewInject(R.id.user_superior_next)
	private ImageView superiorArrow;

	@ViewInject(R.id.txtView_user_superior)
	private TextView superiorText;

	private AbImageLoader imageLoader = null;

	/**
	 * Path of the cropped avatar written by saveCroppedHead; onDestroy deletes the file when this
	 * is non-empty.
	 */
	private String tempImagePath;

	private QKYApplication app;

	public int retryCount = 5;

	/**
	 * When this is non-empty at the time UpdateHeadListener succeeds, it replaces identity's
	 * 160-pixel head URL before the image is redisplayed.
	 */
	String uploadedHeadUrl = "";

	/**
	 * Read when request 1024 returns, and used as the source image for the crop step.
	 */
	protected File photoFile;

	/**
	 * Created lazily in LeaderUpdateCallback.onStart and reused on later requests; both the leader
	 * and the head callbacks dismiss it in onFinish.
	 */
	public Dialog progressDialog;

	/**
	 * The signed-in user's profile taken from app.identityList; edits that succeed are written
	 * into it and stored back into the app cache.
	 */
	Identity identity;

	/**
	 * The profile being viewed, taken from the "user" extra; when it is null, isSelf treats the
	 * screen as the user's own profile.
	 */
	private Member member;

	/**
	 * Sysid of the leader just picked; updateLeader sends it as "typeinfo".
	 */
	public String memberSysid;

	public Context context;

	/**
	 * Member returned by MemberActivity under request 6; showSuperiorDialog uses its name, and
	 * LeaderUpdateCallback shows it and stores it as identity's leader.
	 */
	Member selectedLeader = null;

	@SuppressLint("HandlerLeak")
	private Handler uploadHandler = new UploadResultHandler(this);

	PersonInfoActivity activity;

	private InputMethodManager inputMethodManager;

	/**
	 * Set true once an avatar upload starts; while it is true, onKeyDown swallows the back key.
	 */
	boolean isUploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before ViewUtils.inject, because injection looks up the
		// @ViewInject ids in that layout.
		this.setAbContentView(R.layout.activity_person_info);
		ViewUtils.inject(this);
		activity = this;

		context = this;
		app = (QKYApplication) activity.getApplication();

		// When the app-wide cache is empty, it is loaded from the database; if that also yields
		// null, identity stays null and refreshUserInfo shows nothing for the user's own profile.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}

		if (app.identityList != null)
			identity = app.identityList.getIdentity();

		Intent intent = getIntent();
		// With no extras, member stays null, so the screen treats itself as the user's own
		// profile.
		if (intent != null && intent.getExtras() != null) {
			member = (Member) intent.getExtras().get("user");
		}

		initTitleBar();

		initImageLoader();

		initInputMethod();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!TextUtils.isEmpty(tempImagePath)) {
			File file = new File(tempImagePath);
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * @Description: 编辑个人信息各条目
	 */
	public void onEdit(View view) {
		// Every editor launch carries identity under the same key, plus a "requestCode" extra
		// equal to the result code, so the editor knows which field it edits: 1 nick, 6 telephone,
		// 7 QQ, 8 label, 9 abstract.
		Intent intent = new Intent(activity, EditPersonInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.nortatec.app.identityList", identity);
		intent.putExtras(bundle);

		switch (view.getId()) {
		case R.id.lelt_user_head:
			if (isSelf(member)) {
				showPhotoChooseDialog();
			}
			break;
		case R.id.lelt_user_nick:
			if (isSelf(member)) {
				intent.putExtra("requestCode", 1);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.lelt_user_sex:
			// Shown regardless of whose profile this is; for other members, initialize disables
			// sexLayout so this click does not arrive.
			showSexDialog();
			break;
		case R.id.lelt_user_email:
			// isSelf returns true for a null member, so member is non-null inside this branch.
			if (!isSelf(member)) {
				String to = member.getEmail();

				if (TextUtils.isEmpty(to)) {
					AbToastUtil.showToast(context, R.string.crm_contact_no_email);
					break;
				}

				try {
					// ACTION_SENDTO with a mailto URI opens only mail apps; with none installed,
					// startActivity throws ActivityNotFoundException and the user gets a toast
					// instead.
					Intent it = new Intent(Intent.ACTION_SENDTO);
					it.setData(Uri.parse("mailto:" + to));
					context.startActivity(it);
				} catch (ActivityNotFoundException nfex) {
					AbToastUtil.showToast(context, R.string.email_not_set);
				}
			}
			break;
		case R.id.lelt_user_phone:
			if (!isSelf(member)) {

				String mobile = "";
				if (member != null) {
					if (!TextUtils.isEmpty(member.getMobile())) {
						mobile = member.getMobile();
					}
				}

				if (TextUtils.isEmpty(mobile)) {
					AbToastUtil.showToast(context, R.string.crm_contact_no_mobile);
					break;
				}

				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
				context.startActivity(callIntent);
			}
			break;
		// For another member this row dials the landline number; for the user's own profile it
		// opens the editor under request 6.
		case R.id.lelt_user_tel:
			if (!isSelf(member)) {
				String mobile = "";
				if (member != null) {
					if (!TextUtils.isEmpty(member.getTelphone())) {
						mobile = member.getTelphone();
					}
				}

				if (TextUtils.isEmpty(mobile)) {
					AbToastUtil.showToast(context, R.string.crm_contact_no_mobile);
					break;
				}

				Intent callIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mobile));
				context.startActivity(callIntent);
			} else {
				intent.putExtra("requestCode", 6);
				startActivityForResult(intent, 6);
			}
			break;
		case R.id.lelt_user_qq:
			if (isSelf(member)) {
				intent.putExtra("requestCode", 7);
				startActivityForResult(intent, 7);
			}
			break;
		case R.id.lelt_user_label:
			if (isSelf(member)) {
				intent.putExtra("requestCode", 8);
				startActivityForResult(intent, 8);
			}
			break;
		case R.id.lelt_user_abstract:
			if (isSelf(member)) {
				intent.putExtra("requestCode", 9);
				startActivityForResult(intent, 9);
			}
			break;
		case R.id.lelt_user_superior:
			if (isSelf(member)) {
				// Shares request code 6 with the telephone editor; onActivityResult only treats
				// the result as a leader pick when it is RESULT_OK and carries a "member" extra.
				Intent cIntent = new Intent(context, MemberActivity.class);
				startActivityForResult(cIntent, 6);
			}
			break;
		}
	}

	/**
	 * Returns true when no member was passed, or when its sysid equals the signed-in sysid. For
	 * example, member sysid "a" with identity sysid "a" gives true, and "b" gives false. identity
	 * must be non-null whenever user is.
	 */
	private boolean isSelf(Member user) {
		if (user == null ||
				(user != null && user.getSysid().equals(identity.getSysid()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reuses the generic two-button alert layout: the negative button is labelled male and the
	 * positive one female, and each label gets a listener that is handed the dialog.
	 */
	private void showSexDialog() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_custom_alert, null);
		TextView tvTitle = (TextView) dialogView
				.findViewById(R.id.tv_message_detail);
		TextView positiveButton = (TextView) dialogView
				.findViewById(R.id.tv_submit_ok);
		TextView negativeButton = (TextView) dialogView
				.findViewById(R.id.tv_submit_cancel);
		tvTitle.setText(R.string.select_sex);
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		negativeButton.setText(R.string.man_sex);
		positiveButton.setText(R.string.woman_sex);
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content view is set on the window after show(), so the custom layout replaces
		// whatever the styled dialog created.
		dialog.getWindow().setContentView(dialogView);
		positiveButton.setOnClickListener(new FemaleSexListener(this, dialog));
		negativeButton.setOnClickListener(new MaleSexListener(this, dialog));
	}

	/**
	 * @Description: 用户更换头像时弹出对话框
	 */
	@SuppressLint("InflateParams")
	private void showPhotoChooseDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		// Builds a full-width bottom sheet: y set to the display height pushes the window to the
		// bottom edge, and onWindowAttributesChanged applies the edited attributes before show().
		final Dialog dialog = new Dialog(PersonInfoActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnChoicePicture = (Button) dialogView.findViewById(R.id.btn_choice_picture);
		Button btnChoiceCamera = (Button) dialogView.findViewById(R.id.btn_choice_camera);
		Button btnChoiceCancel = (Button) dialogView.findViewById(R.id.btn_choice_cancel);

		btnChoicePicture.setOnClickListener(new PickImageListener(this, dialog));
		btnChoiceCamera.setOnClickListener(new CaptureImageListener(this, dialog));
		btnChoiceCancel.setOnClickListener(new DismissDialogListener(this, dialog));

	}

	@SuppressLint("InflateParams")
	private void showSuperiorDialog() {
		// Confirmation step after a superior is picked; selectedLeader must be non-null here,
		// which the request 6 branch of onActivityResult checks before calling.
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_message_detail);
		TextView positiveButton = (TextView) dialogView.findViewById(R.id.tv_submit_ok);
		TextView negativeButton = (TextView) dialogView.findViewById(R.id.tv_submit_cancel);

		String promptTxt = this.getResources().getString(R.string.select_superior_prompt);
		// The prompt resource is a format string, and the chosen leader's user name is placed into
		// it.
		tvTitle.setText(String.format(promptTxt, selectedLeader.getUser_name()));

		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		positiveButton.setOnClickListener(new ConfirmDialogListener(this, dialog));
		negativeButton.setOnClickListener(new CancelDialogListener(this, dialog));
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	/**
	 * @Description: 头像开始上传时的回调，将文件大小发送给 Handler
	 */
	@Override
	public void initUpload(int fileSize) {
		// Message.obtain takes a pooled message; the file size travels in arg1 under what 4.
		Message msg = Message.obtain();
		msg.what = 4;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
	}

	/**
	 * @Description: 头像上传结束的回调，按结果码向 Handler 发送消息
	 */
	@Override
	public void onUploadDone(int responseCode, String msg) {
		// Only response code 1 maps to what 2; every other code, including failures, maps to what
		// 0. Both carry the code in arg1 and the server text in obj.
		Message message = Message.obtain();
		switch (responseCode) {
		case 1:
			message.what = 2;
			message.arg1 = responseCode;
			message.obj = msg;
			uploadHandler.sendMessage(message);
			break;
		default:
			message.what = 0;
			message.arg1 = responseCode;
			message.obj = msg;
			uploadHandler.sendMessage(message);
			break;
		}
	}

	/**
	 * @Description: 更换头像时，接收图片选择器的回调信息，启动图片裁剪器或更新头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 200 from any child activity reloads identity and redraws the screen before
		// the request-specific handling below. For example, the nick editor returning 200 under
		// request 1 just refreshes, since 1 has no case in the switch. LeaderUpdateCallback sets
		// the same 200 for this activity's own caller.
		if (resultCode == 200) {
			if (app.identityList == null) {
				app.identityList = DbUtil.getIdentityList(context);
			}
			if (app.identityList != null && app.identityList.getIdentity() != null) {
				identity = app.identityList.getIdentity();
			}
			refreshUserInfo();
		}
		switch (requestCode) {
		// 调用相机返回
		case 1024:
			if (resultCode == RESULT_OK) {
				// Camera results are cropped from the file at photoFile to a 160-pixel square.
				startCrop(Uri.fromFile(photoFile), 160);
			}
			break; // 从相册中选取
		case 1025:
			// A cancelled pick returns null data, which this check and the one for 1026 skip.
			if (null != data) {
				startCrop(data.getData(), 160);
			}
			break;
		case 1026:
			if (null != data) {
				saveCroppedHead(data);
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					selectedLeader = (Member) data.getExtras().get("member");
					if (selectedLeader != null) {
						memberSysid = selectedLeader.getSysid();
						showSuperiorDialog();
					}
				}
			}

			break;
		}
	}

	/**
	 * @Description: 保存裁剪后的头像
	 */
	private void saveCroppedHead(Intent intent) {
		// Because startCrop asks for return-data, the cropped Bitmap arrives in the "data" extra;
		// it is saved at quality 100 to a fixed name in the image download directory.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ImageUtils.BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(activity) + "/" + getTempImageName(), photo, 100);
			// getTempImageName is constant, so this is the same path the bitmap was just written
			// to.
			tempImagePath = AbFileUtil.getImageDownloadDir(activity) + "/" + getTempImageName();
			FileUploader fileUploader = FileUploader.getInstance();
			// The listener has to be registered before uploadFile so that initUpload and
			// onUploadDone reach this activity; the file goes out as the "img" field to the site's
			// "manyresources" endpoint.
			fileUploader.setOnUploadProcessListener(PersonInfoActivity.this);
			fileUploader.uploadFile(tempImagePath, "img", QKYHttpConfig.siteUrl + "manyresources", null);
			isUploading = true;
		}
	}

	/**
	 * @Description: 启动系统裁剪器，将图片裁剪为指定边长的正方形
	 */
	private void startCrop(Uri uri, int size) {
		// Uses the "com.android.camera.action.CROP" intent with a 1:1 aspect and a size × size
		// output. return-data makes the crop app send the bitmap back in the result intent, which
		// arrives under request 1026.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1026);
	}

	/**
	 * @Description: 向服务器请求个人信息，并根据权限设置性别和上级条目是否可编辑
	 */
	private void initialize() {

		// Runs on every onResume, so the profile and leader are fetched again whenever the screen
		// returns to the foreground, including after an editor closes.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}

		if (app.identityList != null && app.identityList.getIdentity() != null) {
			// Sends the signed-in sysid as "ids"; when a member is shown, its sysid is put under
			// the same key further down, so the request asks for that member.
			abRequestParams.put("ids", app.identityList.getIdentity().getSysid());

			String myUserId = app.identityList.getIdentity().getSysid();
			// When member is null (the user's own profile), sexLayout keeps whatever enabled state
			// it already had.
			if (member != null) {
				if (member.getSysid().equals(myUserId)) {
					sexLayout.setEnabled(true);
				} else {
					sexLayout.setEnabled(false);
				}
			}
		}

		if (app.identityList != null && app.identityList.getSocial() != null) {
			abRequestParams.put("listid", app.identityList.getSocial().getListid());
		}

		if (app.identityList != null && app.identityList.getSocial() != null) {
			// Values other than "0" or "1" leave the row and arrow unchanged.
			if ("0".equals(app.identityList.getSocial().getSetleader())) {
				superiorLayout.setEnabled(false);
				superiorArrow.setVisibility(View.GONE);
			} else if ("1".equals(app.identityList.getSocial().getSetleader())) {
				superiorLayout.setEnabled(true);
				superiorArrow.setVisibility(View.VISIBLE);
			}
		}

		if (member != null) {
			abRequestParams.put("ids", member.getSysid());
		}

		// The response is handled by PersonInfoCallback, which only updates the superior text.
		app.httpConfig.qkyGetMyInformation(abRequestParams, new PersonInfoCallback(context));
	}

	/**
	 * @Description: 向服务器发送更新选择的上级的请求
	 */
	final void updateLeader() {
		// Request type "9" with "typeinfo" set to the picked leader's sysid; the parameters go
		// into the same abRequestParams that initialize fills.
		abRequestParams.put("ids", identity.getSysid() + "");

		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}

		if (app.identityList != null && app.identityList.getSocial() != null) {
			abRequestParams.put("listid", app.identityList.getSocial().getListid());
		}

		abRequestParams.put("type", "9");

		if (memberSysid != null) {
			abRequestParams.put("typeinfo", memberSysid);
		}

		app.httpConfig.qkyUpdateUser(abRequestParams, new LeaderUpdateCallback(context));
	}

	/**
	 * @Description: 初始化拍照保存时使用的图片名
	 */
	final String getTempImageName() {
		// A fixed name, so each new crop overwrites the previous temp file and onDestroy has only
		// one path to delete.
		String name;
		name = "temp_image_user_head.jpg";
		return name;
	}

	class UpdateHeadListener extends NetworkErrorListener {

		public UpdateHeadListener(Context context) {
			super(context);
		}

		@Override
		public void onFinish() {
			// dismiss is wrapped because the dialog's window may already be gone when the callback
			// finishes; any exception is dropped.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Success needs code "1": the new head URL, if one was recorded, is applied and shown,
			// then identity is written back into the app cache so other screens see it.
			JSONObject jsonObject = JSON.parseObject(content);
			String code = jsonObject.getString("code");
			if (code != null && code.equals("1")) {
				if (!TextUtils.isEmpty(uploadedHeadUrl)) {
					identity.setUserhead_160(uploadedHeadUrl);
				}
				imageLoader.display(headImage, identity.getUserhead_160());
				if (identity != null) {
					if (app.identityList == null) {
						app.identityList = DbUtil.getIdentityList(PersonInfoActivity.this.context);
					}
					if (app.identityList != null) {
						app.identityList.setIdentity(identity);
					}
				}
			} else {
				AbToastUtil.showToast(activity, R.string.fail);
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(PersonInfoActivity.this.context, "statusCode = " + statusCode);
		}

		@Override
		public void onStart() {
		}

	}

	/**
	 * 修改性别的回调：成功后更新当前身份的性别
	 */
	class UpdateSexListener extends NetworkErrorListener {

		public UpdateSexListener(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// On code "1", the new sex is read back from the "typeinfo" request parameter, so
			// abRequestParams must still hold the value the sex request sent. On any other code,
			// refreshUserInfo redraws the sex text from identity, undoing the optimistic change.
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null && "1".equals(jsonObject.getString("code"))) {
				if (identity != null) {
					identity.setSex(abRequestParams.getUrlParams().get("typeinfo"));
				}
			} else {
				AbToastUtil.showToast(activity, R.string.fail);
				refreshUserInfo();
			}
		}
	}

	/**
	 * @Description: 解析服务器得到的个人信息，并显示上级
	 */
	private class PersonInfoCallback extends NetworkErrorListener {

		public PersonInfoCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("PersonInfoActivity", "requestParams = " + abRequestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {

				String code = jsonObject.getString("code");

				// Code "0" shows the server's "msg" as a toast; code "1" parses the "user" object.
				if ("0".equals(code)) {
					AbToastUtil.showToast(PersonInfoActivity.this.context, jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					// The parsed Identity is a local variable that shadows the field; only the
					// superior label is taken from it, and the cached profile is not replaced.
					Identity identity = JSON.parseObject(jsonObject.getString("user"), Identity.class);
					if (identity != null) {
						if (identity.getLeader() != null && identity.getLeader().getUser_name() != null) {
							superiorText.setText(identity.getLeader().getUser_name());
						} else {
							superiorText.setText(getResources().getString(R.string.no_leader));
						}
					} else {
						superiorText.setText(getResources().getString(R.string.no_leader));
					}
				}
			}
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(PersonInfoActivity.this.context, "获个人信息失败");
			AbLogUtil.i(PersonInfoActivity.this.context, "statusCode = " + statusCode);
		}

	}

	/**
	 * @Description: 使用得到的个人信息刷新个人信息界面上各控件的显示
	 */
	private void refreshUserInfo() {
		// Own profile reads from identity, another member's from member; both fill the same views,
		// and only the other-member branch hides the edit arrows.
		if (isSelf(member)) {
			if (identity != null) {
				imageLoader.display(headImage, identity.getUserhead_160());
				nickText.setText(identity.getUser_name());
				// Sex "0" shows male and any other non-null value shows female; a null sex leaves
				// the text as it was.
				if (identity.getSex() != null) {
					if (identity.getSex().equals("0")) {
						sexText.setText(R.string.man_sex);
					} else {
						sexText.setText(R.string.woman_sex);
					}
				}

				if (identity.getEmail() != null) {
					// An address that fails AbStrUtil.isEmail is shown as empty rather than as raw
					// text.
					if (AbStrUtil.isEmail(identity.getEmail())) {
						emailText.setText(identity.getEmail());
					} else {
						emailText.setText("");
					}
				} else {
					emailText.setText("");
				}

				if (identity.getMobile() != null) {
					phoneText.setText(identity.getMobile());
				} else {
					phoneText.setText("");
				}

				if (identity.getTelphone() != null) {
					if (!identity.getTelphone().equals("")) {
						telText.setText(identity.getTelphone());// 有数据
					} else {
						telText.setText("");// 无数据
					}

				} else {
					telText.setText("");// 无数据
				}

				if (identity.getUserqq() != null) {
					if (!identity.getUserqq().equals("")) {
						qqText.setText(identity.getUserqq());// 有数据
					} else {
						qqText.setText("");// 无数据
					}

				} else {
					qqText.setText("");// 无数据
				}

				if (identity.getLabels() != null) {
					if (!identity.getLabels().equals("")) {
						labelText.setText(identity.getLabels());// 有数据
					} else {
						labelText.setText("");// 无数据
					}
				} else {
					labelText.setText("");// 无数据
				}

				if (identity.getRemark() != null) {
					if (!identity.getRemark().equals("")) {
						abstractText.setText(identity.getRemark());// 有数据
					} else {
						abstractText.setText("");// 无数据
					}
				} else {
					abstractText.setText("");// 无数据
				}
				if (identity.getDepart_rolename() != null) {
					positionText.setText(identity.getDepart_rolename());
				} else {
					positionText.setText("");
				}

				// With no leader object, the no_leader string is shown instead.
				if (identity.getLeader() != null) {
					superiorText.setText(identity.getLeader().getUser_name());
				} else {
					superiorText.setText(this.getResources().getString(R.string.no_leader));
				}
			}
		} else {
			if (member != null) {
				imageLoader.display(headImage, member.getUserhead_160());
				nickText.setText(member.getUser_name());
				if (member.getSex() != null) {
					if (member.getSex().equals("0")) {
						sexText.setText(R.string.man_sex);
					} else {
						sexText.setText(R.string.woman_sex);
					}
				}

				if (member.getEmail() != null) {
					if (AbStrUtil.isEmail(member.getEmail())) {
						emailText.setText(member.getEmail());
					} else {
						emailText.setText("");
					}
				} else {
					emailText.setText("");
				}

				if (member.getMobile() != null) {
					phoneText.setText(member.getMobile());
				} else {
					phoneText.setText("");
				}

				if (member.getTelphone() != null) {
					if (!member.getTelphone().equals("")) {
						telText.setText(member.getTelphone());// 有数据
					} else {
						telText.setText("");// 无数据
					}

				} else {
					telText.setText("");// 无数据
				}

				if (member.getUserqq() != null) {
					if (!member.getUserqq().equals("")) {
						qqText.setText(member.getUserqq());// 有数据
					} else {
						qqText.setText("");// 无数据
					}

				} else {
					qqText.setText("");// 无数据
				}

				if (member.getLabels() != null) {
					if (!member.getLabels().equals("")) {
						labelText.setText(member.getLabels());// 有数据
					} else {
						labelText.setText("");// 无数据
					}
				} else {
					labelText.setText("");// 无数据
				}

				if (member.getRemark() != null) {
					if (!member.getRemark().equals("")) {
						abstractText.setText(member.getRemark());// 有数据
					} else {
						abstractText.setText("");// 无数据
					}
				} else {
					abstractText.setText("");// 无数据
				}
				if (member.getDepart_rolename() != null) {
					positionText.setText(member.getDepart_rolename());
				} else {
					positionText.setText("");
				}

				// Hiding the arrows tells the viewer these fields are read-only on someone else's
				// profile; the email and phone rows keep acting as contact shortcuts.
				superiorNextArrow.setVisibility(View.GONE);
				nickNextArrow.setVisibility(View.GONE);
				abstractNextArrow.setVisibility(View.GONE);
				labelNextArrow.setVisibility(View.GONE);
				qqNextArrow.setVisibility(View.GONE);
				sexNextArrow.setVisibility(View.GONE);
				telNextArrow.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * @Description: 初始化图片加载器
	 */
	private void initImageLoader() {
		// Avatars are decoded to at most 150×150, and the same default head icon stands in while
		// loading, on error and for an empty URL.
		imageLoader = new AbImageLoader(activity);
		imageLoader.setMaxWidth(150);
		imageLoader.setMaxHeight(150);
		imageLoader.setLoadingImage(R.drawable.icon_home_head);
		imageLoader.setErrorImage(R.drawable.icon_home_head);
		imageLoader.setEmptyImage(R.drawable.icon_home_head);
	}

	/**
	 * @Description: 初始化标题栏
	 */
	private void initTitleBar() {

		// Sets the title, the background, the back logo and one decorative image on the right.
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.title_person_info);
		titleBar.setTitleBarBackground(com.nortatec.R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(com.nortatec.R.color.titlecolor));
		titleBar.setLogo(com.nortatec.R.drawable.button_selector_back);
		ImageView item1 = new ImageView(activity);
		item1.setImageResource(com.nortatec.R.drawable.title_bar_reight_bg);
		titleBar.addRightView(item1);
	}

	private void initInputMethod() {
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// refreshUserInfo runs here, once during onCreate. It relies on imageLoader, so
		// initImageLoader must be called before initInputMethod.
		refreshUserInfo();
	}

	/**
	 * @Description: 头像上传过程中屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means the back press is not tracked, so the
		// activity cannot be left while an upload is running.
		if (keyCode == KeyEvent.KEYCODE_BACK && isUploading) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	class LeaderUpdateCallback extends NetworkErrorListener {
		public LeaderUpdateCallback(Context context) {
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
			// On code "1", the label shows the picked leader's name, result 200 is set so the
			// caller reloads, and identity gets the new leader before it is stored back into the
			// app cache.
			JSONObject jsonObject = JSON.parseObject(content);
			String code = jsonObject.getString("code");
			if ("1".equals(code)) {
				if (selectedLeader != null) {
					if (selectedLeader.getUser_name() != null) {
						superiorText.setText(selectedLeader.getUser_name());
					} else {
						superiorText.setText("");
					}
				}

				setResult(200);

				if (identity != null) {
					if (app.identityList == null) {
						app.identityList = DbUtil.getIdentityList(PersonInfoActivity.this.context);
					}
					identity.setLeader(selectedLeader);
					if (app.identityList != null) {
						app.identityList.setIdentity(identity);
					}
				}

				AbToastUtil.showToast(PersonInfoActivity.this, R.string.success);
			} else {
				AbToastUtil.showToast(PersonInfoActivity.this, R.string.fail);
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(PersonInfoActivity.this.context, "statusCode = " + statusCode);
		}

		@Override
		public void onStart() {
			// The progress dialog is created once and shown again on later requests only if it is
			// not already visible.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(PersonInfoActivity.this.context, R.string.sending);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session and page timing are paired with the onResume calls below; the page is
		// recorded under the name "SplashScreen".
		MobclickAgent.onPause(this); // 统计时长
		MobclickAgent.onPageEnd("SplashScreen");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Called before the analytics calls, so the data is refreshed on every return to this
		// screen.
		initialize();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面，"SplashScreen"为页面名称
		MobclickAgent.onEvent(activity, "PersonInfoActivity");
	}

	@OnTouch(R.id.person_info_root)
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the root hides the soft keyboard for the focused view, unless the window's soft
		// input state is already hidden.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the touch unconsumed, so child views and scrolling still get it.
		return false;
	}

}
