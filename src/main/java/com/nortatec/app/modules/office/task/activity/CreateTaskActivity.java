/*
 * Collects a new task's title, description, responsible member, partner members, deadline, level,
 * optional type and photos on one screen, then submits them to the server. Each picker starts
 * another activity with a request code from 1 to 6, and onActivityResult writes the returned
 * choice into the fields that clickOk later reads. clickOk checks the title, the responsible
 * member and the deadline, then fills the inherited abRequestParams. It then either sends the
 * request at once or, when images are attached, runs uploadTask on a new thread, whose
 * FileUploader.UploadListener callbacks post messages to uiHandler. CreateTaskResponseHandler
 * shares progressDialog with clickOk and finishes the activity when the server answers with code
 * "1".
 */
package com.nortatec.app.modules.office.task.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.model.task.TaskType;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.modules.office.project.activity.ProjectSelectTaskTypeActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.util.ActivityStack;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建任务页面
 */
public class CreateTaskActivity extends BaseActivity implements
		FileUploader.UploadListener {
	/**
	 * Deadline as "yyyy-MM-dd HH:mm:ss". Being static, it is shared by every instance of this
	 * class; initialize overwrites it in each onCreate and request 3 replaces it.
	 */
	private static String deadline = "";

	@ViewInject(R.id.ll_task_type)
	private LinearLayout taskTypeLayout;
	@ViewInject(R.id.tv_task_type)
	private TextView taskTypeText;

	/**
	 * Three parallel lists for the five partner slots: index i in each list belongs to the same
	 * slot, because onCreate fills all three in slot order 1 to 5.
	 */
	private List<LinearLayout> attenderLayouts;
	private List<RoundAngleImageView> attenderAvatars;
	private List<TextView> attenderNames;

	@ViewInject(R.id.task_name_edittext)
	private EditText taskNameEdit;
	@ViewInject(R.id.task_new_description)
	private EditText descriptionEdit;
	@ViewInject(R.id.responser_avatar)
	private RoundAngleImageView responserAvatar;
	@ViewInject(R.id.responser_name)
	private TextView responserName;
	@ViewInject(R.id.attender_avatar1)
	private RoundAngleImageView attenderAvatar1;
	@ViewInject(R.id.attender_name1)
	private TextView attenderName1;
	@ViewInject(R.id.attend1)
	private LinearLayout attenderLayout1;
	@ViewInject(R.id.attender_avatar2)
	private RoundAngleImageView attenderAvatar2;
	@ViewInject(R.id.attender_name2)
	private TextView attenderName2;
	@ViewInject(R.id.attend2)
	private LinearLayout attenderLayout2;
	@ViewInject(R.id.attender_avatar3)
	private RoundAngleImageView attenderAvatar3;
	@ViewInject(R.id.attender_name3)
	private TextView attenderName3;
	@ViewInject(R.id.attend3)
	private LinearLayout attenderLayout3;
	@ViewInject(R.id.attender_avatar4)
	private RoundAngleImageView attenderAvatar4;
	@ViewInject(R.id.attender_name4)
	private TextView attenderName4;
	@ViewInject(R.id.attend4)
	private LinearLayout attenderLayout4;
	@ViewInject(R.id.attender_avatar5)
	private RoundAngleImageView attenderAvatar5;
	@ViewInject(R.id.attender_name5)
	private TextView attenderName5;
	@ViewInject(R.id.attend5)
	private LinearLayout attenderLayout5;
	/**
	 * Unlike the injected views, these two are looked up with findViewById in onCreate.
	 */
	private RoundAngleImageView attenderPicture;
	private TextView picturesNumText;
	@ViewInject(R.id.task_new_endtime_tv)
	private TextView endTimeText;

	@ViewInject(R.id.tv_task_create_level_general)
	private Button generalButton;
	@ViewInject(R.id.tv_task_create_level_importance)
	private Button importanceButton;
	@ViewInject(R.id.tv_task_create_level_emergent)
	private Button emergentButton;

	/**
	 * Sysid of the responsible member; onCreate defaults it to the current user, request 4
	 * replaces it, and clickOk refuses to submit while it is empty.
	 */
	private String responserIds = "";
	/** 主题 **/
	private String dutyTitle = "";
	/** 描述 **/
	private String dutyDesc = "";
	/** 执行人 **/
	private String dutyPartnerIds = "";
	/** 重要程度 **/
	private String level = "1";
	/**
	 * Sent unchanged as "comfrom".
	 */
	private String comFrom = "1";
	/** 任务类型ID **/
	private String taskTypeId = "0";
	/**
	 * Rebuilt from imageItems on every submit, so each attempt starts from the current photo
	 * selection.
	 */
	List<File> imageFiles;
	/**
	 * Any files listed here are deleted from disk in onDestroy.
	 */
	List<File> tempImageFiles;

	/**
	 * Both come from the launching intent's extras; each one, when non-null, adds its own group of
	 * request parameters in clickOk.
	 */
	private CrmAgreement agreement;
	/**
	 * A non-null project also shows the task type row in onCreate.
	 */
	private Project project;

	/** 任务关联的上级任务 **/
	private String parentId = "0";

	/**
	 * Last selection returned by SelectAboutSomeOneActivity; onAttenderClick passes it back to
	 * that activity under the same key.
	 */
	private ArrayList<SuperMember> superMembers;
	private List<Member> members;
	
	private CreateTaskActivity activity;
	QKYApplication app;
	Context context;
	
	ArrayList<ImageItem> imageItems;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new CreateTaskHandler(this);
	/**
	 * Created lazily and shared by clickOk and CreateTaskResponseHandler.onStart, whichever runs
	 * first; onFinish dismisses it.
	 */
	public Dialog progressDialog;
	/**
	 * One Runnable instance, started on a fresh Thread by each submit that has images.
	 */
	private Runnable uploadTask = new CreateTaskCompressRunnable(this);

	@SuppressLint("SimpleDateFormat")
	private void initialize() {
		// Default deadline is exactly one day after now, so 10:30 today becomes 10:30 tomorrow;
		// Calendar.add rolls over into the next month or year when needed.
		Calendar cal = Calendar.getInstance();
		// 默认截至时间为 当前时间往后延一天
		cal.add(Calendar.DAY_OF_YEAR, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		deadline = sdf.format(cal.getTime());
		endTimeText.setText(NortatecDateUtil.newFormatDate(context, deadline));
	}

	@SuppressLint("InflateParams")
	private void showPhotoDialog() {
		// Bottom sheet for picking the photo source: setting wl.y to the full screen height pushes
		// the window down to the bottom edge.
		View layout = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);

		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;

		int height = getWindowManager().getDefaultDisplay().getHeight();

		wl.y = height;
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button bt_choice_picture = (Button) layout
				.findViewById(R.id.btn_choice_picture);
		Button bt_choice_camera = (Button) layout
				.findViewById(R.id.btn_choice_camera);
		Button bt_choice_cancel = (Button) layout
				.findViewById(R.id.btn_choice_cancel);
		// Each listener receives the dialog so that it can dismiss it.
		bt_choice_picture
				.setOnClickListener(new CreateTaskAlbumClickListener(this,
 dialog));
		bt_choice_camera
				.setOnClickListener(new CreateTaskPhotoClickListener(this,
 dialog));
		bt_choice_cancel
				.setOnClickListener(new CreateTaskDismissClickListener(this,
 dialog));
	}

	/**
	 * 使用系统当前时间作为照片的名称
	 */
	private String createImageFileName() {
		// The name is the current epoch millisecond count followed by ".jpg".
		return System.currentTimeMillis() + ".jpg";
	}

	@OnClick(R.id.activity_back)
	private void clickBack(View v) {
		this.finish();
	}

	@OnClick(R.id.task_detail_pictures_img)
	private void clickObtainPictures(View v) {
		showPhotoDialog();
	}

	@OnClick(R.id.activity_ok)
	private void clickOk(View v) {
		// Both inputs are trimmed, so a title made only of spaces counts as empty and is rejected
		// below.
		dutyDesc = descriptionEdit.getText().toString().trim();
		dutyTitle = taskNameEdit.getText().toString().trim();

		if (TextUtils.isEmpty(dutyTitle)) {
			AbToastUtil.showToast(activity, R.string.ceo_main_label_hint);
			return;
		}
		if (TextUtils.isEmpty(responserIds)) {
			AbToastUtil.showToast(activity, R.string.market_responser_null_msg);
			return;
		}
		if (TextUtils.isEmpty(deadline)) {
			AbToastUtil.showToast(activity, R.string.deadline_null);
			return;
		}
		AbLogUtil.i(activity, "onclick endtime = " + deadline);
		// Only a result below zero goes on to build and send the request; any other result shows
		// the deadline_error toast.
		if (NortatecDateUtil.getOffectCurrentMillis(deadline) < 0) {
			abRequestParams.put("endtime", deadline);
			// parentId may be null when the launching intent lacks "parentid", so it is sent only
			// when non-empty.
			if(!TextUtils.isEmpty(parentId)){
				abRequestParams.put("parentid", parentId);
			}
			// If the dialog fails to show, the error is logged and the submit still goes ahead.
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(
							context, this.getResources().getString(
									R.string.sending));
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.e("CreateTaskActivity", "show error");
			}
			// Identity data is loaded from the local database when the application has none yet.
			// Each part is checked before use, so a missing identity or social entry just leaves
			// its parameters out.
			if (qkyApplication.identityList == null) {
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity()
						.getSysid());
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial()
						.getListid());
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("departid", qkyApplication.identityList.getIdentity()
						.getDepartid());
			}
			if (agreement != null) {
				abRequestParams.put("customerid", agreement.getCustomerid());
				abRequestParams.put("typeid", agreement.getSysid());
				abRequestParams.put("extradata", "2305");
			}
			if (project != null) {
				abRequestParams.put("appid", "28");
				abRequestParams.put("typeid", taskTypeId);
				abRequestParams.put("apptypeid", project.getSysid());
			}
			abRequestParams.put("level", level);
			abRequestParams.put("responsibility_ids", responserIds);
			abRequestParams.put("dutydesc", dutyDesc);
			abRequestParams.put("duty_title", dutyTitle);
			abRequestParams.put("duty_partner", dutyPartnerIds);
			abRequestParams.put("comfrom", comFrom);
			abRequestParams.put("vdeparts", "0");
			// Cleared first so that a repeated tap does not carry over files from an earlier
			// attempt.
			imageFiles.clear();
			File file;
			for (int i = 0; i < imageItems.size(); i++) {
				file = new File(imageItems.get(i).getImagePath());
				imageFiles.add(file);
			}
			// With attached images, sending is left to uploadTask on a background thread;
			// otherwise the request goes out at once and CreateTaskResponseHandler handles the
			// reply.
			if (imageFiles.size() > 0) {
				new Thread(uploadTask).start();
			} else {
				app.httpConfig.qkyCreateTask(abRequestParams,
						new CreateTaskResponseHandler(context));
			}
			// Logged right after either path starts, so the request may still be in flight.
			AbLogUtil.i(activity, "参数=" + abRequestParams.getParamString());

		} else {
			AbToastUtil.showToast(activity, R.string.deadline_error);
		}
	}

	/**
	 * 选择任务类型
	 */
	@OnClick(R.id.ll_task_type)
	public void clickTaskType(View v) {
		// Request code 6; the current type id is passed so the picker receives the existing
		// choice.
		Intent intent = new Intent(context, ProjectSelectTaskTypeActivity.class);
		if (project != null) {
			intent.putExtra("projectid", project.getSysid());
			intent.putExtra("project", project);
		}
		if (taskTypeId != null) {
			intent.putExtra("typeid", taskTypeId);
		}
		startActivityForResult(intent, 6);
	}

	/**
	 * Order matters: slot i here must match slot i in the layout and name lists, which request 2
	 * indexes together.
	 */
	public void initAttenderHeaderList() {
		attenderAvatars.add(attenderAvatar1);
		attenderAvatars.add(attenderAvatar2);
		attenderAvatars.add(attenderAvatar3);
		attenderAvatars.add(attenderAvatar4);
		attenderAvatars.add(attenderAvatar5);
	}

	public void initAttenderLayoutList() {
		attenderLayouts.add(attenderLayout1);
		attenderLayouts.add(attenderLayout2);
		attenderLayouts.add(attenderLayout3);
		attenderLayouts.add(attenderLayout4);
		attenderLayouts.add(attenderLayout5);
	}

	public void initAttenderNameList() {
		attenderNames.add(attenderName1);
		attenderNames.add(attenderName2);
		attenderNames.add(attenderName3);
		attenderNames.add(attenderName4);
		attenderNames.add(attenderName5);
	}

	@Override
	public void initUpload(int size) {
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = size;
		uiHandler.sendMessage(msg);
	}

	/*
	 * 上传回调
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		switch (responseCode) {
		case 1:
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = message;
			uiHandler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = message;
			uiHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	/**
	 * Request code 1. No output file is given, so the camera returns a small bitmap under the
	 * "data" extra, which case 1 saves.
	 */
	public void photo() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePictureIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AbLogUtil.i(this, "onActivityResult = " );
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The limit is checked before saving, so a sixth photo is dropped with a toast while
			// five are already held.
			if (imageItems.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
				return;
			}
			if (data != null) {
				FileOutputStream out = null;

				// 将内容保存到本地
				Bitmap b = null;
				try {
					// A result without extras throws here; the catch below only prints it, and no
					// item is added.
					b = (Bitmap) data.getExtras().get("data");
					File destDir = new File(
							Environment.getExternalStorageDirectory()
									+ "/myImage/");
					destDir.mkdirs();

					String filepath = Environment.getExternalStorageDirectory()
							+ "/myImage/" + createImageFileName();

					// Saved under external storage in "myImage" as a full-quality JPEG; its path
					// becomes a new ImageItem, so the upload reads it from disk.
					out = new FileOutputStream(filepath);
					b.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					ImageItem item = new ImageItem();
					item.setImagePath(filepath);
					imageItems.add(item);
					
					int picturesNum = imageItems.size();
					if (picturesNum > 0) {
						final String sendFormat = getResources().getString(
								R.string.task_detail_select_picters_num);
						String message = String.format(sendFormat, picturesNum
								+ "");
						picturesNumText.setText(message);
					} else {
						picturesNumText.setText("");
						attenderPicture.setImageDrawable(getResources()
								.getDrawable(R.drawable.image_no));
					}
					AbLogUtil.i(context, "照片已保存到：" + filepath);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != out) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The bitmap is not used after being written, so its memory is released at
					// once.
					if (null != b && !b.isRecycled()) {
						b.recycle();
					}
				}
			}
			break;
		// 选择执行人
		case 2:
			if (resultCode == RESULT_OK) {

				if (data != null && data.getExtras() != null) {
					try {
						// If the cast fails, the exception is swallowed and superMembers keeps its
						// earlier value.
						superMembers = (ArrayList<SuperMember>) data
								.getExtras().get(
										SelectAboutSomeOneActivity.selectListKey);
					} catch (Exception e) {

					}
					if (superMembers != null) {
						members.clear();
						for (SuperMember superMember : superMembers) {
							members.add(superMember.getMember());
						}
					}
				}
				// The id string and all five slots are reset before redrawing, so a smaller
				// selection hides the slots it no longer uses. If data is null, the slots are
				// redrawn from the previous members list.
				dutyPartnerIds = "";
				//初始化执行人图标显示
				for(int i=0 ; i < attenderLayouts.size() ; i++){
					 attenderNames.get(i).setText("");
					 attenderAvatars.get(i).setImageResource(R.drawable.icon_home_head);
					 attenderLayouts.get(i).setVisibility(View.GONE);
				}
				if (members != null) {
					// Ids are comma-joined with no trailing comma, so members a, b, c give
					// "a,b,c". Every member joins the id string, but only the first five get a
					// visible slot: with seven members all seven ids are sent and slots 0 to 4 are
					// shown.
					for (int i = 0; i < members.size(); i++) {
						Member listMember = members.get(i);
						if (i != members.size() - 1) {
							dutyPartnerIds += listMember.getSysid() + ",";
						} else {
							dutyPartnerIds += listMember.getSysid();
						}
						
						//根据人员数量填充名字和头像
						if(i >= 5) {
							continue;
						}
						attenderLayouts.get(i).setVisibility(View.VISIBLE);
						if (listMember.getUser_name() != null) {
							attenderNames.get(i).setVisibility(View.VISIBLE);
							attenderNames.get(i).setText(listMember.getUser_name());
						}
						if (listMember.getUserhead_160() != null) {
							imageLoader.display(attenderAvatars.get(i), listMember.getUserhead_160());
						}
					}
					AbLogUtil.i(activity, "mDuty_partner = " + dutyPartnerIds);
				}
			}
			break;
		// 设置任务截止时间
		case 3:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A null "time" extra empties deadline, which clickOk then rejects with
					// deadline_null.
					deadline = data.getStringExtra("time");
					endTimeText.setText(NortatecDateUtil.newFormatDate(context,
							deadline));
				}
			}
			break;
		// 设置任务负责人
		case 4:
			if (resultCode == RESULT_OK) {
				Member tmpMember = null;
				if (data != null && data.getExtras() != null) {
					// The responsible member changes only when a member actually comes back;
					// otherwise the previous choice stays.
					tmpMember = (Member) data.getExtras().get("member");
					AbLogUtil.i(this, "tmpMember = " + tmpMember);
				}
				if (tmpMember != null) {
					responserIds = tmpMember.getSysid();
					if (tmpMember.getUser_name() != null) {
						responserName.setVisibility(View.VISIBLE);
						responserName.setText(tmpMember
								.getUser_name());
					}
					if (tmpMember.getUserhead_160() != null) {
						imageLoader.display(responserAvatar,
								tmpMember.getUserhead_160());
					}
				}
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					try {
						// Replaces the whole photo list with the album's returned selection rather
						// than appending to it.
						imageItems = (ArrayList<ImageItem>) data.getExtras()
								.get(AlbumActivity.picturesKey);
						
						int picturesNum = imageItems.size();
						if (picturesNum > 0) {
							final String sendFormat = getResources().getString(
									R.string.task_detail_select_picters_num);
							String message = String.format(sendFormat, picturesNum
									+ "");
							picturesNumText.setText(message);
						} else {
							picturesNumText.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The type name is shown and its sysid is kept for the "typeid" parameter.
					TaskType taskType = (TaskType) data.getSerializableExtra("type");
					if (taskType != null) {
						taskTypeText.setText(taskType.getTypename());
						taskTypeId = taskType.getSysid();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.attender_pic_rel)
	public void onAttenderClick(View v) {
		// Request code 2; the result is handled in case 2.
		Intent intent = new Intent(this, SelectAboutSomeOneActivity.class);
		intent.putExtra(SelectAboutSomeOneActivity.selectListKey, superMembers);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be injected and context set before initialize writes the end
		// time, and the slot lists must exist before the init*List calls fill them.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_task_create);
		ViewUtils.inject(this);
		activity = this;
		context = this;
		tempImageFiles = new ArrayList<File>();
		imageFiles = new ArrayList<File>();
		imageItems = new ArrayList<ImageItem>();
		attenderPicture = (RoundAngleImageView) findViewById(R.id.attender_picture);
		picturesNumText = (TextView) findViewById(R.id.task_upload_pictures_nums);
		members = new ArrayList<Member>();
		attenderNames = new ArrayList<TextView>();
		attenderAvatars = new ArrayList<RoundAngleImageView>();
		attenderLayouts = new ArrayList<LinearLayout>();
		app = (QKYApplication) activity.getApplication();
		initAttenderHeaderList();
		initAttenderLayoutList();
		initAttenderNameList();
		AbLogUtil.i(activity, "onCreate");
		initialize();
		// Registers this activity in the shared ActivityStack list.
		ActivityStack.activities.add(this);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			agreement = (CrmAgreement) intent.getExtras().get("agreement");
			project = (Project) intent.getSerializableExtra("project");
			// Overwrites the default "0"; this is null when the intent has extras but no
			// "parentid".
			parentId = intent.getStringExtra("parentid");
		}
		//新建任务，默认负责人为当前用户
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			responserIds = qkyApplication.identityList.getIdentity().getSysid();
			responserName.setVisibility(View.VISIBLE);
			responserName.setText(qkyApplication.identityList.getIdentity().getUser_name());
			imageLoader.display(responserAvatar,
					qkyApplication.identityList.getIdentity().getUserhead_160());
		}
		if(project != null) {
			taskTypeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared album selection so the next album session starts empty, then deletes
		// any temporary image files from disk.
		super.onDestroy();
		AbLogUtil.i(activity, "onDestroy");
		if (ImageSelectionHolder.selectedItems != null) {
			if (ImageSelectionHolder.selectedItems.size() > 0) {
				ImageSelectionHolder.selectedItems.clear();
			}
		}
		if (tempImageFiles != null) {
			for (int i = 0; i < tempImageFiles.size(); i++) {
				if (tempImageFiles.get(i) != null) {
					if (tempImageFiles.get(i).exists()) {
						tempImageFiles.get(i).delete();
					}
				}
			}
			tempImageFiles.clear();
		}
	}

	@OnClick(R.id.task_new_endtime_rel)
	public void onEndTimeClick(View v) {
		Intent intent = new Intent(activity, DateAndTimePickerActivity.class);
		intent.putExtra("defaulttime", deadline);
		startActivityForResult(intent, 3);
	}

	@OnClick(R.id.tv_task_create_level_emergent)
	public void onLevelEmergentClick(View v) {
		emergentButton.setBackgroundResource(R.drawable.task_level_right_pre);
		emergentButton.setTextColor(getResources().getColor(R.color.white));
		importanceButton.setBackgroundResource(R.drawable.task_level_mid);
		importanceButton.setTextColor(getResources().getColor(
				R.color.text_tint));
		generalButton.setBackgroundResource(R.drawable.task_level_left);
		generalButton.setTextColor(getResources().getColor(R.color.text_tint));
		level = "3";
	}

	@OnClick(R.id.tv_task_create_level_general)
	public void onLevelGeneralClick(View v) {
		importanceButton.setBackgroundResource(R.drawable.task_level_mid);
		importanceButton.setTextColor(getResources().getColor(R.color.text_tint));
		generalButton.setBackgroundResource(R.drawable.task_level_left_pre);
		generalButton.setTextColor(getResources().getColor(R.color.white));
		emergentButton.setBackgroundResource(R.drawable.task_level_right);
		emergentButton.setTextColor(getResources().getColor(R.color.text_tint));
		level = "1";
	}

	@OnClick(R.id.tv_task_create_level_importance)
	public void onLevelImportanceClick(View v) {
		importanceButton.setBackgroundResource(R.drawable.task_level_mid_pre);
		importanceButton.setTextColor(getResources().getColor(R.color.white));
		generalButton.setBackgroundResource(R.drawable.task_level_left);
		generalButton.setTextColor(getResources().getColor(R.color.text_tint));
		emergentButton.setBackgroundResource(R.drawable.task_level_right);
		emergentButton.setTextColor(getResources().getColor(R.color.text_tint));
		level = "2";
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	@OnClick(R.id.responser_rel)
	public void onResponserClick(View v) {
		Intent memberIntent = new Intent(activity, MemberActivity.class);
		startActivityForResult(memberIntent, 4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onEvent(activity, "CreateCommunity");
	}
	/**
	 * 创建任务
	 */
	class CreateTaskResponseHandler extends NetworkErrorListener {
		public CreateTaskResponseHandler(Context con) {
			super(con);
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("CreateTastActivity", "dismiss error");
			}
		}

		@Override
		public void onStart() {
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(
							context, R.string.sending);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.e("CreateTaskActivity", "show error");
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObjectResponse = JSON.parseObject(content);
			if ("1".equals(jsonObjectResponse.getString("code"))) {
				activity.setResult(RESULT_OK);
				Intent intent = new Intent("com.nortatec.CREATE_DYNAMIC");
				sendBroadcast(intent);
				CreateTaskActivity.this.finish();
			} else {
				AbToastUtil.showToast(activity,
						jsonObjectResponse.getString("msg"));
			}
			AbLogUtil.i(activity, jsonObjectResponse.toString());
			AbLogUtil.i(activity, jsonObjectResponse.toJSONString());
		}
	}

}
