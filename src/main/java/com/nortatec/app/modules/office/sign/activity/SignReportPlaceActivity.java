/*
 * Builds and sends a location report: the current place, a comment with emoji and @mentions,
 * optional camera photos, a related customer and a set of visible departments. onCreate picks one
 * of two modes. With the "fromcrm" flag it hides the bottom bar and customer row and starts
 * locating. Otherwise it reads the place from intent extras, restores a cached customer from
 * preferences and builds five emoji pages. Picker screens and the camera return through
 * onActivityResult, which fills customerId, departments and photoFiles. The send button joins the
 * department ids, then either returns the location to the caller in CRM mode or calls initialize,
 * which uploads photos first (outcomes reach the handler as messages) or posts the report
 * directly.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.modules.common.activity.CustomerRelateActivity;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.im.adapter.ExpressionAdapter;
import com.nortatec.app.modules.im.adapter.ExpressionPagerAdapter;
import com.nortatec.app.modules.im.widget.ExpandGridView;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.modules.office.space.adapter.ImageAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.FileUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SignReportPlaceActivity extends BaseActivity implements FileUploader.UploadListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must be
	 * distinct, and the camera code 1024 stays apart from the picker codes 0 to 2.
	 */
	private static final int REQUEST_SELECTED_PERSON = 0;
	private static final int REQUEST_SELECTED_CUSTOMER = 1;
	private static final int REQUEST_SELECT_DEPARTMENT = 2;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1024;

	Context context;
	private SignReportPlaceActivity activity;
	/**
	 * commentEdit and reportCommentEdit are injected from the same view id, so both refer to one
	 * EditText: mentions are appended through commentEdit and the text is read back through
	 * reportCommentEdit.
	 */
	@ViewInject(R.id.report_comment_edittext)
	EditText commentEdit;
	@ViewInject(R.id.report_comment_edittext)
	private EditText reportCommentEdit;
	@ViewInject(R.id.expression_page1)
	private ImageView expressionPage1;
	@ViewInject(R.id.expression_page2)
	private ImageView expressionPage2;
	@ViewInject(R.id.expression_page3)
	private ImageView expressionPage3;
	@ViewInject(R.id.expression_page4)
	private ImageView expressionPage4;
	@ViewInject(R.id.expression_page5)
	private ImageView expressionPage5;

	@ViewInject(R.id.image_camera_btn)
	private ImageView cameraButton;

	@ViewInject(R.id.image_gallery_btn)
	private ImageView galleryButton;

	@ViewInject(R.id.current_place)
	TextView currentPlaceText;
	/**
	 * 所属客户
	 */
	@ViewInject(R.id.relate_customer_text)
	private TextView relateCustomerText;
	/**
	 * 所属客户布局
	 */
	@ViewInject(R.id.relate_customer_linear)
	private LinearLayout relateCustomerLayout;
	@ViewInject(R.id.ll_bottom_view)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.ll_face_container)
	LinearLayout faceContainer;
	@ViewInject(R.id.vPager)
	private ViewPager emojiPager;
	@ViewInject(R.id.image_map)
	private ImageView mapImage;

	/**
	 * Filled by getDeviceInfo in normal mode only and sent as machineid; stays null if every
	 * lookup failed.
	 */
	String deviceId = null;

	private String placeAddress;
	private double latitude;
	private double longitude;
	/** 当前评论内容 */
	private String comment = "";
	/**
	 * Sent as comfrom by putIdentityParams.
	 */
	private String sourceType = "1";//签到位置点
	private String eventId = "";
	/** 客户id */
	private String customerId;
	/**
	 * 选择的部门
	 */
	ArrayList<SuperDepartMent> departments;
	/** 定位 */
	LocationClient locationClient;
	public Dialog progressDialog;
	/** 表情列表页面 */
	List<ImageView> expressionPages = new ArrayList<ImageView>();
	/** 表情名称列表 */
	private List<String> expressionNames;

	/** 是否需要从CRM拉取 */
	private boolean fromCrm = false;
	protected double crmLatitude, crmLongitude;
	protected String crmAddress;
	private InputMethodManager inputMethodManager;

	/* ----拍照相关的一些变量 Start---- */
	protected File photoFile;// 缓存的临时图片文件对象
	/** 选择的部门ID */
	private String departIds = "";
	private Resources resources;
	@ViewInject(R.id.dynamic_scope)
	private TextView dynamicScopeText;
	ImageAdapter imageAdapter;
	/**
	 * Scaled previews of taken photos, recycled in onDestroy, while photoFiles holds the
	 * full-quality JPEG files to upload. Both lists are created only in normal mode, so they stay
	 * null in CRM mode.
	 */
	private List<Bitmap> bitmaps;
	List<File> photoFiles;

	/** 消息处理器 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ReportHandler(this);
	/**
	 * Customer name and id read from the app_share preferences in normal mode; when non-empty they
	 * preset the customer row and customerId.
	 */
	String cachedAddress;
	String cachedSysid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_report_placee);
		// Injection must follow setAbContentView so the @ViewInject fields and @OnClick handlers
		// find their views; everything below relies on those fields.
		ViewUtils.inject(this);
		context = this;
		resources = getResources();
		activity = this;
		Intent i = getIntent();
		if (i != null)
			fromCrm = i.getBooleanExtra("fromcrm", false);
		// In CRM mode none of the normal-mode setup runs, so photoFiles, bitmaps, deviceId and the
		// emoji pages stay unset and the report is handed back from sendClick instead of being
		// posted.
		if (fromCrm) {
			bottomLayout.setVisibility(View.GONE);
			relateCustomerLayout.setVisibility(View.GONE);
			startLocating();
		} else {
			SharedPreferences mSharedPreferences = getSharedPreferences("app_share", MODE_PRIVATE);
			cachedAddress = mSharedPreferences.getString("adress", "");
			cachedSysid = mSharedPreferences.getString("sysid", "");
			if (!TextUtils.isEmpty(cachedAddress)) {
				relateCustomerText.setText(cachedAddress);
			}
			if (!TextUtils.isEmpty(cachedSysid)) {
				customerId = cachedSysid;
			}
			this.deviceId = getDeviceInfo(context);
			Intent intent = getIntent();
			// 初始化定位信息
			if (intent != null && intent.getExtras() != null) {
				// Missing lat and lon extras read as 0.0 and a missing mlocation as null; a 0,0
				// position later stops initialize from sending.
				placeAddress = intent.getExtras().getString("mlocation");
				latitude = intent.getExtras().getDouble("lat");
				longitude = intent.getExtras().getDouble("lon");
				currentPlaceText.setText(placeAddress);
			} else {
				currentPlaceText.setText(R.string.record_get_place);
			}
			// 如果是执行任务跳转过来 不显示拍摄按钮
			if (getIntent() != null) {
				eventId = getIntent().getStringExtra("eventid");
			}
			if (!TextUtils.isEmpty(eventId)) {
				cameraButton.setVisibility(View.GONE);
				galleryButton.setVisibility(View.GONE);
			}

			photoFiles = new ArrayList<File>();
			bitmaps = new ArrayList<Bitmap>();
			// Identity keys go into the shared abRequestParams now; initialize adds the report
			// fields to the same object at send time.
			putIdentityParams();
			collectExpressionImages(); // 收集表情图片
			List<View> expressionViewWrapList = new ArrayList<View>(); // 表情分组集合
			// Builds ee_1 to ee_99, which buildExpressionPage slices into pages of 20, 20, 20, 20
			// and 19 names.
			expressionNames = getExpressionRes(99);
			View v1 = buildExpressionPage(1);
			View v2 = buildExpressionPage(2);
			View v3 = buildExpressionPage(3);
			View v4 = buildExpressionPage(4);
			View v5 = buildExpressionPage(5);
			expressionViewWrapList.add(v1);
			expressionViewWrapList.add(v2);
			expressionViewWrapList.add(v3);
			expressionViewWrapList.add(v4);
			expressionViewWrapList.add(v5);
			emojiPager.setAdapter(new ExpressionPagerAdapter(expressionViewWrapList));
			emojiPager.setOnPageChangeListener(new PageChangeListener(this));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 启动UmengAnalytics的AANALYTICS模块
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SignReportPlaceActivity");
		MobclickAgent.onEvent(activity, "CreateCommunity");
		// Runs on every resume, including returns from the pickers and the camera.
		hideFaceContainer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏键盘
		inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SignReportPlaceActivity");
	}

	/** 提交签到点信息 */
	private void initialize() {
		// Loads the identity list from the database on first use, then adds listid and userid,
		// each skipped if that part of the identity is missing.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
		}

		// Both coordinates exactly 0 counts as no fix: a toast is shown and nothing is sent. For
		// example, a launch without lat and lon extras leaves both at 0.0 and every send is
		// refused.
		if (longitude == 0 && latitude == 0) {
			Toast.makeText(context, R.string.sign_disfixed, Toast.LENGTH_SHORT).show();
		} else {
			abRequestParams.put("vdeparts", departIds);
			String lo = Double.toString(longitude);
			String la = Double.toString(latitude);
			abRequestParams.put("lon", lo);
			abRequestParams.put("lat", la);
			abRequestParams.put("machineid", deviceId);
			abRequestParams.put("address", placeAddress);
			abRequestParams.put("comefrom", "1");// 1:位置点
			abRequestParams.put("type", "1");// 1:轨迹点
			abRequestParams.put("customerid", customerId);
			// Read and trimmed at send time, so surrounding spaces, including the one after a
			// trailing @mention, are not sent.
			comment = this.reportCommentEdit.getText().toString().trim();
			abRequestParams.put("context", comment);
			// With photos, only the upload starts here and its outcome comes back through
			// onUploadDone as handler messages; without photos the report is posted at once and
			// ReportSubmitListener handles the reply.
			if (photoFiles.size() > 0) {
				FileUploader mUploader = FileUploader.getInstance();
				mUploader.setOnUploadProcessListener(this);
				mUploader.uploadFiles(photoFiles, "img", "http://image.example/manyresources", null);
			} else {
				qkyApplication.httpConfig.qkyOpenTrack(abRequestParams, new ReportSubmitListener());
			}
		}

	}

	/** 定位前准备工作 */
	final void startLocating() {
		// One progress dialog is shared by locating and sending; a dialog already on screen is not
		// shown again.
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.locating);
			progressDialog.show();
		} else {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		// Each call builds and starts a new LocationClient with its own listener, so tapping the
		// place text again starts another request. The listener is registered before start so the
		// first result reaches it.
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		locationClient.setLocOption(option);

		locationClient.registerLocationListener(new LocationReceiver(this));
		locationClient.start();
	}

	/** 点击返回 */
	@OnClick(R.id.backview_leftbtn)
	private void backClick(View v) {
		this.finish();
	}

	/** 修改地址 */
	@OnClick(R.id.current_place)
	private void clickAddress(View v) {
		startLocating();
	}

	/**
	 * 修改评论
	 */
	public void editClick(View view) {
		if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
		}
	}

	/** 获取拍照的文件名 */
	private String getTempImageName() {
		// The name carries the current time, so each capture writes to its own path.
		return "temp_image_" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		/* 调用系统相机进行拍照 */
		case PHOTO_REQUEST_TAKEPHOTO:
			AbLogUtil.i(context, "PHOTO_REQUEST_TAKEPHOTO");
			// A cancelled capture adds nothing. On OK, the camera's file is re-encoded at JPEG
			// quality 100 into myImage on external storage under a new timestamped name, and that
			// copy is the one queued for upload.
			if (resultCode == RESULT_OK) {
				FileOutputStream b = null;
				try {
					// The camera wrote the full picture to photoFile, the intent's output URI.
					Bitmap photo = BitmapFactory.decodeFile(photoFile.getPath()); // 获取相机返回的数据，并转换为Bitmap图片格式
					String file_path = Environment.getExternalStorageDirectory() + "/myImage/";
					File file = new File(file_path);
					file.mkdirs();// 创建文件夹
					String fileName = Environment.getExternalStorageDirectory() + "/myImage/" + getTempImageName();
					b = new FileOutputStream(fileName);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
					b.flush();
					b.close();
					// mapImage shows and bitmaps keep a copy 500 px wide, not the full picture.
					photo = Bitmap.createScaledBitmap(photo, 500, 500 * photo.getHeight() / photo.getWidth(), true);
					// The preview keeps the aspect ratio with integer arithmetic: a 4000 x 3000
					// photo becomes 500 x 375.
					File upfile = new File(fileName);
					photoFiles.add(upfile);
					bitmaps.add(photo);
					AbLogUtil.i(context, "照片已保存到：" + fileName);
					mapImage.setImageBitmap(photo);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (b != null) {
						try {
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			break;
		case REQUEST_SELECTED_PERSON:
			// Appends " @name " to the current text, re-parses emoji codes into images, colours
			// the mention and moves the cursor to the end. resultCode is not checked, and nothing
			// changes without a member name.
			Member contact = null;
			if (data != null && data.getExtras() != null) {
				contact = (Member) data.getExtras().get("member");
			}
			if (contact != null && contact.getUser_name() != null) {
				String comment = commentEdit.getText().toString() + " @" + contact.getUser_name() + " ";
				// 解析表情
				Spannable span = SmileUtils.getSmiledText(context, comment);

				MemberUtils memberUtils = new MemberUtils();
				// 改变@文本颜色
				memberUtils.getColorText(context, span);
				commentEdit.setText(span, TextView.BufferType.SPANNABLE);
				commentEdit.setSelection(commentEdit.getText().length());
			}
			break;
		case REQUEST_SELECTED_CUSTOMER:
			// The label and customerId are updated under separate checks, so one can change
			// without the other.
			Customer customer = null;
			if (data != null && data.getExtras() != null) {
				customer = (Customer) data.getExtras().get("customer");
			}
			if (customer != null && customer.getCustomername() != null) {
				relateCustomerText.setText(customer.getCustomername());
			}
			if (customer != null && customer.getIds() != null) {
				customerId = customer.getSysid();
			}
			break;
		case REQUEST_SELECT_DEPARTMENT:
			// Only an OK result changes the scope. One department shows its name; several fill the
			// choose_departments format with the count, so 3 selections give "3"; an empty or
			// missing list clears the label and departIds. For a non-empty list, departIds is
			// built later, in sendClick.
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					this.departments = (ArrayList<SuperDepartMent>) data.getExtras().get("mGroups");
					if (departments != null) {
						if (departments.size() == 1) {
							dynamicScopeText.setText(departments.get(0).getDepartment().getName());
						} else if (departments.size() > 1) {
							String fs = resources.getString(R.string.choose_departments);
							String text = String.format(fs, departments.size() + "");
							dynamicScopeText.setText(text);
						} else {
							dynamicScopeText.setText("");
							departIds = "";
						}
					} else {
						dynamicScopeText.setText("");
						departIds = "";
					}
				} else {
					dynamicScopeText.setText("");
					departIds = "";
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 所属客户
	 * 
	 */
	@OnClick(R.id.relate_customer_linear)
	private void relateCustomer(View v) {
		Intent intent = new Intent(context, CustomerRelateActivity.class);
		this.startActivityForResult(intent, REQUEST_SELECTED_CUSTOMER);
	}

	/**
	 * 选择部门
	 * 
	 */
	@OnClick(R.id.select_department_top_linear)
	private void clickSelectDepartment(View v) {
		Intent intent = new Intent(context, DepartMentActivity.class);
		// A held list goes to the picker as departlist; otherwise departIds goes as departid.
		if (departments != null && departments.size() > 0) {
			intent.putExtra("departlist", departments);
		} else {
			intent.putExtra("departid", departIds);
		}
		this.startActivityForResult(intent, REQUEST_SELECT_DEPARTMENT);
	}

	/**
	 * 拍照
	 */
	@OnClick(R.id.image_camera_btn)
	public void ClickCameraBtn(View v) {
		// photoFile must be set before the camera starts: the capture is written to it through
		// EXTRA_OUTPUT, and onActivityResult decodes it from the same field.
		photoFile = new File(AbFileUtil.getImageDownloadDir(activity), getTempImageName());
		Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(startCameraIntent, PHOTO_REQUEST_TAKEPHOTO);
	}

	/**
	 * 表情键盘出现或隐藏
	 * 
	 * @param v
	 */
	@OnClick(R.id.image_face_btn)
	public void ClickFaceBtn(View v) {

		// Toggles between the emoji panel and the keyboard. Opening the panel hides the keyboard
		// first, then schedules ShowFaceTask 200 ms later on a new Timer's background thread, one
		// Timer per tap.
		if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
		} else {
			KeyboardUtils.hideSoftKeybord(activity);
			Timer timerShow = new Timer();
			timerShow.schedule(new ShowFaceTask(this), 200);
		}
	}

	/**
	 * 选择要@的成员
	 */
	@OnClick(R.id.image_relation_btn)
	public void ClickRelationBtn(View v) {
		Intent intent = new Intent(context, MemberActivity.class);
		this.startActivityForResult(intent, REQUEST_SELECTED_PERSON);
	}

	/** 点击提交按钮 */
	@OnClick(R.id.send_btn)
	private void sendClick(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		// Joins ids with a leading comma and drops the first character: ids 3 and 7 give ",3,7",
		// then "3,7". With no departments, departIds keeps its last value.
		if (departments != null && departments.size() > 0) {
			StringBuffer sb = new StringBuffer();
			int s = departments.size();
			for (int i = 0; i < s; i++) {
				sb.append(",").append(departments.get(i).getDepartment().getDepartid());
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(0);
			}
			departIds = sb.toString();
		}
		if (fromCrm) {// 从CRM过来
			// Refused only when both coordinates are 0 and the address is empty; otherwise the
			// location, trimmed comment and department ids go back to the caller as the result.
			if (crmLatitude == 0 && crmLongitude == 0 && TextUtils.isEmpty(crmAddress)) {
				AbToastUtil.showToast(context, R.string.location_null_msg);
			} else {
				Intent i = new Intent();
				i.putExtra("lat", crmLatitude);
				i.putExtra("lon", crmLongitude);
				i.putExtra("address", crmAddress);
				i.putExtra("content", reportCommentEdit.getText().toString().trim());
				i.putExtra("vdeparts", departIds);
				setResult(RESULT_OK, i);
				finish();
			}
		} else {
			initialize();
		}
	}

	/** 缓存表情图片 */
	private void collectExpressionImages() {
		// Collects the five indicator images in pager order.
		this.expressionPages.add(expressionPage1);
		this.expressionPages.add(expressionPage2);
		this.expressionPages.add(expressionPage3);
		this.expressionPages.add(expressionPage4);
		this.expressionPages.add(expressionPage5);
	}

	/** 创建 表情 视图 */
	private View buildExpressionPage(int pageNum) {

		// Each page takes a 20-name slice by page number; page 5 takes the rest, ee_81 to ee_99.
		// Every page ends with a delete_expression cell, so pages hold 21 or 20 cells, and any
		// other page number yields only that cell.
		View gView = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView grid = (ExpandGridView) gView.findViewById(R.id.gridview);

		List<String> list = new ArrayList<String>();

		if (pageNum == 1)
			list.addAll(expressionNames.subList(0, 20));
		else if (pageNum == 2)
			list.addAll(expressionNames.subList(20, 40));
		else if (pageNum == 3)
			list.addAll(expressionNames.subList(40, 60));
		else if (pageNum == 4)
			list.addAll(expressionNames.subList(60, 80));
		else if (pageNum == 5)
			list.addAll(expressionNames.subList(80, expressionNames.size()));
		list.add("delete_expression");

		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(SignReportPlaceActivity.this, 1, list);
		grid.setAdapter(expressionAdapter);
		// The listener gets this page's adapter, so taps resolve against this page's list.
		grid.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));

		return gView;
	}

	/** 获取 表情 列表 */
	public List<String> getExpressionRes(int getSum) {
		// Names run from ee_1 to ee_getSum, and a getSum of 0 or less gives an empty list.
		// buildExpressionPage needs at least 80 names, or subList throws
		// IndexOutOfBoundsException.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}

		return reslist;
	}

	/** 隐藏表情面板 */
	private void hideFaceContainer() {
		// Acts only when the panel is not visible: it sets the panel GONE and schedules
		// HideFaceTask 300 ms later on a new Timer thread.
		if (faceContainer.getVisibility() != View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
			Timer timerHide = new Timer();
			timerHide.schedule(new HideFaceTask(this), 300);
		}
	}

	/**
	 * Handles the direct report post. A reply whose JSON code is "1" logs the params, toasts
	 * success and closes the screen with RESULT_OK; any other code shows the server's msg text.
	 */
	class ReportSubmitListener extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				LogUtils.i("SignReportPlaceActivity", "requestParams = " + abRequestParams.getParamString());
				AbToastUtil.showToast(context, R.string.success);
				setResult(RESULT_OK);
				finish();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			AbLogUtil.i(context, json.toString());
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onStart() {
			// Creates the dialog with the sending text only if none exists yet; errors while
			// showing it are logged and ignored.
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
					progressDialog.show();
				} else {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			} catch (Exception e) {
				AbLogUtil.e("SignReportPlaceActivity", "show dialog error");
			}
		}

		@Override
		public void onFinish() {
			// Dismisses the shared dialog; any exception is swallowed.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	/** 图片上传完成 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Called by FileUploader. Response code 1 becomes message 102 and any other code becomes
		// 101; each carries the code in arg1 and the server message in obj, for ReportHandler to
		// act on.
		Message msg = Message.obtain();
		switch (responseCode) {
		case 1:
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
	public void initUpload(int fileSize) {
		// Passes the uploader's fileSize to the handler as message 103 in arg1.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each preview bitmap not yet recycled, then empties the list; bitmaps is null in
		// CRM mode, hence the check.
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
					bitmaps.get(i).recycle();
				}
			}
			bitmaps.clear();
		}
	}

	/**
	 * 获取设备标志
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		// Falls back in order: the telephony device id, then the Wi-Fi MAC address, then
		// Settings.Secure.ANDROID_ID when both are empty. Any exception, such as a
		// SecurityException without the phone-state permission, is printed and null is returned.
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			String uniqueId = null;
			if (!TextUtils.isEmpty(device_id)) {
				uniqueId = device_id;
			} else {
				uniqueId = mac;
			}
			if (TextUtils.isEmpty(uniqueId)) {
				uniqueId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
			return uniqueId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加身份的参数
	 */
	private void putIdentityParams() {
		// Adds the user's ids and departid and the listid, each only when that part of the
		// identity exists, and always adds comfrom from sourceType.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			abRequestParams.put("departid", qkyApplication.identityList.getIdentity().getDepartid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("comfrom", sourceType);
	}

}
