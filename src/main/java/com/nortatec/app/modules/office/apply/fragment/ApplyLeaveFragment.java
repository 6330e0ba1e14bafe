/*
 * Drives a leave-request form: it fills in defaults (the current whole hour to 18:00 today, email
 * reminder on, and the user's leader as approver once the personal-info reply arrives), opens
 * picker activities under request codes 0 to 6, and folds their results back into fields in
 * onActivityResult. onSubmitClick validates the form and packs it into the shared requestParams.
 * Without attachments the request goes straight to qkyCreateApply. With attachments a progress
 * dialog is shown, uploadTask runs on a new thread, and the FileUploader callbacks post their
 * results to handler as messages. onViewCreated must inject the views before loadUserInfo and
 * initDefaultTime write into them, and onDestroy clears the shared image selection and deletes
 * temporary files.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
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
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyListActivity;
import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeLeaveActivity;
import com.nortatec.app.modules.office.backstage.activity.office.ApprovalProcessListActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.utils.FileUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApplyLeaveFragment extends BaseFragment implements FileUploader.UploadListener {
	Context context;
	private Resources resources;
	/**
	 * The upload callbacks initUpload and onUploadDone only post a Message here, so any widget
	 * work happens on the thread the handler is bound to rather than on the upload thread.
	 */
	Handler handler = new LeaveUploadHandler(this);
	QKYApplication app;
	/**
	 * One parameter set is reused for the personal-info request and for every submit, so keys from
	 * an earlier call stay until they are overwritten or removed; this is why onSubmitClick
	 * removes Approval_processid explicitly.
	 */
	AbRequestParams requestParams;
	/**
	 * Both times are kept as the picker's string form; onActivityResult reads month, day and hour
	 * from them at fixed character positions, and submit sends them unchanged as startdate and
	 * enddate.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Empty until a leader, a picked member or a fixed process's first approver fills it; submit
	 * stops with a toast while it is empty.
	 */
	private String selectedApproverId;
	/**
	 * Sent as "1" or "0" strings; email starts on and message off, and each click flips between 0
	 * and 1.
	 */
	private int emailRemind = 1, messageRemind = 0;
	/**
	 * Null until a process is picked; submit treats null the same as a process whose sysid is "0":
	 * no fixed process, and the chosen approver is sent instead.
	 */
	private ApprovalProcess approvalProcess;
	/**
	 * The user's leader from the personal-info reply; it is kept so fillApprover can restore it
	 * when a non-fixed process is picked after a fixed one.
	 */
	private Member approver;
	/**
	 * Shared by the attachment path in onSubmitClick and by CreateApplyHandler: it is created once
	 * on first need, shown again if hidden, and dismissed in onFinish.
	 */
	public Dialog progressDialog;
	/**
	 * The last list returned by the department picker; when non-empty it is handed back to the
	 * picker and joined into vdeparts on submit.
	 */
	ArrayList<SuperDepartMent> departments;
	private String departmentIds = "0";// 已选的部门ID列表（以逗号分隔）
	@ViewInject(R.id.apply_select_department_name)
	private TextView departmentNameView;
	@ViewInject(R.id.et_apply_reason)
	private EditText reasonEdit;
	@ViewInject(R.id.ll_apply_approvel_name)
	private LinearLayout approvelLayout;
	@ViewInject(R.id.tv_apply_approvel_name)
	private TextView approvelNameView;
	@ViewInject(R.id.tv_apply_start_time)
	private TextView startTimeView;
	@ViewInject(R.id.start_time_background)
	private LinearLayout startTimeBackground;
	@ViewInject(R.id.start_time_icon)
	private ImageView startTimeIcon;
	@ViewInject(R.id.tv_apply_end_time)
	private TextView endTimeView;
	@ViewInject(R.id.end_time_background)
	private LinearLayout endTimeBackground;
	@ViewInject(R.id.end_time_icon)
	private ImageView endTimeIcon;
	@ViewInject(R.id.iv_apply_message_remind)
	private ImageView messageRemindIcon;
	@ViewInject(R.id.iv_apply_email_remind)
	private ImageView emailRemindIcon;
	@ViewInject(R.id.tv_apply_submit)
	private TextView submitView;
	@ViewInject(R.id.apply_select_department)
	private LinearLayout departmentLayout;
	@ViewInject(R.id.rangeview)
	private View rangeView;
	@ViewInject(R.id.tv_approval_process_name)
	private TextView processNameView;
	@ViewInject(R.id.iv_approval_select_label)
	private ImageView processSelectIcon;
	@ViewInject(R.id.tv_attachment)
	private TextView attachmentView;
	/**
	 * Images to upload. An album result replaces the whole list, a camera shot is appended, and
	 * the camera path refuses a shot once the list holds five or more.
	 */
	ArrayList<ImageItem> attachedImages;
	/**
	 * uploadFiles is rebuilt from attachedImages on each submit; onDestroy deletes the files in
	 * tempFiles and empties it.
	 */
	List<File> uploadFiles, tempFiles;
	/**
	 * Read from the host activity's isfromOffice extra; when true, a successful submit does not
	 * open the apply list.
	 */
	private boolean fromOffice = false;

	/**
	 * 缺省开始时间为当前整点 结束时间为18:00
	 */
	private void initDefaultTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Calendar.MONTH counts from 0, hence the +1. At 9:40 on the 5th of March the raw text is
		// the year followed by "-3-5 9:00:00", unpadded and with the minutes dropped, and it
		// passes through AbStrUtil.dateTimeFormat before being stored.
		startTime = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day + " " + hour + ":00:00");
		endTime = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day + " 18:00" + ":00");

		// Months and days below 10 are padded by hand to two digits, so the 5th of March at 9
		// fills the format with "03", "05" and 9; the end label passes the literal "18" as its
		// hour.
		startTimeView.setText(String.format(resources.getString(R.string.apply_time_show),
				month < 10 ? "0" + month : month, day < 10 ? "0" + day : day, hour));

		endTimeView.setText(String.format(resources.getString(R.string.apply_time_show),
				month < 10 ? "0" + month : month, day < 10 ? "0" + day : day, "18"));
	}

	@SuppressLint("InflateParams")
	private void showPhotoDialog() {
		// Inflated with no parent, so the LayoutParams given to the dialog below decide its size.
		View v = getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is set to the full display height and the width to match the parent;
		// onWindowAttributesChanged then applies these to the dialog window.
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button choiceFromPictureButton = (Button) v.findViewById(R.id.btn_choice_picture);
		Button choiceFromCameraButton = (Button) v.findViewById(R.id.btn_choice_camera);
		Button choiceCancelButton = (Button) v.findViewById(R.id.btn_choice_cancel);
		// Each listener is given the dialog so it can dismiss it; photo() starts the camera under
		// request code 6, and case 5 of onActivityResult reads AlbumActivity's result.
		choiceFromPictureButton.setOnClickListener(new AlbumPickClickListener(this, dialog));
		choiceFromCameraButton.setOnClickListener(new CameraClickListener(this, dialog));
		choiceCancelButton.setOnClickListener(new CancelClickListener(this, dialog));
	}

	/**
	 * Naming by the millisecond clock keeps successive camera shots from overwriting each other,
	 * unless two are saved in the same millisecond.
	 */
	private String createPhotoName() {
		return System.currentTimeMillis() + ".jpg";
	}

	@OnClick(R.id.apply_select_department)
	private void clickSelectDepartment(View view) {
		Intent intent = new Intent(context, DepartMentActivity.class);
		// Once the picker has returned a non-empty list, that list goes back so the picker can
		// show the selection; otherwise the comma-separated ID string is passed, which is "0"
		// until a submit or the range check in onViewCreated changes it.
		if (departments != null && departments.size() > 0) {
			intent.putExtra("departlist", departments);// 传之前选择的部门进去
		} else {
			intent.putExtra("departid", departmentIds);// 传之前选择的部门进去
		}
		startActivityForResult(intent, 3);
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// The identity is loaded from the database only when the application holds none yet;
		// without an identity the request goes out without ids.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		// The reply is handled by PersonalInfoHandler, which may set approver and call
		// fillApprover.
		app.httpConfig.qkyGetMyInformation(requestParams, new PersonalInfoHandler(context));
	}

	/**
	 * Name and sysid are copied separately, so a leader with a name but an empty sysid changes the
	 * label and leaves selectedApproverId as it was.
	 */
	private void fillApprover() {
		if (approver != null) {
			if (!TextUtils.isEmpty(approver.getUser_name())) {
				approvelNameView.setText(approver.getUser_name());
			}
			if (!TextUtils.isEmpty(approver.getSysid())) {
				selectedApproverId = approver.getSysid();
			}
		}
	}

	@OnClick(R.id.ll_apply_email_remind)
	public void OnEmailRemindClick(View view) {
		// A value other than 0 or 1 matches no case, which leaves both the flag and the icon
		// unchanged; the message toggle below works the same way.
		switch (emailRemind) {
		case 0:
			emailRemind = 1;
			emailRemindIcon.setImageResource(R.drawable.icon_selected_label);
			break;

		case 1:
			emailRemind = 0;
			emailRemindIcon.setImageResource(R.drawable.icon_unselected_label);
			break;
		}
	}

	@OnClick(R.id.ll_apply_message_remind)
	public void OnMessageRemindClick(View view) {
		switch (messageRemind) {
		case 0:
			messageRemind = 1;
			messageRemindIcon.setImageResource(R.drawable.icon_selected_label);
			break;

		case 1:
			messageRemind = 0;
			messageRemindIcon.setImageResource(R.drawable.icon_unselected_label);
			break;
		}
	}

	@OnClick(R.id.ll_apply_attachment)
	public void clickAttachment(View view) {
		showPhotoDialog();
	}

	@OnClick(R.id.ll_approval_select_process)
	public void clickSelectProcess(View view) {
		Intent intent = new Intent(context, ApprovalProcessListActivity.class);
		intent.putExtra("isSelect", true);
		// Asks the process list for processes of type "1", the same type value onSubmitClick
		// sends.
		intent.putExtra("type", "1");// 请假
		startActivityForResult(intent, 4);
	}

	@Override
	public String getFragmentName() {
		return "ApplyLeaveFragment";
	}

	/**
	 * 通知Handler执行上传初始化
	 */
	@Override
	public void initUpload(int uploadType) {
		// Posting what 103 with the upload type in arg1 moves this notice from the upload side
		// onto the handler's thread.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = uploadType;
		handler.sendMessage(msg);
	}

	/**
	 * 处理各选择页面返回的结果
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Declared outside the switch so that case 6 can recycle the bitmap in its finally block.
		Member tmpMember = null;
		Bitmap bitmap = null;
		switch (requestCode) {
		// 选择开始时间
		case 0:
			if (resultCode == Activity.RESULT_OK && data != null) {
				startTime = data.getStringExtra("time");
				// The fixed offsets expect text shaped like "yyyy-MM-dd HH": indexes 5-6 hold the
				// month, 8-9 the day and 11-12 the hour, and a shorter string throws
				// StringIndexOutOfBoundsException here.
				String month = startTime.substring(5, 7);
				String day = startTime.substring(8, 10);
				String hour = startTime.substring(11, 13);

				startTimeView.setText(String.format(resources.getString(R.string.apply_time_show), month, day, hour));

				// The green frame, icon and text mark the start time as picked by the user rather
				// than left at the default; case 1 does the same for the end time.
				startTimeBackground.setBackgroundResource(R.drawable.apply_time_frame_green);
				startTimeIcon.setImageDrawable(getResources().getDrawable(R.drawable.apply_time_icon_green));
				startTimeView.setTextColor(getResources().getColor(R.color.color_approval_text_green));
			}
			break;

		// 选择结束时间
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				endTime = data.getStringExtra("time");
				String month = endTime.substring(5, 7);
				String day = endTime.substring(8, 10);
				String hour = endTime.substring(11, 13);

				endTimeView.setText(String.format(resources.getString(R.string.apply_time_show), month, day, hour));

				endTimeBackground.setBackgroundResource(R.drawable.apply_time_frame_green);
				endTimeIcon.setImageDrawable(getResources().getDrawable(R.drawable.apply_time_icon_green));
				endTimeView.setTextColor(getResources().getColor(R.color.color_approval_text_green));
			}
			break;

		// 选择审批人
		case 2:
			// Cancel or a result without a member leaves the previous approver in place.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					tmpMember = (Member) data.getExtras().get("member");
					AbLogUtil.i(context, "tmpMember = " + tmpMember);
				}
				if (tmpMember != null) {
					approvelNameView.setText(tmpMember.getUser_name());
					selectedApproverId = tmpMember.getSysid();
				}
			}
			break;

		// 选多个部门
		case 3:
			// On OK, every missing piece of data clears the label. The departments field keeps
			// whatever the extra held, or an empty list if the extra is missing.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					departments = (ArrayList<SuperDepartMent>) data.getExtras().get("mGroups");
					if (departments != null) {
						if (departments.size() == 1) {
							departmentNameView.setText(departments.get(0).getDepartment().getName());
						} else if (departments.size() > 1) {
							departmentNameView.setText(String.format(resources
									.getString(R.string.choose_departments), "" + departments.size()));
						} else {
							departmentNameView.setText("");
						}
					} else {
						departments = new ArrayList<SuperDepartMent>();
						departmentNameView.setText("");
					}
				} else {
					departmentNameView.setText("");
				}
			}
			break;

		// 选择审批流程
		case 4:
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (data.getExtras() != null) {
					approvalProcess = (ApprovalProcess) data.getSerializableExtra("process");
					if (approvalProcess != null) {
						String process_name = approvalProcess.getProcess_name();
						if (!TextUtils.isEmpty(process_name)) {
							processNameView.setText(process_name);
						} else {
							processNameView.setText("");
						}
						// A process with at least one detail row counts as fixed: the identity in
						// its first row becomes the approver, and the approver row is disabled so
						// MemberActivity cannot override it.
						List<ApprovalProcess.ProcessdetaillistBean> processDetails = approvalProcess.getProcessdetaillist();
						if (processDetails != null && processDetails.size() > 0) {
							// 有指定审批人（固定流程），则不填充上级主管作为审批人，直接显示指定的审批人
							Member fixedApprover = processDetails.get(0).getIdentity();
							approvelNameView.setText(fixedApprover.getUser_name());
							selectedApproverId = fixedApprover.getSysid();
							approvelLayout.setEnabled(false);
							processSelectIcon.setVisibility(View.INVISIBLE);

						} else {
							// 无指定审批人（非固定流程），填充上级主管作为默认审批人（可修改）
							fillApprover();

							// With no detail rows, fillApprover restores the leader from the
							// personal-info reply, and the approver row is enabled again, undoing
							// an earlier fixed choice.
							approvelLayout.setEnabled(true);
							processSelectIcon.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			break;

		// 选择照片
		case 5:
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (data.getExtras() != null) {
					try {
						// The album result replaces attachedImages rather than appending to it; if
						// the extra is missing, size() throws and the catch leaves the old list
						// and label untouched.
						ArrayList<ImageItem> pickedImages = (ArrayList<ImageItem>) data.getExtras().get(AlbumActivity.picturesKey);
						int picNum = pickedImages.size();
						attachedImages = pickedImages;
						if (picNum > 0) {
							String attachCount = String.format(
									getResources().getString(R.string.task_detail_select_picters_num), "" + picNum);
							attachmentView.setText(attachCount);
						} else {
							attachmentView.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		// 拍照
		case 6:
			// The five-image cap is checked before anything is saved: with four images one more
			// shot is accepted and the count reaches five, while at five a toast is shown and the
			// shot is dropped.
			if (attachedImages.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
				return;
			}
			if (data != null) {
				FileOutputStream fileOutputStream = null;
				try {
					// The camera's "data" extra is read as a Bitmap, written as JPEG at quality
					// 100 under NortaTec/TempFile on external storage, and then added by its path
					// like an album image.
					bitmap = (Bitmap) data.getExtras().get("data");
					File fileTemp = new File(Environment.getExternalStorageDirectory() + "/NortaTec/TempFile/");
					fileTemp.mkdirs();
					String cameraImage = Environment.getExternalStorageDirectory() + "/NortaTec/TempFile/"
							+ createPhotoName();
					fileOutputStream = new FileOutputStream(cameraImage);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();

					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(cameraImage);
					attachedImages.add(imageItem);
					int picNum = attachedImages.size();
					if (picNum > 0) {
						String attachCount = String.format(
								getResources().getString(R.string.task_detail_select_picters_num), "" + picNum);
						attachmentView.setText(attachCount);
					} else {
						attachmentView.setText("");
					}
					AbLogUtil.i(context, "照片已保存到：" + cameraImage);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed here as well in case an exception came before the close
					// in the try block; the bitmap is recycled because only the saved file is used
					// afterwards.
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.ll_apply_approvel_name)
	public void onApprovelClick(View view) {
		// Request code 2 brings back a Member under the "member" extra.
		startActivityForResult(new Intent(context, MemberActivity.class), 2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, resources and app are cached once here, and later methods and both inner
		// handlers use them without null checks, so none of them may run before onCreate.
		context = getActivity();
		resources = getResources();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();

		// The lists start empty rather than null, so onSubmitClick and case 6 can call size() on
		// them directly.
		departments = new ArrayList<SuperDepartMent>();
		uploadFiles = new ArrayList<File>();
		tempFiles = new ArrayList<File>();
		attachedImages = new ArrayList<ImageItem>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apply_leave, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbLogUtil.d(context, "onDestroy");

		// ImageSelectionHolder.selectedItems is static and outlives this fragment, so it is
		// cleared here to keep earlier picks out of the next form.
		if (ImageSelectionHolder.selectedItems != null && ImageSelectionHolder.selectedItems.size() > 0) {
			ImageSelectionHolder.selectedItems.clear();
		}
		if (tempFiles != null) {
			// Each temporary file that still exists is deleted; null entries are skipped.
			for (int i = 0; i < tempFiles.size(); i++) {
				if (tempFiles.get(i) != null && tempFiles.get(i).exists()) {
					tempFiles.get(i).delete();// 删除临时文件
				}
			}
			tempFiles.clear();
		}
	}

	@OnClick(R.id.ll_apply_end_time)
	public void onEndTimeClick(View view) {
		Intent intent = new Intent(context, DateAndTimePickerActivity.class);
		// The current end time is passed in as the picker's starting value, so reopening the
		// picker shows the last choice; request code 1 brings the new time back.
		intent.putExtra("defaulttime", endTime);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end here and page start in onResume use the same name, so each pair covers the time
		// the fragment is in the foreground.
		MobclickAgent.onPageEnd("AppLyLeaveFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppLyLeaveFragment");
	}

	@OnClick(R.id.ll_apply_start_time)
	public void onStartTimeClick(View view) {
		Intent intent = new Intent(context, DateAndTimePickerActivity.class);
		intent.putExtra("defaulttime", startTime);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.tv_apply_submit)
	public void onSubmitClick(View view) {
		// Checks run in a fixed order: reason, then approver, then the time span, each stopping
		// with a toast; the identity parameters are added between the approver check and the time
		// check.
		String applyReason = reasonEdit.getText().toString().trim();
		if (TextUtils.isEmpty(applyReason)) {
			AbToastUtil.showToast(context, R.string.apply_office_reason_null);
			return;
		}
		if (TextUtils.isEmpty(selectedApproverId)) {
			AbToastUtil.showToast(context, R.string.apply_approval_null);
			return;
		}
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("departid", app.identityList.getIdentity().getDepartid());
		}
		// A result of zero or less rejects the request, for example when the end time equals the
		// start time.
		long startEndDifference = NortatecDateUtil.getOffectMillis(startTime, endTime);
		if (startEndDifference <= 0) {
			AbToastUtil.showToast(context, R.string.apply_time_error);
			return;
		}
		// 组装可见部门IDs
		int departmentNum = departments.size();
		// Each ID is written with a leading comma and the first comma is then cut off: departments
		// 7 and 12 give ",7,12" and then "7,12"; an empty list sends an empty vdeparts.
		if (departmentNum > 0) {
			StringBuffer departids = new StringBuffer();
			for (int i = 0; i < departmentNum; i++) {
				departids.append(",").append(departments.get(i).getDepartment().getDepartid());
			}
			if (departids.length() > 0) {
				departids.deleteCharAt(0);
				departmentIds = departids.toString();
			}
		} else {
			departmentIds = "";
		}
		requestParams.put("vdeparts", departmentIds);
		requestParams.put("apply_content", applyReason);
		requestParams.put("startdate", startTime);
		requestParams.put("enddate", endTime);
		requestParams.put("type", "1");
		if (approvalProcess != null) {
			// A sysid of "0" is treated like no process: the explicit approver is sent instead of
			// a process ID.
			if (!"0".equals(approvalProcess.getSysid())) {
				// 选择了固定审批流程
				requestParams.put("Isprocess", "1");// 1为启用
				requestParams.put("Approval_processid", approvalProcess.getSysid());

			} else {
				// 不分配审核人，即没有固定审批流程
				requestParams.remove("Approval_processid");
				requestParams.put("Isprocess", "0");// 0为不启用
				requestParams.put("approvaluser", selectedApproverId);
			}
		} else {
			// 未选择审批流程
			requestParams.remove("Approval_processid");
			requestParams.put("Isprocess", "0");// 0为不启用
			requestParams.put("approvaluser", selectedApproverId);
		}
		requestParams.put("isemail", emailRemind + "");
		requestParams.put("ismessage", messageRemind + "");
		requestParams.put("comfrom", "1");
		AbLogUtil.i(ApplyLeaveFragment.class.getSimpleName(), "params = " + requestParams.getParamString());

		File file;
		uploadFiles.clear();
		// Paths are taken from attachedImages in order; nothing here checks that the files still
		// exist.
		for (int i = 0; i < attachedImages.size(); i++) {
			file = new File(attachedImages.get(i).getImagePath());
			uploadFiles.add(file);
		}
		// With attachments the form is not sent here: uploadTask runs on a new thread, and the
		// UploadListener callbacks in this class post their results to handler.
		if (uploadFiles.size() > 0) {
			try {
				if (progressDialog == null) {
					// 进度条效果
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.e("CreateTaskActivity", "show error");
			}
			new Thread(uploadTask).start();
		} else {
			// Without attachments the form goes straight out, and CreateApplyHandler shows and
			// dismisses the progress dialog around the call.
			app.httpConfig.qkyCreateApply(requestParams, new CreateApplyHandler(context));
		}
	}

	/**
	 * 上传结束后，通知Handler更新UI
	 */
	@Override
	public void onUploadDone(int uploadType, String result) {
		Message msg = Message.obtain();
		// Upload type 1 is posted as what 102 and every other type as what 101; in both cases arg1
		// carries the type and obj the result string.
		switch (uploadType) {
		case 1:
			msg.what = 102;
			msg.arg1 = uploadType;
			msg.obj = result;
			handler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = uploadType;
			msg.obj = result;
			handler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be injected before loadUserInfo and initDefaultTime run, because both write
		// into them.
		ViewUtils.inject(this, view);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			fromOffice = intent.getBooleanExtra("isfromOffice", false);
		}
		loadUserInfo();
		initDefaultTime();

		// When ProxyUtils.showRange is false, the department row and the range view are hidden and
		// the ID string is emptied.
		if (!ProxyUtils.showRange(context)) {
			departmentLayout.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			departmentIds = "";
		}

		// When the host is ApplyOfficeLeaveActivity, the fragment's own submit button is hidden.
		if (getActivity() instanceof ApplyOfficeLeaveActivity) {
			submitView.setVisibility(View.GONE);
		}
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 点击"拍照"
		startActivityForResult(openCameraIntent, 6);
	}

	/**
	 * The Runnable that onSubmitClick starts on a fresh Thread for each submit with attachments.
	 */
	private Runnable uploadTask = new LeavePhotoCompressor(this);

	/**
	 * Handles the personal-info reply from loadUserInfo; onStart and onFinish do nothing, and a
	 * failure is logged after the base class has handled it.
	 */
	private class PersonalInfoHandler extends NetworkErrorListener {
		public PersonalInfoHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获个人信息失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, String data) {
			// Code "0" shows the server's msg. Code "1" parses the user field into Identity and,
			// when it has a leader, makes that leader the approver. Any other code, or a null
			// parse, changes nothing.
			JSONObject jsonObject = JSON.parseObject(data);
			if (jsonObject != null) {
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					Identity identity = JSON.parseObject(jsonObject.getString("user"), Identity.class);
					if (identity != null && identity.getLeader() != null) {
						approver = identity.getLeader();
						fillApprover();
					}
				}
			}
		}
	}

	/**
	 * Handles the create-apply reply for the direct path and wraps the call in the progress
	 * dialog: onStart shows it, and onFinish dismisses it and swallows any exception raised while
	 * doing so.
	 */
	class CreateApplyHandler extends NetworkErrorListener {
		public CreateApplyHandler(Context context) {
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
				// 进度条效果
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.committing);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// On code "1" the reason is cleared, the apply list opens unless fromOffice is set,
			// the CREATE_DYNAMIC broadcast is sent and the host activity finishes; any other code
			// shows the server's msg and keeps the form as it is.
			if ("1".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				reasonEdit.getText().clear();
				if (!fromOffice) {
					Intent toApplyListintent = new Intent(context, ApplyListActivity.class);
					startActivity(toApplyListintent);
				}

				// 发送广播，创建申请后刷新动态
				Intent intent = new Intent("com.nortatec.CREATE_DYNAMIC");
				context.sendBroadcast(intent);
				getActivity().finish();
			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			AbLogUtil.i(context, jsonObject.toString());
		}
	}
}
