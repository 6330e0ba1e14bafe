/*
 * Records a repayment against the CRM agreement passed in the launching intent. The user enters an
 * amount and an optional bill id, picks a date through DatePickerActivity, and can attach a
 * cropped photo. Tapping the title-right button checks the amount against the agreement's
 * unreturned balance and fills the shared abRequestParams. It then either sends the request
 * through httpConfig or uploads the image first, and the uploader's callbacks are forwarded as
 * Handler messages. ReturnMoneyResponseHandler shows progress and closes the screen with RESULT_OK
 * when the server answers code "1".
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ab.util.AbFileUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils.BitmapSaver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 添加回款
 */
public class CrmAgreementAddReturnMoneyActivity extends BaseActivity
		implements FileUploader.UploadListener {

	/**
	 * Each input has a floating label, a field and a clear icon; all are bound by ViewUtils.inject
	 * in onCreate and are null before that call.
	 */
	@ViewInject(R.id.tv_agreement_return_money)
	private TextView 	returnMoneyLabel;
	@ViewInject(R.id.et_agreement_return_money)
	private EditText 	returnMoneyEdit;
	@ViewInject(R.id.iv_agreement_return_money_clear)
	private ImageView 	returnMoneyClear;
	
	@ViewInject(R.id.tv_agreement_return_date)
	private TextView	returnDateLabel;
	@ViewInject(R.id.et_agreement_return_date)
	private TextView	returnDateText;
	
	@ViewInject(R.id.tv_agreement_return_id)
	private TextView	returnIdLabel;	
	@ViewInject(R.id.et_agreement_return_id)
	private EditText	returnIdEdit;
	@ViewInject(R.id.iv_agreement_return_id_clear)
	private ImageView	returnIdClear;
	
	@ViewInject(R.id.iv_add_image)
	private ImageView 	addImage;
	
	/**
	 * Read from the "agreement" extra; onCreate finishes the activity when it is missing, so the
	 * click handlers assume it is non-null.
	 */
	private CrmAgreement agreement;
	Context context;
	/**
	 * money and billId are re-read from the fields on each submit; returnDate is only set by a
	 * date-picker result, in yyyy-MM-dd form.
	 */
	String money;
	String billId;
	String returnDate;
	
	/**
	 * Copied from the agreement in onCreate and used as the upper bound for the entered amount.
	 */
	private double	notReturnMoney;
	
	/**
	 * 提交回款的请求回调
	 */
	class ReturnMoneyResponseHandler extends NetworkErrorListener{
		/**
		 * Created lazily on the first onStart and reused for later requests made through the same
		 * handler instance.
		 */
		private Dialog progressDialog;

		public ReturnMoneyResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CrmAgreementAddReturnMoneyActivity", "statusCode = "+statusCode);
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is swallowed, so onFinish never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// The first start builds and shows the dialog; later starts only re-show it if it is
			// hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// The "code" field is read as a string, so a numeric 1 also matches "1"; any other
			// code shows the server's "msg" and keeps the screen open for another try.
			JSONObject json = JSON.parseObject(content);
			String code = json.getString("code");
			if ("1".equals(code)) {
				setResult(RESULT_OK);
				finish();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			LogUtils.i("CrmAgreementAddReturnMoneyActivity", json.toString());
		}
	}
	
	/**
	 * Receives the upload messages posted by initUpload and onUploadDone.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new ReturnMoneyHandler(this);
	//返回    
    @OnClick(R.id.iv_title_back)
	private void ClickBack(View v) {
		finish();
	}
    //完成
    @OnClick(R.id.btn_title_right)
    private void ClickTitleRight(View v){
    	billId = returnIdEdit.getText().toString().trim();
    	// Thousands separators are stripped before parsing: "1,234.50" becomes "1234.50", which
    	// parses to 1234.5.
    	money = returnMoneyEdit.getText().toString().trim().replaceAll(",", "");
    	// The identity list is loaded from the database only when the application has not cached
    	// it yet.
    	if (qkyApplication.identityList == null) {
			 qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
    	if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
		}
    	if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
    		abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
    	// These params are put before the amount is validated, so they stay in abRequestParams
    	// even when the method returns early.
    	abRequestParams.put("returnmoneyid", "0");
    	abRequestParams.put("agreementid", agreement.getSysid());
		if(!TextUtils.isEmpty(money)){
			double amount;
			try {
				// Text that does not parse, such as "12.3.4", shows the same toast as an empty
				// amount.
				amount = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				AbToastUtil.showToast(context, R.string.return_money_null);
				return;
			}
			// With notReturnMoney 500, an amount of 600 opens the over-limit dialog without
			// putting "returnmoney", while exactly 500 passes, because the comparison is strict.
			if(amount>notReturnMoney){
				showOverLimitDialog();
			}else{
				abRequestParams.put("returnmoney", money);
				if (!TextUtils.isEmpty(returnDate)) {
					abRequestParams.put("returnmoneydate", returnDate);
				}
				if(!TextUtils.isEmpty(billId)){
					abRequestParams.put("returnmoneybill", billId);
				}
				abRequestParams.put("comefrom", "1");
				// When a cropped image exists, no request is sent here; the outcome arrives
				// through initUpload and onUploadDone as handler messages.
				if (!TextUtils.isEmpty(imagePath)) {
					FileUploader uploadFile = FileUploader.getInstance();
					uploadFile.setOnUploadProcessListener(this); //设置监听器监听上传状态
					uploadFile.uploadFile(imagePath, "img", "https://image.upload.example/manyresources", null);
				} else {
					qkyApplication.httpConfig.qkyAddorUpdateReurnMoney(abRequestParams, new ReturnMoneyResponseHandler(context));
				}
			}
		}else{
			// An empty amount stops the submit before any amount-related params are added.
			AbToastUtil.showToast(context, R.string.return_money_null);
		}
    }
    /**
     * 照片选择
     */
    
    protected Dialog dialog;
    /**
     * Null until a crop succeeds in handleCropResult.
     */
    String imagePath;
    @SuppressLint("InflateParams") 
    private void initialize() {
    	LayoutInflater inflater = getLayoutInflater();
    	// Builds a full-width photo chooser dialog that is dismissed by touching outside it.
    	final View contentView = inflater.inflate(R.layout.photo_choose_dialog, null);    	
		Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口弹出位置和大小
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示宽度与屏幕一致
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置完成后也要记得刷新
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散层
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		//相册选取
		Button gallery = (Button) contentView.findViewById(R.id.btn_choice_picture);
		//拍照
		Button camera = (Button) contentView.findViewById(R.id.btn_choice_camera);
		//取消
		Button cancel = (Button) contentView.findViewById(R.id.btn_choice_cancel);
		//监听部分
		gallery.setOnClickListener(new GalleryPickListener(this,dialog));
		camera.setOnClickListener(new CameraCaptureListener(this,dialog));
		cancel.setOnClickListener(new CancelDialogListener(this,dialog));
    }

 // 相机拍摄的照片
 	protected File photoFile;

 	/**
 	 * The bitmap comes from the "data" extra, which exists because startCrop asks for return-data.
 	 * It is shown, then saved at quality 100 under a fixed file name, so each new crop overwrites
 	 * the previous file at the same imagePath.
 	 */
 	private void handleCropResult(Intent data) {
 		Bundle extras = data.getExtras();
 		if (extras != null) {
 			Bitmap bitmap = extras.getParcelable("data");
 			addImage.setImageBitmap(bitmap);
 			BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(context)
 					+ "/" + getImageFileName(), bitmap, 100);
 			imagePath = AbFileUtil.getImageDownloadDir(context) + "/"
 					+ getImageFileName();
 		}

 	}

 	private void startCrop(Uri imageUri, int size) {
 		// Starts the system crop action with a 1:1 aspect ratio and a size-by-size output; both
 		// callers pass 300. The result returns under request code 1026.
 		Intent intent = new Intent("com.android.camera.action.CROP");
 		intent.setDataAndType(imageUri, "image/*");
 		intent.putExtra("crop", "true");
 		intent.putExtra("aspectX", 1);
 		intent.putExtra("aspectY", 1);
 		intent.putExtra("outputX", size);
 		intent.putExtra("outputY", size);
 		intent.putExtra("return-data", true);
 		startActivityForResult(intent, 1026);
 	}

 	final String getImageFileName() {
 		return "temp_image_user_head.jpg";
 	}
    
    @Override
    public void initUpload(int fileSize) {
    	// Forwards the total upload size as message what 103, with the size in arg1.
    	Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
    }
    @Override
    public void onUploadProcess(int uploadSize) {
    	
    }
    @Override
    public void onUploadDone(int responseCode, String message) {
    	Message msg = Message.obtain();
		// Response code 1 becomes message what 102 and every other code becomes 101; both carry
		// the code in arg1 and the server message in obj.
		switch(responseCode){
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
    
    @SuppressLint("InflateParams") 
	private void showOverLimitDialog(){
		// The positive button is relabelled to cancel and only closes the dialog, while the other
		// button, "still submit", goes on to submit despite the over-limit amount.
		LinearLayout exit = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView message = ((TextView) exit.findViewById(R.id.tv_message_detail));
		TextView ok = ((TextView) exit.findViewById(R.id.tv_submit_ok));
		TextView cancel = ((TextView) exit.findViewById(R.id.tv_submit_cancel));
		ok.setText(R.string.cancel);
		cancel.setText(R.string.crm_also_sublit); //仍然提交
		message.setText(getResources().getString(R.string.crm_return_money));
		final Dialog exitAlert = new Dialog(context,R.style.MyDialogStyle);
		exitAlert.show();
		// The content view is replaced after show, so the custom layout fills the already-created
		// dialog window.
		exitAlert.getWindow().setContentView(exit);
		ok.setOnClickListener(new CloseDialogListener(this, exitAlert));
		cancel.setOnClickListener(new SubmitReturnMoneyListener(this, exitAlert));
	}
    
  //添加图像
    @OnClick(R.id.iv_add_image)
    private void clickAddImage(View view) {
    	initialize();
    }
    
    //清除回款金额输入框内容
    @OnClick(R.id.iv_agreement_return_money_clear)
    private void clickReturnMoneyClear(View view) {
    	returnMoneyEdit.getText().clear();
    }
    
    //清除回款ID输入框内容
    @OnClick(R.id.iv_agreement_return_id_clear)
    private void clickReturnIdClear(View view) {
    	returnIdEdit.getText().clear();
    }
    
    //回款日期
    @OnClick(R.id.et_agreement_return_date)
	public void clickReturnDay(View v){
		// Request code 0 is matched by case 0 in onActivityResult.
		startActivityForResult(new Intent(context, DatePickerActivity.class), 0);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				try {
					// The picked time is assumed to hold the year in characters 0–3, the month in
					// 5–6 and the day in 8–9, so "yyyy/MM/dd hh:mm" becomes "yyyy-MM-dd". A
					// shorter or null value throws; the catch then clears the shown text but
					// leaves returnDate unchanged.
					String temp = data.getStringExtra("time");
					String month = temp.substring(5, 7);
					String day = temp.substring(8, 10);
					returnDate = temp.substring(0, 4) + "-" + month + "-" + day;
					returnDateText.setText(returnDate);
					returnDateLabel.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					returnDateText.setText("");
				}
			}
			break;
		case 1024:
			// A camera capture into photoFile is cropped to 300×300.
			if (resultCode == RESULT_OK) {
				Uri imageUri = Uri.fromFile(photoFile);
				startCrop(imageUri, 300);
			}
			break;
		case 1025:
			// Gallery results are cropped whenever data is present; the result code is not checked
			// here.
			if (data != null) {
				Uri imageUri = data.getData();
				startCrop(imageUri, 300);
			}
			break;
		case 1026:
			if (resultCode == RESULT_OK && data != null) {
				handleCropResult(data);
			}
			break;
		default:
			break;
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection so the @ViewInject fields can be found.
        setContentView(R.layout.crm_activity_agreement_add_returnmoney);
        ViewUtils.inject(this);
        context = this;
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
        	agreement = (CrmAgreement) intent.getExtras().get("agreement");
        }
        if(agreement == null){
        	// Finishing skips all setup below, so the field listeners are never attached.
        	finish();
        } else {
        	notReturnMoney = agreement.getNotreturnmoney();
        	// Links each field to its clear icon and floating label; the money variant is used for
        	// the amount field.
        	QkyCommonUtils.setMoneyTextChangeLinster(returnMoneyEdit, returnMoneyClear, returnMoneyLabel);
        	QkyCommonUtils.setTextChangeLinster(returnIdEdit, returnIdClear, returnIdLabel);
        	// Today's date is only displayed; returnDate stays null until a date is picked, so no
        	// "returnmoneydate" is sent until then.
        	returnDateText.setText(DateUtils.getCurrDate());
        	returnDateLabel.setVisibility(View.VISIBLE);
        }
    }

    
    @Override
	protected void onPause() {
		super.onPause();
		// Umeng page analytics: onPageEnd is called before onPause, mirroring onPageStart after
		// onResume below.
		MobclickAgent.onPageEnd("CrmAgreementAddReturnMoneyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmAgreementAddReturnMoneyActivity");
		MobclickAgent.onResume(this);
	}


}
