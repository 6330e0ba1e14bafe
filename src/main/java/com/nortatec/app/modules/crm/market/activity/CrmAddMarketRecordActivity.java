/*
 * Lets the user compose a follow-up record for a market activity. The record has a label (the
 * activity type), free text with @mentions of chosen members, an optional photo and a location
 * lookup. The label, the members and the photo come back through onActivityResult: request code 1
 * is the label, 2 is the members, 1024 is the camera and 1025 is the gallery. Photo results are
 * saved as a JPEG at one fixed temp path, and a display copy is kept in photoBitmap. Submitting
 * from the title's right view checks the label and then the text. With a photo file it starts an
 * upload whose callbacks post messages to the handler; otherwise it posts the record directly, and
 * the response listener broadcasts on success.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils;
import com.nortatec.core.utils.network.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 添加市场活动跟进记录
 * 
 */
public class CrmAddMarketRecordActivity extends BaseActivity implements OnClickListener, FileUploader.UploadListener{
	
	/**
	 * Shows the chosen photo; clicking it opens the picker dialog built in initialize().
	 */
	@ViewInject(R.id.iv_add_image)
	private ImageView addImageView;
	@ViewInject(R.id.tv_place_content)
	TextView placeContentView;
	@ViewInject(R.id.tv_about_someone)
	private TextView aboutSomeoneView;
	@ViewInject(R.id.tv_record_label)
	private TextView recordLabelView;
	@ViewInject(R.id.et_add_news)
	EditText newsEditText;
	
	/**
	 * Set to this in onCreate; toasts, logs and the inner response listener use it.
	 */
	Context context;
	/**
	 * The JPEG written by the camera or gallery branch; whether it exists decides if submit
	 * uploads or posts directly.
	 */
	private File photoFile;
	private CrmMarket market;
	/**
	 * The dic value of the chosen label; an empty value blocks submit with a toast.
	 */
	String activeType;
	private Dictionary firstLabel;
	/**
	 * Passed to the member picker as its current selection and replaced by the list it returns.
	 */
	private ArrayList<SuperMember> selectedMembers;
	/**
	 * Read from the "marketid" intent extra and sent as "activityid".
	 */
	String marketId;
    protected File imageFile;
    protected String cachePath;
    protected String cacheName;
    protected String cacheKey;
    protected String flag="0";
    /**
     * Display copy owned by this activity, independent of the decoded bitmaps that are recycled
     * after each pick; onDestroy recycles it.
     */
    private Bitmap photoBitmap = null;
    
    NotificationManager notificationManager;
    Notification notification;
    public Dialog progressDialog;
    private Resources resources;
    private LinearLayout titleLeftView;
	private TextView titleView;
	private TextView titleRightView;
    
    LocationClient locationClient;
    
