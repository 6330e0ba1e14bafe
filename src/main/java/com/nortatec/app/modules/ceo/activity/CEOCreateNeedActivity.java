/*
 * Lets a signed-in member compose and publish a need with text, optional labels, an industry, a
 * place and an optional picture. Industry, place and labels come back from other screens through
 * onActivityResult. A picture comes from the camera or gallery, is cropped to a square, saved as a
 * JPEG on external storage and shown. Submitting fills the inherited abRequestParams, which
 * already holds memberid from initialize. With a picture, FileUploader runs first and its
 * callbacks post messages to handler; otherwise qkyAddNeed is called directly. On success the
 * member's demand list opens and this screen closes.
 */
package com.nortatec.app.modules.ceo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEOLabel;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.ceo.adapter.CEOLabelAdapter;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 添加需求界面
 */
public class CEOCreateNeedActivity extends BaseActivity implements FileUploader.UploadListener{
	/** 拍照获取图片【操作码】 **/
	protected final static int operationCameraPic = 1024;
	/** 从相册获取图片【操作码】 **/
	protected final static int operationLocalPic = 1025;
	/** 裁剪图片【操作码】 **/
	protected final static int operationCutPic = 1026;
	/** 【结果】 **/
	private Bitmap bitmap = null;
	/** 【手机摄像后图片保存地址】   **/
	protected File photoFile;
	/** 【需求内容】**/
	@ViewInject(R.id.ev_need)
	private EditText needEdit;
	/** 【地区】**/
	@ViewInject(R.id.tv_province)
	private TextView provinceText;
	/**
	 * Shown on screen and passed to the place picker; the default value is displayed but sent as
	 * an empty city.
	 */
	private String selectedPlace = "全国";
	/** 【行业】**/
	@ViewInject(R.id.tv_industry)
	private TextView industryText;
	/**
	 * Last industry returned by the picker; it is kept between results, so a result without extras
	 * applies it again.
	 */
	private WhetherSelect selectedIndustry;
	/**
	 * Values sent as the industry and city parameters; empty means no filter, including when a
	 * picker returns its all or default entry.
	 */
	private String industry = "";
	private String city = "";
	/** 【图片  **/
	@ViewInject(R.id.iv_add_image)
	private ImageView addImageView;
	/** 【标签输入框】标签1 **/
	@ViewInject(R.id.ev_label1)
	private EditText labelEdit;
	/** 【标签列表】标签2 **/
	@ViewInject(R.id.list)
	private NoScrollListView labelListView;
	/**
	 * onActivityResult replaces the contents of labels in place and then notifies this adapter, so
	 * the same list instance must stay bound to it.
	 */
	private CEOLabelAdapter labelAdapter;
	private ArrayList<CEOLabel> labels;
	
	
	Context context;
	/** 【等待】 **/
	public Dialog progressDialog;
	/** 【传输的图片】 **/
	private File imageFile;
	
	
    // UI线程处理
    @SuppressLint("HandlerLeak")
	private Handler handler = new CreateNeedHandler(this);
	
	
	/**
	 * Read in initialize; memberId is also sent as the memberid parameter, and both values are
	 * passed to the demand list on success.
	 */
	private String memberId;
	private String userName;
	/** 【初始化】 **/
	private void initialize(){
		// The identity list is loaded from the local database only when the application has none
		// cached; if none is found, memberid is never put into the parameters.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList!=null && qkyApplication.identityList.getIdentity() != null){
			memberId = qkyApplication.identityList.getIdentity().getCeo_memberid();
			userName = qkyApplication.identityList.getIdentity().getUser_name();
			abRequestParams.put("memberid", memberId);
		}
	}
	
	/**
	 * Writes the bitmap from the crop result's data extra as a JPEG under myImage on external
	 * storage and shows it. The local bitmap is recycled in finally, so a mutable copy goes into
	 * the field for the ImageView and for onDestroy. On any exception imageFile keeps its previous
	 * value.
	 */
	private void saveCropResult(Intent data) {
		String fileName = null;
		Bitmap bitmap = null;
		FileOutputStream b = null;
		File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
		if (data != null) {
			try {
				Bundle extras = data.getExtras();
				bitmap = (Bitmap) extras.get("data");
				if (bitmap != null) {
					file.mkdirs(); // 创建文件夹
					// The name is fixed, so each new crop overwrites the same file.
					fileName = Environment.getExternalStorageDirectory() + "/myImage/" + getTempImageName();
					b = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					b.flush();
					b.close();
					imageFile = new File(fileName);
					AbLogUtil.i(this.context, "照片已保存到：" + fileName);
					this.bitmap = bitmap.copy(bitmap.getConfig(), true);
					addImageView.setImageBitmap(this.bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (b != null) {
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
	 * Requests a square crop with aspect 1:1 and output size by size; for example, 300 gives a 300
	 * by 300 bitmap. return-data makes the image come back as the data extra that saveCropResult
	 * reads under operationCutPic.
	 */
	private void cropImage(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, operationCutPic);
	}
	
	@SuppressLint("InflateParams")
	private void showPhotoChooseDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View dialog_layout = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		photoDialog.setContentView(dialog_layout, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = photoDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置窗口的属性
		photoDialog.onWindowAttributesChanged(wl);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.show();
		Button pickImageButton = (Button) dialog_layout.findViewById(R.id.btn_choice_picture);
		Button cameraButton = (Button) dialog_layout.findViewById(R.id.btn_choice_camera);
		Button cancelButton = (Button) dialog_layout.findViewById(R.id.btn_choice_cancel);
		pickImageButton.setOnClickListener(new CEOCreateNeedPickImageListener(this,photoDialog ));
		cameraButton.setOnClickListener(new CEOCreateNeedCameraListener(this,photoDialog));
		cancelButton.setOnClickListener(new CEOCreateNeedCancelListener(this,photoDialog));
	}
	
	final String getTempImageName() {
		return "temp_image_user_head" + ".jpg";
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_create_need);
		ViewUtils.inject(this);
		// context must be set before initialize, which passes it to DbUtil, and before the adapter
		// is built.
		context =  this;
		// labels is created before the adapter so that the adapter and onActivityResult share this
		// one list.
		labels=new ArrayList<CEOLabel>();
		initialize();
		labelAdapter = new CEOLabelAdapter(context, R.layout.item_select_label, labels);
		labelListView.setAdapter(labelAdapter);
	}
	
	@OnClick(R.id.iv_add_image)
	public void onAddImageClick(View view){
		showPhotoChooseDialog();
	}
	
	// " 行业 "点击事件
	@OnClick(R.id.tv_select_industry)
	public void ClickSelectIndustry(View view) {
		Intent intent = new Intent(context,CEOSelectIndustryActivity.class);
		intent.putExtra("needall", true);
		// The result arrives under request code 1, which the industry branch of onActivityResult
		// handles.
		startActivityForResult(intent, 1);
	}
	
	// " 地区 "点击事件
	@OnClick(R.id.rl_select_area)
	public void ClickSelectPlace(View view) {
		Intent intent=new Intent(context,BySearchCompanyAddressActivity.class);
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, selectedPlace);
		// Passes the current place to the picker; the result arrives under request code 2.
		startActivityForResult(intent, 2);
	}
	
	
	@OnClick(R.id.rl_title_left)
	public void clickBack(View view){
		finish();
	}
	
	@OnClick(R.id.btn_title_right)
	public void clickTitleRight(View view){
		// An empty need only shows a toast. Otherwise the fields go into the shared
		// abRequestParams, and each press overwrites the same keys.
		String need = needEdit.getText().toString();
		String label=labelEdit.getText().toString().trim();
		if(TextUtils.isEmpty(need)){
			AbToastUtil.showToast(context, R.string.need_content_null_error);
		}else{
			abRequestParams.put("resource", need);
			abRequestParams.put("city", city);
			abRequestParams.put("industry", industry);
			if(label!=null){
				abRequestParams.put("labels", label);
			}
			// With a saved crop, only the upload starts here and the add-need call is not made;
			// the uploader reports back through initUpload and onUploadDone. Without a crop, the
			// need is sent directly.
			if(imageFile != null && imageFile.exists()){
				FileUploader fileUploader = FileUploader.getInstance();
			    fileUploader.setOnUploadProcessListener(this);
			    fileUploader.uploadFile(imageFile, "img","http://image.cloudapp.example/manyresources",null);
			}else{
				//调用服务器接口添加需求
				qkyApplication.httpConfig.qkyAddNeed(abRequestParams, new CreateNeedCallback(context));
			}
		}
	}
	
	// 上传文件之前调用该方法
	@Override
	public void initUpload(int fileSize) {
		// Posts what 103 to handler, with the file size in arg1.
		Message message = Message.obtain();
		message.what = 103;
		message.arg1 = fileSize;
		handler.sendMessage(message);
	}
	
	// 实时获取文件传输进度
	@Override
	public void onUploadProcess(int uploadSize) {
	}
	
	// 文件上传结束之后回调该方法
		@Override
		public void onUploadDone(int responseCode, String message) {
			Message msg = Message.obtain();
			// Response code 1 posts what 102, and any other code posts 101; both carry the code in
			// arg1 and the message text in obj.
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
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// If no extras come back, selectedIndustry keeps its previous value and is applied
				// again below.
				if(data!=null && data.getExtras()!=null)
					selectedIndustry = (WhetherSelect)data.getExtras().get(CEOSelectIndustryActivity.selectIndustryExtra);
				if (selectedIndustry != null) {
					if (!TextUtils.isEmpty(selectedIndustry.getName())) {
						// The all entry means no industry filter, so it is sent as empty and shown
						// as blank.
						if("全部".equals(selectedIndustry.getName())){
							industry = "";
						}else{
							industry = selectedIndustry.getName();
						}
						industryText.setText(industry);
					} else {
						industry = "";
						industryText.setText("");
					}
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				if(data!=null && data.getExtras()!=null){
					selectedPlace = data.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
					if (!TextUtils.isEmpty(selectedPlace)) {
						// The default place is shown but sent as an empty city; an empty result
						// resets to the default and blanks the label.
						if("全国".equals(selectedPlace)){
							city = "";
						}else{
							city = selectedPlace;
						}
						provinceText.setText(selectedPlace);
					} else {
						selectedPlace = "全国";
						provinceText.setText("");
						city = "";
					}
				}
			}
			break;
		case 3:
			// 返回结果
			if (resultCode == RESULT_OK) {
				ArrayList<CEOLabel> selects = null;
				if(data!=null && data.getExtras()!=null){
					// The returned selection replaces the labels entirely; a missing selection
					// leaves the list empty.
					selects = (ArrayList<CEOLabel>)data.getExtras().get("selectlabel");
				}
				labels.clear();
				if(selects!=null){
					labels.addAll(selects);
				}
				labelAdapter.notifyDataSetChanged();
			}
			break;
		case operationCutPic:
			if (resultCode == RESULT_OK && data != null) {
				saveCropResult(data);
			}
			break;
		case operationLocalPic:
			// resultCode is not checked here; only a null data intent skips the crop.
			if (data != null) {
				cropImage(data.getData(), 300);
			}
			break;
		case operationCameraPic:
			if (resultCode == RESULT_OK) {
				// Crops the photo at photoFile to 300 by 300.
				cropImage(Uri.fromFile(photoFile), 300);
			}
			break;
		}
	}
	
	// 【添加需求】网络访问回调
	class CreateNeedCallback extends NetworkErrorListener {
		public CreateNeedCallback(Context context){
			super(context);
		}
		@Override
		public void onStart() {
			// The dialog is created once and then reused on later submits.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is ignored.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}			
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			//返回数据
			com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(content);
			// Code 0 shows the server's msg. Code 1 opens the member's demand list with memberId
			// and userName and closes this screen. Other codes do nothing.
			if(jsonObject != null){
				String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					AbToastUtil.showToast(context,jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					AbToastUtil.showToast(context, "发布成功");
					//跳转到个人需求页面
					Intent intent = new Intent(context, CEOSomeonePutDemandsActivity.class);
					intent.putExtra("sysid", memberId);
					intent.putExtra("username", userName);
					startActivity(intent);
					finish();
				}
			}
		}
		@Override
		public void onFailure(int statusCode,String content, Throwable error) {
			// Keeps the parent's failure handling and only adds a log of the status code.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the copied bitmap and deletes the JPEG written by saveCropResult.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if(imageFile != null && imageFile.exists()){
			imageFile.delete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: the start and resume calls here pair with the end and pause calls
		// in onPause, under the same simple class name.
		MobclickAgent.onPageStart(CEOCreateNeedActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(CEOCreateNeedActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

}
