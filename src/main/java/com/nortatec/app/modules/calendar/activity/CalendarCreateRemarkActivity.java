/*
 * Lets the user create a calendar memo or edit an existing one, with optional pictures. onCreate
 * reads an optional "remark" extra; when it is present the form is filled and switched to edit
 * mode. Pictures come one at a time from the camera (request code 1) or as a whole list from the
 * album (request code 2). save() checks the form and fills the shared abRequestParams. It then
 * either starts the picture compress-and-upload task or posts the memo directly. FileUploader
 * callbacks are turned into handler messages, and SaveCallback parses the server reply, broadcasts
 * the saved memo and closes the screen.
 */
package com.nortatec.app.modules.calendar.activity;


import com.nortatec.app.global.application.QKYApplication;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.modules.office.task.activity.TaskLookAttamentActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.utils.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程创建备忘界面
 */
public class CalendarCreateRemarkActivity extends BaseActivity implements FileUploader.UploadListener
{
	/**
	 * Shows the edit title when an existing memo is opened.
	 */
	@ViewInject(R.id.title)
	private TextView titleView;
	
	/**
	 * Theme, address and content each have a label, an editor and a clear icon; onCreate passes
	 * each of the three sets together to setTextChangeLinster.
	 */
	@ViewInject(R.id.tv_theme)
	private TextView themeLabel;	
	@ViewInject(R.id.et_theme)
	private EditText themeEdit;		//主题
	@ViewInject(R.id.iv_theme_clear)
	private ImageView themeClear;	//清除主题
	
	@ViewInject(R.id.tv_address)
	private TextView addressLabel;
	@ViewInject(R.id.et_address)
	private EditText addressEdit; 	//地点
	@ViewInject(R.id.iv_address_clear)
	private ImageView addressClear;	//清除地点
	
	@ViewInject(R.id.tv_cheat_content)
	private TextView contentLabel;
	@ViewInject(R.id.et_cheat_content)
	private EditText contentEdit;	//备忘内容
	@ViewInject( R.id.iv_cheat_content)
	private ImageView contentClear;	//清除备忘内容
	
	/**
	 * Hidden unless a memo is being edited, when it shows the attachment count filled in by
	 * fillForm.
	 */
	@ViewInject(R.id.ll_attachment)
	private LinearLayout attachmentLayout;
	@ViewInject(R.id.tv_attachment)
	private TextView attachmentLabel;
	@ViewInject(R.id.et_attachment)
	private TextView attachmentText;
	/**
	 * Tapping it opens the photo chooser; onCreate hides it in edit mode, so pictures can only be
	 * added to new memos.
	 */
	@ViewInject(R.id.calendar_pictures)
	private LinearLayout picturesLayout;
	@ViewInject(R.id.calendar_pictures_nums)
	private TextView picturesCount;
	
	/**
	 * Null for a new memo; in edit mode it comes from the intent, and after a successful save it
	 * is replaced by the memo the server returns.
	 */
	private CalendarRemark remark;
	/**
	 * The camera path appends to this list, but an album result replaces the whole list.
	 */
	ArrayList<ImageItem> pictures;			//相册图集
	/**
	 * Rebuilt from pictures on every save, so repeated saves never accumulate duplicate files.
	 */
	List<File> imageFiles;					//待上传的图片文件
	List<File> tempFiles;
	private BitmapUtils bitmapUtils = null; //缓存工具用于加载图片
	Dialog dialog;
	Context context;
	
	/**
	 * Sent as "dutyid": "0" for a new memo, or the edited memo's sysid.
	 */
	private String dutyId = "0";			//用于区分修改还是新建
	