	// 处理上传进度与结果的消息
	@SuppressLint("HandlerLeak") private Handler handler = new MarketRecordHandler(this);
	
	
	/**
	 * 选择图片 dialog
	 */
	@SuppressLint("InflateParams") private void initialize() {
		// Builds a bottom-anchored, full-width dialog offering gallery, camera or cancel.
		final Dialog dialog;

		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the window to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button pictureButton = (Button) view.findViewById(R.id.btn_choice_picture);
		Button cameraButton = (Button) view.findViewById(R.id.btn_choice_camera);
		Button cancelButton = (Button) view.findViewById(R.id.btn_choice_cancel);

		// All three buttons share this one dialog instance, which is handed to each listener
		// together with the activity.
		pictureButton.setOnClickListener(new PickImageClickListener(this, dialog));
		cameraButton.setOnClickListener(new CaptureImageClickListener(this, dialog));
		cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	@OnClick(R.id.iv_add_image)
	public void onAddImageClick(View v) {
		initialize();
	}
	
	/* 临时图片的名字 */
	final String getTempImageName() {
		// A single fixed name, so each new photo overwrites the previous temp file under
		// /myImage/.
		return "temp_image_000.jpg";
	}
	
	/**
	 * 打标签
	 * @param v
	 */
	@OnClick(R.id.ll_my_label)
	public void clickLabel(View v){
		
		// The value 6 is a type marker for the selection screen; the current label text goes along
		// as its preselection, and the result returns under request code 1.
		Intent intent = new Intent(this, CustomDicSelectActivity.class);
		// 类型标识
		intent.putExtra("requestCode", 6);
		intent.putExtra("currentdic", recordLabelView.getText().toString());
		startActivityForResult(intent, 1);
	}
	
	
	/**
	 * 关于某人
	 * @param view
	 */
	@OnClick(R.id.ll_about_person)
	public void clickAboutSomeOne(View view){
		// The result returns under request code 2 with the list under the same key.
		Intent intent = new Intent(this, SelectAboutSomeOneActivity.class);
		intent.putExtra(SelectAboutSomeOneActivity.selectListKey, selectedMembers);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// 此处不可以操作UI。
	}

	@Override
	public void initUpload(int fileSize) {
		// Upload callbacks post messages rather than touching views; 103 carries the file size in
		// arg1.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// Response code 1 maps to message 102 and any other code to 101; both carry the code and
		// the server message.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays null when no extras come back, leaving the current label unchanged.
		Dictionary dic = null ;
		switch (requestCode) {
		case 1://结果从客户标签选择界面返回
			if(resultCode == RESULT_OK){
				if (data != null && data.getExtras() != null ) {
					dic = (Dictionary) data.getExtras().get("dic") ;
				}
				
				if(dic != null){
					activeType = dic.getDic_value();
					recordLabelView.setText(dic.getDic_show());
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null ) {
					// Unchecked cast; any exception is swallowed and the previous selection is
					// kept.
					try {
						selectedMembers = (ArrayList<SuperMember>) data.getExtras().get(SelectAboutSomeOneActivity.selectListKey);
					} catch (Exception e) {
					}
				}
				
				if(selectedMembers != null){
					// For members A and B this builds "A,B" for display and "@A @B " for the text,
					// which is appended with the cursor moved to the end.
					StringBuffer showSB = new StringBuffer("");
					StringBuffer idSB = new StringBuffer("");
					for (int i = 0; i < selectedMembers.size(); i++) {
						showSB.append(selectedMembers.get(i).getMember().getUser_name());
						idSB.append("@");
						idSB.append(selectedMembers.get(i).getMember().getUser_name()).append(" "); //为了解析用的@姓名 
						if(i != selectedMembers.size() - 1)
							showSB.append(",");
					}
					
					// An empty selection yields empty strings, so the view reverts to the default
					// prompt text.
					if(!TextUtils.isEmpty(showSB.toString())){
						aboutSomeoneView.setText(showSB.toString());
					}else{
						aboutSomeoneView.setText(getResources().getString(R.string.record_about_person));
					}
					if(!TextUtils.isEmpty(idSB.toString())){
						newsEditText.setText(newsEditText.getText().toString() + idSB.toString());
						newsEditText.setSelection(newsEditText.getText().length());
					}
					
				}else{
					aboutSomeoneView.setText(getResources()
							.getString(R.string.record_about_person));
				}
				
			}
			break;
		case 1024:// 拍照
			if (resultCode == RESULT_OK) {
				FileOutputStream iStream = null;
				Bitmap bmap = null;
				try {
					// The camera wrote the full picture to imageFile, the intent's output URI.
					bmap = BitmapFactory.decodeFile(imageFile.getPath());
					if (bmap != null) {// 图片保存到本地的路径
						File destDir = new File(Environment.getExternalStorageDirectory() + "/myImage/");
						destDir.mkdirs();
						String imagName = Environment.getExternalStorageDirectory() + "/myImage/"+ getTempImageName();
						iStream = new FileOutputStream(imagName);
						// Quality 100 JPEG; photoFile is set only after this write and close
						// succeed.
						bmap.compress(CompressFormat.JPEG, 100, iStream);
						iStream.flush();
						iStream.close();
						photoFile = new File(imagName);
						AbLogUtil.i(context, "照片已保存到："+imagName);
						// The shown copy below is made from one 450 px wide, about the size the gallery
						// branch decodes, not from the full picture.
						bmap = Bitmap.createScaledBitmap(bmap, 450, 450 * bmap.getHeight() / bmap.getWidth(), true);
						
						// 显示图像
						if(bmap != null){
							// For a 3000x4000 picture the scaled bitmap is 450 by 450*4000/3000 =
							// 600; it is copied so the finally block can recycle bmap without
							// touching the shown image.
							photoBitmap = bmap.copy(bmap.getConfig(), true);
						}
						addImageView.setImageBitmap(photoBitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					try {
						if (iStream != null) {
							iStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Recycles whatever bmap last refers to; the displayed copy is separate.
					if (bmap != null && !bmap.isRecycled()) {
						bmap.recycle();
					}
				}
			}
			break;
		case 1025: // 相册
			if (data != null) {
				Bitmap bitmap = null;
				FileOutputStream ostream = null;
				File file = null;
				try {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Resolves the gallery URI to a file path through the media DATA column.
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String imgPath = cursor.getString(columnIndex);
					cursor.close();
					file = new File(imgPath);
					AbLogUtil.i("CrmAddAgreementActivity", "file size = " + file.length());
					File destDir = new File(Environment.getExternalStorageDirectory() + "/myImage/");
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					destDir.mkdirs();
					String imagName = Environment.getExternalStorageDirectory() + "/myImage/" + getTempImageName();

					// Rotation angle from ImageUtils for the source file, applied after decoding.
					int degree = ImageUtils.ImageUtil.readPictureDegree(imgPath);
					ostream = new FileOutputStream(imagName);
					BitmapFactory.Options bfo = null;
					if (file != null && file.exists()) {

						bfo = new BitmapFactory.Options();
						// Bounds-only pass: fills outWidth and outHeight without allocating
						// pixels.
						bfo.inJustDecodeBounds = true;
						bitmap = BitmapFactory.decodeFile(file.getPath(), bfo);
						int targetwidth = 450;
						if (bfo.outWidth >= targetwidth) {// 宽度过大时按比例缩小
							// The decoded size comes from inSampleSize: a 2000x1500 image gives
							// 2000/450 = 4, about 500x375; images narrower than 450 decode at full
							// size.
							int targetHeight = bfo.outHeight * targetwidth / bfo.outWidth;
							bfo.inSampleSize = bfo.outWidth / targetwidth;
							bfo.outWidth = targetwidth;
							bfo.outHeight = targetHeight;
						}

						bfo.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(file.getPath(), bfo);
						// Rotates only when the angle is nonzero, replacing bitmap with the
						// rotated result.
						if (degree != 0) {// 按照片方向旋转
							bitmap = ImageUtils.ImageUtil.rotaingImageView(degree, bitmap);
						}
						// 图片压缩后文件保存到本地
						bitmap.compress(CompressFormat.JPEG, 100, ostream);

					}
					ostream.flush();
					ostream.close();
					photoFile = new File(imagName);
					// 显示图像
					if(bitmap != null){
						// Copied for display so the finally block can recycle the working bitmap.
						photoBitmap = bitmap.copy(bitmap.getConfig(), true);
					}
					if (photoBitmap != null) {
						addImageView.setImageBitmap(photoBitmap);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (ostream != null) {
							ostream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views are injected after the content view is set, so the annotated fields bind to this
		// layout.
		setAbContentView(R.layout.activity_customer_add_record);
		ViewUtils.inject(this);
		context = this;
		
		resources = getResources();
		// Title bar views live inside head_layout; onClick handles both, where left closes and
		// right submits.
		titleLeftView = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
		titleRightView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title_right);
		titleView.setText(R.string.custom_record_title_market);
		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				// An optional "firstlabel" extra preselects the label.
				firstLabel = (Dictionary) intent.getExtras().get("firstlabel");
				market = (CrmMarket) intent.getExtras().get("market");
			}
			marketId = intent.getStringExtra("marketid");
		}
		
		if(firstLabel != null){
			activeType = firstLabel.getDic_value();
			recordLabelView.setText(firstLabel.getDic_show());
		}else{
			// With no label, activeType is empty and submit refuses until one is picked.
			activeType = "";
			recordLabelView.setHint(R.string.select_label_hint);
		}
		
	}

	/**
	 * 获取地理位置 
	 * @param v
	 */
	@OnClick(R.id.ll_my_place)
	public void onGetPlaceClick(View v){
		// Location is requested only when a network is connected; otherwise a toast is shown.
		if (!NetworkUtils.isNetworkConnected(context)) {
			AbToastUtil.showToast(context,R.string.network_disconnect);
		} else {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式   高精度
			option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
			option.setIsNeedAddress(true);//返回的定位结果包含地址信息
			option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
			option.setOpenGps(true);
			locationClient.setLocOption(option);
			// Results go to a listener that holds this activity; start() begins the requests.
			locationClient.registerLocationListener(new MarketRecordLocationListener(this));
			locationClient.start();
		}
	}
	
	/**
	 * 离开此界面时逻辑
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page timing begun in onResume; the two calls are paired.
		MobclickAgent.onPageEnd("CrmAddMarketRecordActivity");
		MobclickAgent.onPause(this);
	}	
	
	/**
	 * 进入此界面的逻辑
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmAddMarketRecordActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the display copy; guarded so an already recycled bitmap is skipped.
		if(photoBitmap != null && !photoBitmap.isRecycled()){
			photoBitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Checked in order: label first, then text, each with its own toast.
			if (TextUtils.isEmpty(activeType)) {
				AbToastUtil.showToast(context,R.string.record_label_null_error);
				return;
			}
			
			String content = newsEditText.getText().toString();
			if(TextUtils.isEmpty(content)){
				AbToastUtil.showToast(context,R.string.record_content_null_error);
				return;
			}
			
			// With a photo only the upload starts here; this activity is its listener, so progress
			// and result reach the handler as messages.
			if (photoFile != null && photoFile.exists()) {
				FileUploader fuploader = FileUploader.getInstance();
				fuploader.setOnUploadProcessListener(this);
				fuploader.uploadFile(photoFile, "img", "http://image.cloudhost.example/manyresources", null);
			} else {
				abRequestParams.put("recordid", "0");
				// The identity list is loaded once from the database and cached on the application
				// object; listuserid and listid are added only when present.
				if(qkyApplication.identityList == null){
					qkyApplication.identityList = DbUtil.getIdentityList(context);
				}
				
				if(qkyApplication.identityList != null){
					if(qkyApplication.identityList.getIdentity() != null){
						abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
					}
					if(qkyApplication.identityList.getSocial() != null){
						abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
					}
				}
				
				abRequestParams.put("crmtext", content);
				abRequestParams.put("activetype", activeType);
				abRequestParams.put("activityid", marketId);
				abRequestParams.put("comefrom", "1");
				qkyApplication.httpConfig.qkyAddOrEditRecord(abRequestParams, new AddRecordResponseListener());
			}
			// finish() runs in both paths right after the request or upload starts, so their
			// callbacks arrive while the screen is closing.
			finish();
			break;

		default:
			break;
		}
	}
	

	/**
	 * 添加跟进记录结果处理
	 */
	class AddRecordResponseListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {

			try {
				// Dismisses a progress dialog if one was set; any failure while dismissing is
				// ignored.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			} catch (Exception e) {
			}

			// Cancels notification id 1 only when both the manager and the notification are set.
			if (notificationManager != null && notification != null) {
				notificationManager.cancel(1);
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// A null parse result is ignored; code "0" shows the server message, code "1" sends
			// the record-received broadcast, and other codes do nothing.
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				String errcode = json.getString("code");
				if ("0".equals(errcode)) {
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(errcode)) {
					AbLogUtil.i(context, "添加跟进成功");
					Intent intent = new Intent("com.nortatec.MARKET_RECORD_RECEIVED_ACTION");
					sendBroadcast(intent);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A failure is only logged with its status code.
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}
}
