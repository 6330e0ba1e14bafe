/*
 * A fragment that collects an application's reason, approver, optional approval process,
 * department range, reminder flags and photo attachments, then submits them through
 * qkyApplication.httpConfig. Once the view exists it injects the views, reads the "isfromOffice"
 * extra and fetches the user's info so that the approver defaults to the user's leader. Picker
 * screens report back through onActivityResult, keyed by request codes 2 (member), 3
 * (departments), 4 (process), 100 (album) and 101 (camera), and each one updates fields that
 * onSubmitClick reads later. Submission either posts directly with CreateApplyCallback or, when
 * images are attached, starts uploadTask on a new thread. Upload events come back through the
 * FileUploader.UploadListener methods and are passed on as messages to handler.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.approval.ApprovalProcess;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyListActivity;
import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeOtherActivity;
import com.nortatec.app.modules.office.backstage.activity.office.ApprovalProcessListActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.utils.FileUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApplyOtherFragment extends BaseFragment implements FileUploader.UploadListener {
	Context context;
	private Resources resources;
	QKYApplication qkyApplication;
	/**
	 * One instance is shared by loadUserInfo and every submit, so keys persist between attempts;
	 * for this reason the submit path explicitly removes "Approval_processid" when no process
	 * applies.
	 */
	AbRequestParams requestParams;
	@ViewInject(R.id.et_apply_reason)
	private EditText reasonEdit;
	@ViewInject(R.id.ll_apply_approvel_name)
	private LinearLayout approvalLayout;
	@ViewInject(R.id.tv_apply_approvel_name)
	private TextView approvalNameText;
	@ViewInject(R.id.tv_attachment)
	private TextView attachmentText;
	@ViewInject(R.id.iv_apply_message_remind)
	private ImageView messageRemindIcon;
	@ViewInject(R.id.iv_apply_email_remind)
	private ImageView emailRemindIcon;
	@ViewInject(R.id.tv_apply_submit)
	private TextView submitButton;
	@ViewInject(R.id.apply_select_department)
	private LinearLayout departmentLayout;
	@ViewInject(R.id.apply_select_department_name)
	private TextView departmentNameText;
	@ViewInject(R.id.rangeview)
	private View rangeView;
	/**
	 * The department range returned by DepartMentActivity; an empty list means no range, and on
	 * submit its ids are joined into departIds.
	 */
	ArrayList<SuperDepartMent> departments;
	
	/**
	 * approverId is set by the leader lookup, by the member picker or by the first step of a
	 * chosen process; submit refuses to send while it is empty.
	 */
	private String reason, approverId;
	/**
	 * Flags hold 0 or 1 and are sent as "isemail" and "ismessage"; email reminding starts on and
	 * message reminding starts off.
	 */
	private int emailRemindState = 1,messageRemindState = 0;
	/**
	 * selectedImages is replaced by an album result and grows by one per camera photo;
	 * pictureFiles is rebuilt from it on each submit; any tempFiles that exist are deleted in
	 * onDestroy.
	 */
	ArrayList<ImageItem> selectedImages;
	List<File> pictureFiles;
	List<File> tempFiles;
	/**
	 * Starts as "0" and is sent as "departid" to DepartMentActivity while no departments are
	 * chosen; it becomes "" when the range is hidden, and submit always overwrites it from
	 * departments.
	 */
	private String departIds ="0";

	/**
	 * 用于表示是否从首页的工作页面跳转过来
	 */
	private boolean fromOffice = false;
	/**
	 * Created lazily and reused by both the upload path and CreateApplyCallback; it is only
	 * dismissed, never nulled, so later submits show the same dialog again.
	 */
	Dialog progressDialog;
	
	// 审批流程
	private ApprovalProcess selectedProcess;
	@ViewInject(R.id.tv_approval_process_name)
	private TextView processNameText;
	@ViewInject(R.id.iv_approval_select_label)
	private ImageView selectLabelIcon;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as the context for toasts, dialogs and requests; the list
		// fields are created here so that they start empty rather than null.
		context = getActivity();
		resources = getResources();
		qkyApplication = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		departments = new ArrayList<SuperDepartMent>();
		pictureFiles = new ArrayList<File>();
		tempFiles = new ArrayList<File>();
		selectedImages = new ArrayList<ImageItem>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_apply_other, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before any annotated view field is touched; it also binds the @OnClick handlers
		// below.
		ViewUtils.inject(this, view);
		Intent intent  = getActivity().getIntent();
		if(intent!=null){
			// fromOffice later decides whether a successful submit opens ApplyListActivity.
			fromOffice = intent.getBooleanExtra("isfromOffice", false);
		}
		// Asynchronous: the default approver appears only when PersonalInfoCallback succeeds.
		loadUserInfo();
		// 检测范围相关
		if (!ProxyUtils.showRange(context)) {
			departmentLayout.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			departIds = "";
		}
		
		// Inside ApplyOfficeOtherActivity this fragment's own submit button is hidden.
		if(getActivity() instanceof ApplyOfficeOtherActivity){
			submitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * get personal info
	 */
	private void loadUserInfo() {

		// The identity list is loaded from the database once and cached on the application object,
		// so later calls reuse it.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);

		}
		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getIdentity() != null) {
			requestParams.put("ids", qkyApplication.identityList.getIdentity()
					.getSysid());
		}

		qkyApplication.httpConfig.qkyGetMyInformation(requestParams,
				new PersonalInfoCallback(context));

	}

	/**
	 * Code "0" shows the server's msg, code "1" parses "user" into an Identity and takes the
	 * leader's name and sysid as the default approver, and any other code is ignored; empty leader
	 * fields leave the current values in place.
	 */
	private class PersonalInfoCallback extends NetworkErrorListener {

		public PersonalInfoCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			JSONObject json = JSON.parseObject(content);
			if (json != null) {

				if ("0".equals(json.getString("code")))
				{
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(json.getString("code"))) {
					Identity identity = JSON.parseObject(json.getString("user"),
							Identity.class);
					if (identity != null&&identity.getLeader()!=null) {
						
						if(!TextUtils.isEmpty(identity.getLeader().getUser_name())){
							approvalNameText.setText(identity.getLeader().getUser_name());
						}
						if(!TextUtils.isEmpty(identity.getLeader().getSysid())){
							approverId = identity.getLeader().getSysid();
						}
					}
				}

			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);

			AbLogUtil.i(context, "获个人信息失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);

		}

		/**
		 * Left empty, replacing the base class's start and finish handling for this background
		 * lookup.
		 */
		@Override
		public void onFinish() {
			
		}

		@Override
		public void onStart() {
			
		}

	}

	/**
	 * 提交按键响应事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_apply_submit)
	public void onSubmitClick(View v) {
		// Checks run in order: an empty trimmed reason is reported first, then a missing approver,
		// and nothing is sent in either case.
		reason = reasonEdit.getText().toString().trim();

		if (TextUtils.isEmpty(reason)) {
			AbToastUtil.showToast(context, R.string.apply_office_reason_null);
		} else if (TextUtils.isEmpty(approverId)) {
			AbToastUtil.showToast(context, R.string.apply_approval_null);
		} else {
			if (qkyApplication.identityList == null) {
				qkyApplication.identityList = DbUtil.getIdentityList(context);

			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
				requestParams.put("ids", qkyApplication.identityList
						.getIdentity().getSysid());
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getSocial() != null) {
				requestParams.put("listid", qkyApplication.identityList
						.getSocial().getListid());
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
				// "departid" is the user's own department, while "vdeparts" below carries the
				// chosen range.
				requestParams.put("departid", qkyApplication.identityList
						.getIdentity().getDepartid());
			}
			
			// Joins the ids with a leading comma and then drops it: departments with ids 3 and 7
			// give ",3,7", which becomes "3,7"; no departments gives "".
			int departmentsSize = departments.size();
			if (departmentsSize > 0){
				StringBuffer sbDepartids = new StringBuffer();
				for (int i = 0; i < departmentsSize; i++) {
					sbDepartids.append(",").append(departments.get(i).getDepartment().getDepartid());
				}
				if(sbDepartids.length() > 0){
					sbDepartids.deleteCharAt(0);
					departIds = sbDepartids.toString();
				}
			}else{
				departIds = "";
			}
			
			requestParams.put("vdeparts", departIds);
			requestParams.put("apply_content", reason);
			// The same type value "99" is passed to ApprovalProcessListActivity in
			// clickSelectProcess.
			requestParams.put("type","99");
			
		
			// A real process sends Isprocess "1" with its id; otherwise Isprocess "0" and
			// approvaluser are sent, and the id is removed because requestParams keeps keys from
			// earlier submits.
			if(selectedProcess!=null){
				if(!"0".equals(selectedProcess.getSysid())){
					requestParams.put("Isprocess", "1");
					requestParams.put("Approval_processid", selectedProcess.getSysid());
				}else{
					requestParams.remove("Approval_processid");
					requestParams.put("Isprocess", "0");
					requestParams.put("approvaluser", approverId);
				}
			}else{
				requestParams.remove("Approval_processid");
				requestParams.put("Isprocess", "0");
				requestParams.put("approvaluser", approverId);
			}
			
			
			
		
			// Appending to "" sends the 0/1 flags as strings.
			requestParams.put("isemail", emailRemindState+""); // 邮件是否提醒
			requestParams.put("ismessage", messageRemindState+"");// 提交消息是否提醒
			requestParams.put("comfrom", "1");// 什么方式发送请求
			// Rebuilt from the current selection each time, so pictures from an earlier attempt
			// are not carried over.
			pictureFiles.clear();
			for (int i = 0; i < selectedImages.size(); i++) {
				File tempFile = new File(selectedImages.get(i).getImagePath());
				pictureFiles.add(tempFile);
			}
			// With attachments the "sending" dialog is shown and uploadTask runs on a new thread
			// instead of calling qkyCreateApply here; a failure to show the dialog is only logged
			// and the upload still starts.
			if (pictureFiles.size() > 0) {
				try {
					if (progressDialog == null) {
						progressDialog = QkyCommonUtils.createProgressDialog(
								context, R.string.sending);
						progressDialog.show();
					} else {
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
					}
				} catch (Exception e) {
					AbLogUtil.e("CreateTaskActivity", "show error");
				}
				new Thread(uploadTask).start();
			} else {
				qkyApplication.httpConfig.qkyCreateApply(requestParams,
						new CreateApplyCallback(context));
			}

		}
	}

	/**
	 * onStart shows a "committing" dialog or reuses the existing one, onFinish dismisses it, and
	 * onSuccess acts on the response code.
	 */
	class CreateApplyCallback extends NetworkErrorListener {

		public CreateApplyCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);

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
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.committing);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			JSONObject json = JSON.parseObject(content);
			// On code "1" it clears the reason, opens ApplyListActivity unless fromOffice is set,
			// broadcasts the action for interested receivers and finishes the host activity; any
			// other code only shows the server's msg.
			if ("1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				reasonEdit.getText().clear();
				if(!fromOffice){
					Intent intent = new Intent(context,ApplyListActivity.class);
					startActivity(intent);
				}
				Intent broadIntent = new Intent("com.nortatec.CREATE_DYNAMIC");
				context.sendBroadcast(broadIntent);
				getActivity().finish();
				
			} else {

				AbToastUtil.showToast(context, json.getString("msg"));
			}
			AbLogUtil.i(context, json.toString());
		}

	}

	/**
	 * pick the approver
	 * @param v
	 */
	@OnClick(R.id.ll_apply_approvel_name)
	public void onApprovelClick(View v) {
		Intent intent = new Intent(context, MemberActivity.class);
		// The chosen member returns under request code 2.
		startActivityForResult(intent, 2);
	}

	/** email remind click */
	@OnClick(R.id.iv_apply_email_remind)
	public void OnEmailRemindClick(View v) {
		// Flips the flag between 0 and 1 and swaps the icon to match; any other value is left
		// unchanged.
		switch (emailRemindState) {
		case 0:
			emailRemindState = 1;
			emailRemindIcon
					.setImageResource(R.drawable.icon_selected_label);
			break;
		case 1:
			emailRemindState = 0;
			emailRemindIcon
					.setImageResource(R.drawable.icon_unselected_label);
			break;
		}
	}

	/** message remind click */
	@OnClick(R.id.iv_apply_message_remind)
	public void OnMessageRemindClick(View v) {
		switch (messageRemindState) {
		case 0:
			messageRemindState = 1;
			messageRemindIcon
					.setImageResource(R.drawable.icon_selected_label);
			break;
		case 1:
			messageRemindState = 0;
			messageRemindIcon
					.setImageResource(R.drawable.icon_unselected_label);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:  //审批流程
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras;
				// The extras are only null-checked; the process itself is read with
				// getSerializableExtra("process").
				if (data != null && (extras = data.getExtras()) != null) {
					selectedProcess = (ApprovalProcess) data.getSerializableExtra("process");
					if(selectedProcess!=null){
						String processName = selectedProcess.getProcess_name();
						if(!TextUtils.isEmpty(processName)){
							processNameText.setText(processName);
						}else{
							processNameText.setText("");
						}
						
						// The first step's member becomes the approver and the approver row is
						// disabled so it cannot be changed; a process with no steps re-enables the
						// row but keeps the current approverId.
						List<ApprovalProcess.ProcessdetaillistBean> selectedList = selectedProcess.getProcessdetaillist();
						if(selectedList!=null&&selectedList.size()>0){
							Member mapprover = selectedList.get(0).getIdentity();
							approvalNameText.setText(mapprover.getUser_name());
							approverId = mapprover.getSysid();
							approvalLayout.setEnabled(false);
							selectLabelIcon.setVisibility(View.INVISIBLE);
						}else{
							approvalLayout.setEnabled(true);
							selectLabelIcon.setVisibility(View.VISIBLE);
						}
					
						
					}
				}
			} 
			break;
		case 2: // select leader
			if (resultCode == Activity.RESULT_OK) {
				Member tmpMember = null;
				Bundle extras = null;
				if (data != null && (extras = data.getExtras()) != null) {
					tmpMember = (Member) extras.get("member");
					AbLogUtil.i(context, "tmpMember = " + tmpMember);
				}
				if (tmpMember != null) {
					approvalNameText.setText(tmpMember.getUser_name());
					approverId = tmpMember.getSysid();
				}
			}
			break;
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					try {
						// The album result replaces the whole selection, and 3 pictures show the
						// formatted count "3"; size() is read before the assignment, so a missing
						// list throws, is caught, and the old selection stays.
						ArrayList<ImageItem> pickedImages = (ArrayList<ImageItem>) data
								.getExtras().get(AlbumActivity.picturesKey);
						int selectedNum = pickedImages.size();
						selectedImages = pickedImages;
						if (selectedNum > 0) {
							attachmentText
									.setText(String
											.format(getResources()
													.getString(
															R.string.task_detail_select_picters_num),
													selectedNum + ""));

						} else {
							attachmentText.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 101:// 拍照
			// The limit is checked before adding, so with 4 pictures a photo is added to make 5,
			// and at 5 the new photo is dropped with a toast.
			if (selectedImages.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
			} else {
				if (data != null) {
					Bitmap bm = null;
					FileOutputStream b = null;
					File orgFile = null;
					try {
						Bundle bundle = data.getExtras();
						// The capture intent sets no output file, so the result is the bitmap in
						// the "data" extra. It is saved as a JPEG at quality 100 under external
						// storage /NortaTec/TempFile/.
						bm = (Bitmap) bundle.get("data");
						orgFile = new File(Environment
								.getExternalStorageDirectory()
								+ "/NortaTec/TempFile/");
						// Creates the folder if it is missing; the file name is the current time
						// in milliseconds plus ".jpg".
						orgFile.mkdirs();// 创建文件夹
						String filepath = Environment
								.getExternalStorageDirectory()
								+ "/NortaTec/TempFile/"
								+ createPhotoFileName();
						b = new FileOutputStream(filepath);
						bm.compress(Bitmap.CompressFormat.JPEG, 100, b);

						b.flush();
						b.close();
						ImageItem imageItem = new ImageItem();
						imageItem.setImagePath(filepath);
						selectedImages.add(imageItem);
						int selectedNum = selectedImages.size();
						if (selectedNum > 0) {
							attachmentText
									.setText(String
											.format(getResources()
													.getString(
															R.string.task_detail_select_picters_num),
													selectedNum + ""));

						} else {
							attachmentText.setText("");
						}
						AbLogUtil.i(context, "照片已保存到：" + filepath);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs even when saving fails: the stream is closed and the bitmap is
						// recycled, since the JPEG on disk now holds the image.
						if (b != null) {
							try {
								b.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}
					}
				}
			}
			break;
		case 3:// 部门范围选择
			if (resultCode == Activity.RESULT_OK) {
				if(data != null && data.getExtras() != null){
					// The list is replaced; a null list resets to an empty one so that submit can
					// call size(). One department shows its name, 3 show the formatted count "3",
					// and none clears the label.
					departments = (ArrayList<SuperDepartMent>) data.getExtras().get("mGroups");
					if(departments != null){
						if (departments.size() == 1) {
							departmentNameText.setText(departments.get(0).getDepartment().getName());
						} else if(departments.size() > 1){
							departmentNameText.setText(String.format(resources.getString(R.string.choose_departments), departments.size()+ ""));
						} else {
							departmentNameText.setText("");
						}
					} else {
						departments = new ArrayList<SuperDepartMent>();
						departmentNameText.setText("");
					}
				} else {
					departmentNameText.setText("");
				}
			}
			break;
		}

	}

	@Override
	public String getFragmentName() {
		return "ApplyOtherFragment";
	}

	/**
	 * 调用相机拍照
	 */
	public void photo() {
		// The result is handled under request code 101 in onActivityResult.
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(imageCaptureIntent, 101);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbLogUtil.d(context, "onDestroy");

		// ImageSelectionHolder.selectedItems is static and shared between screens, so it is
		// cleared when this fragment is destroyed.
		if (ImageSelectionHolder.selectedItems != null
				&& ImageSelectionHolder.selectedItems.size() > 0) {
			ImageSelectionHolder.selectedItems.clear();
		}
		if (tempFiles != null) {
			for (int i = 0; i < tempFiles.size(); i++) {
				if (tempFiles.get(i) != null && tempFiles.get(i).exists()) {
					tempFiles.get(i).delete();
				}
			}
			tempFiles.clear();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// The page start here and the page end in onPause use the same name so that the analytics
		// calls pair up.
		MobclickAgent.onPageStart("AppLyOtherFragment");
	}
	
	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("AppLyOtherFragment");
	}

	/******* upload pic ****************/
	private Runnable uploadTask = new OtherPhotoCompressor(this);
	Handler handler = new OtherUploadHandler(
			ApplyOtherFragment.this);

	/******* chooice photo from camera or album ****************/
	@SuppressLint("InflateParams")
	private void showPhotoChooseDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(context,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		// 设置窗口动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = 0;
		wl.y = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();// 放置在底部的实现是高度挨着父容器的底部
		// 设置自身宽高为全屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button photoBtn = (Button) view.findViewById(R.id.btn_choice_picture);
		Button cameraBtn = (Button) view.findViewById(R.id.btn_choice_camera);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_choice_cancel);

		photoBtn.setOnClickListener(new OtherAlbumClickListener(this, dialog));
		cameraBtn.setOnClickListener(new OtherPhotoClickListener(this, dialog));
		cancelBtn.setOnClickListener(new OtherCancelClickListener(this, dialog));
	}

	/**
	 * Millisecond timestamp plus ".jpg", for example 1700000000000.jpg.
	 */
	private String createPhotoFileName() {
		return System.currentTimeMillis() + ".jpg";
	}

	/**
	 * pick attachments from album
	 * 
	 * @param v
	 */

	@OnClick(R.id.tv_attachment)
	public void clickAttachment(View v) {
		showPhotoChooseDialog();
	}

	/**
	 * 审批流程点击
	 * @param v
	 */
	@OnClick(R.id.ll_approval_process)
	public void clickSelectProcess(View v) {
		Intent intent = new Intent(context, ApprovalProcessListActivity.class);
		intent.putExtra("isSelect", true);
		intent.putExtra("type", "99");
		startActivityForResult(intent, 4);
	}
	/**
	 * 选择部门操作
	 * @param v
	 */
	@OnClick(R.id.apply_select_department)
	private void clickScope(View v){
		Intent intent = new Intent(context, DepartMentActivity.class);
		// Sends the current selection as "departlist" when there is one, and otherwise departIds
		// as "departid".
		if(departments != null && departments.size() > 0) {
			intent.putExtra("departlist", departments);
		} else {
			intent.putExtra("departid", departIds);
		}
		startActivityForResult(intent, 3);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// A responseCode of 1 is posted as what 102 and any other code as what 101, with the code
		// in arg1 and the server message in obj.
		switch (responseCode) {
		case 1:// 上传图片 1上传请求返回成功(网络通信成功，不一定上传成功)
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = message;
			handler.sendMessage(msg);
			break;

		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = message;
			handler.sendMessage(msg);
			break;
		}

	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int code) {
		Message msg = Message.obtain();
		// Upload initialisation is posted as what 103 with its code in arg1.
		msg.what = 103;
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