	/**
	 * The upload callbacks send their events here as messages with what codes 101, 102 and 103
	 * instead of working on the views themselves.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CreateRemarkHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_create_cheat);
		// context must be set before initBitmapUtils, which passes it to getDiskBitmapUtils.
		context = CalendarCreateRemarkActivity.this;
		// Injection has to run before anything touches the annotated view fields.
		ViewUtils.inject(this);
		initBitmapUtils();
		initialize();
		
		Intent intent = this.getIntent();
		if (intent!=null && intent.getExtras()!=null) {
			remark = (CalendarRemark) intent.getExtras().get("remark");
		}
		// Edit mode: fill the fields, remember the memo id for the request, and swap the picture
		// picker for the attachment row.
		if (remark!=null) { //修改备忘
			fillForm();
			dutyId = remark.getSysid();
			titleView.setText(getResources().getString(R.string.custom_edit));
			picturesLayout.setVisibility(View.GONE);
			attachmentLayout.setVisibility(View.VISIBLE);
		}
		
		QkyCommonUtils.setTextChangeLinster(themeEdit,themeClear,themeLabel);
		QkyCommonUtils.setTextChangeLinster(addressEdit,addressClear,addressLabel);
		QkyCommonUtils.setTextChangeLinster(contentEdit,contentClear,contentLabel);
	}
	
	/**
	 * 初始化图片工具类
	 */
	private void initBitmapUtils() {
		// Decoded images are cached on disk under the external storage root.
		String cachePath = Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache";
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, cachePath);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default); //默认背景图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		// RGB_565 uses 2 bytes per pixel instead of 4, and decodes are capped at 160 by 160
		// pixels.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160)); //头像最大宽高
	}
	
	/**
	 * The lists must exist before any click or activity result can touch them.
	 */
	private void initialize() {
		pictures = new ArrayList<ImageItem>();
		imageFiles = new ArrayList<File>();
		tempFiles = new ArrayList<File>();
	}
	
	@OnClick(R.id.back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_title)
	private void clickSave(View v) {
		save();
	}
	
	@OnClick(R.id.calendar_pictures)
	private void clickPictures(View v) {
		showPhotoDialog();
	}
	
	@OnClick(R.id.iv_theme_clear)
	private void clickClearTheme(View v) {
		themeEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_address_clear)
	private void clickClearAddress(View v) {
		addressEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_cheat_content)
	private void clickClearContent(View v) {
		contentEdit.getText().clear();
	}
	
	@OnClick(R.id.check_attamen)
	private void clickCheckAttachment(View v) {
		Intent intent = new Intent(this,TaskLookAttamentActivity.class);
		// remark is only set in edit mode; with a null or empty attachment list the tap does
		// nothing.
		ArrayList<CrmAttachment> attachments = (ArrayList<CrmAttachment>) remark.getPictures();
		if (attachments!=null && attachments.size()>0) {
			intent.putExtra("attachment", attachments);
			this.startActivity(intent);
		}
	}
	
	/**
	 * Each text field follows one rule: a non-empty value is shown together with its label and
	 * clear icon, and an empty value just clears the editor.
	 */
	private void fillForm() {
		String theme = remark.getDuty_title();
		if (!TextUtils.isEmpty(theme)) {
			themeLabel.setVisibility(View.VISIBLE);
			themeClear.setVisibility(View.VISIBLE);
			themeEdit.setText(theme);
			themeEdit.setSelection(themeEdit.getText().length());   //将光标定位到文字末尾
		} else {
			themeEdit.setText("");
		}
		List<CrmAttachment> atts = remark.getPictures();
		if (atts!=null) {
			int count = atts.size();
			if (count>0) {
				// The count is formatted into the string resource, so 3 attachments pass "3".
				attachmentText.setText(String.format(getResources().getString(R.string.task_detail_has_affix), ""+count));
				attachmentLabel.setVisibility(View.VISIBLE);
			}
		}
		String address = remark.getAddress();
		if (!TextUtils.isEmpty(address)) {
			addressEdit.setText(address);
			addressClear.setVisibility(View.VISIBLE);
			addressLabel.setVisibility(View.VISIBLE);
		} else {
			addressEdit.setText("");
		}
		String content = remark.getDutydesc();
		if (!TextUtils.isEmpty(content)) {
			contentEdit.setText(content);
			contentClear.setVisibility(View.VISIBLE);
			contentLabel.setVisibility(View.VISIBLE);
		} else {
			contentEdit.setText("");
		}
	}
	
	private void save() {
		String theme = themeEdit.getText().toString();
		String content = contentEdit.getText().toString();
		String address = addressEdit.getText().toString();
		
		// The identity list is cached on the application and loaded from the database only the
		// first time it is null.
		if (QKYApplication.getInstance().identityList == null) {
			QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
		}
		if(QKYApplication.getInstance().identityList!=null){
			if (QKYApplication.getInstance().identityList!=null && QKYApplication.getInstance().identityList.getIdentity()!=null) {
				abRequestParams.put("ids", QKYApplication.getInstance().identityList.getIdentity().getSysid());
				abRequestParams.put("listuserid", QKYApplication.getInstance().identityList.getIdentity().getSysid());
			}
			if (QKYApplication.getInstance().identityList!=null && QKYApplication.getInstance().identityList.getSocial()!=null) {
				abRequestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
			}
		}
		
		// At least one of theme or content is required, and address may be empty. For example,
		// theme "Review" with empty content passes, while both empty only shows a toast.
		if (TextUtils.isEmpty(content) && TextUtils.isEmpty(theme)){
			AbToastUtil.showToast(context, R.string.no_theme_and_no_cheatcontent);
		} else {
			// Apart from dutyid and the three text fields, every value here is a fixed constant
			// sent on each save.
			abRequestParams.put("dutyid", dutyId);
			abRequestParams.put("repeat", "0");
			abRequestParams.put("alerttype", "-1");
			abRequestParams.put("isfinish", "1");
			abRequestParams.put("duty_title", theme);
			abRequestParams.put("dutydesc", content);
			abRequestParams.put("comfrom", "1");
			abRequestParams.put("type", "3");
			abRequestParams.put("isvisible", "1");
			abRequestParams.put("address", address);
			
			// The files are rebuilt from the current picture paths in the order the pictures were
			// picked.
			imageFiles.clear();
			for (int i = 0; i < pictures.size(); i++) {
				File f = new File(pictures.get(i).getImagePath());
				imageFiles.add(f);
			}
			// With pictures, compression and upload run on a new thread; without them the memo is
			// posted at once with SaveCallback.
			if (imageFiles.size() > 0) {
				//异步线程压缩图片
				new Thread(uploadTask).start();
			} else {
				QKYApplication.getInstance().httpConfig.qkyAddorUpdateCalendar(abRequestParams, new SaveCallback(context));
			}
			
			// Logged in both branches, after the request has been started.
			AbLogUtil.i(context, "新建备忘    " + abRequestParams.getParamString());
		}
	}
	
	/**
	 * Shows a progress dialog while the save request is running. The dialog is created on the
	 * first onStart and reused if the request starts again.
	 */
	public class SaveCallback extends NetworkErrorListener {
		private Dialog progressDialog;
		
		public SaveCallback(Context context) {
			super(context);
		}
		
		/**
		 * Dismissal errors are swallowed so that finishing a request cannot crash the screen.
		 */
		@Override
		public void onFinish() {
			try {
				if(progressDialog!=null)
					progressDialog.dismiss();
			}
			catch (Exception e) {
			}
		}
		
		@Override
		public void onStart() {
			try {
				if(progressDialog==null) {
					progressDialog= QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
					progressDialog.show();
				}
				else if(!progressDialog.isShowing()) 
					progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// A code of "1" means success. If the reply has a non-empty "duty", it becomes the new
			// remark, which is broadcast and also returned as the activity result through the same
			// intent. The screen finishes on success either way; any other code shows the server's
			// "msg" as a toast.
			com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
			String result = jsonObject.getString("code");
			if ("1".equals(result)) {
				if (!TextUtils.isEmpty(jsonObject.getString("duty"))) {
					remark = JSON.parseObject(jsonObject.getString("duty"), CalendarRemark.class);
					Intent intent = new Intent("com.nortatec.CALENDAR_REMARK_MESSAGE_LIST");
					intent.putExtra("remark", remark);
					sendBroadcast(intent);
					
					setResult(RESULT_OK, intent);
				}
				finish();
				
			} else {
				AbToastUtil.showToast(context,jsonObject.getString("msg"));
			}
		}

		/**
		 * The base listener handles the failure first; here only the status code is logged.
		 */
		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CalendarCreateCheatActivity", "statusCode = "+statusCode);
		}
	}
	
	/**
	 * The name carries the current time, so every camera shot is written to its own file path.
	 */
	private String imageFileName() {
		return "create_calendar_image_" + System.currentTimeMillis() + ".jpg";
	}
	
	/**
	 * A new thread runs this same task on each save that has pictures.
	 */
	private Runnable uploadTask = new PictureCompressTask(this);
	
	/**
	 * Progress updates are ignored; only the start and the result of an upload are forwarded.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		switch (responseCode) {
			case 1: // 上传成功
				msg.what = 102;
				msg.arg1 = responseCode;
				msg.obj = message;
				handler.sendMessage(msg);
				break;
			default:// 上传失败
				msg.what = 101;
				msg.arg1 = responseCode;
				msg.obj = message;
				handler.sendMessage(msg);
	            break;
        }
	}
	
	@SuppressLint("InflateParams")
	private void showPhotoDialog() { 
		//加载布局文件
        View contentView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        
        // A bottom sheet: y is set to the display height and the width to match the parent, so the
        // dialog sits at the bottom edge.
        Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); //设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度铺满屏幕
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
	    
	    //设置点击外围，窗口消失
	    dialog.setCanceledOnTouchOutside(true);
	        
	    dialog.show();
	    
		Button btnPhoto = (Button) contentView.findViewById(R.id.btn_choice_picture); // 照片
		Button btnCamera = (Button) contentView.findViewById(R.id.btn_choice_camera); // 照相机
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_choice_cancel); // 取消
		
		// Each button listener gets the dialog so that it can dismiss it.
		btnPhoto.setOnClickListener(new CalendarCreateRemarkAlbumClickListener(this, dialog));
		btnCamera.setOnClickListener(new CalendarCreateRemarkPhotoClickListener(this, dialog));
		btnCancel.setOnClickListener(new CalendarCreateRemarkCloseClickListener(this, dialog));
	}

	/**
	 * 打开相机
	 */
	public void photo() {
		// No output file is given, so the camera returns a thumbnail bitmap in the "data" extra,
		// which case 1 reads.
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraintent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		FileOutputStream os = null;
		Bitmap bm = null;
		switch (requestCode) {
		case 1:
			// The count is checked before the shot is stored: with 5 pictures already, the new one
			// is dropped and a toast is shown.
			if (pictures.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
				break;
			}
			if (intent != null) {
				try {
					bm = (Bitmap) intent.getExtras().get("data");
					File dir = new File(Environment.getExternalStorageDirectory() + "/myImage/");
					dir.mkdirs();// 创建文件夹
					// The name carries the current time, so every shot gets its own JPEG, written
					// at quality 100 under /myImage/.
					String fileName = Environment.getExternalStorageDirectory() + "/myImage/" + imageFileName();
					os = new FileOutputStream(fileName);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.flush();
					os.close();
					ImageItem item = new ImageItem();
					item.setImagePath(fileName);
					pictures.add(item);
					// count is at least 1 here because an item was just added, so the else branch
					// never runs on this path.
					int count = pictures.size();
					if (count>0) {
						picturesCount.setText(String.format(getResources().getString(R.string.task_detail_select_picters_num), ""+count));
					} else {
						picturesCount.setText("");
					}
					AbLogUtil.i(context, "照片已保存到：" + fileName);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Only the file path is kept, so the bitmap is recycled whether or not the
					// write worked.
					if (bm!=null && !bm.isRecycled()) {
						bm.recycle();
					}
				}
			}
			break;
		case 2:
			// Runs only for an OK result with extras; a cancelled album pick leaves the earlier
			// pictures unchanged.
			if (resultCode == RESULT_OK && intent!=null && intent.getExtras()!=null) {
				try {
					//将相册中选择的图片写入到pictures中
					pictures = (ArrayList<ImageItem>) intent.getExtras().get(AlbumActivity.picturesKey);
					int count = pictures.size();
					if (count>0) {
						picturesCount.setText(String.format(getResources().getString(R.string.task_detail_select_picters_num), ""+count));
					} else {
						picturesCount.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Any other request code goes to the base class.
		default:
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
