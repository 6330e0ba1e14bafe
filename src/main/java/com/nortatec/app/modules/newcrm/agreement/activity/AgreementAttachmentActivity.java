/*
 * Manages the attachments of one agreement: it lists the existing attachments, lets the user add
 * photos from an album or the camera, and saves the result. Existing attachments arrive in the
 * launching Intent and sit in attachments, which is the same list the list adapter shows, so
 * deletions are visible at once. Picked photos collect in selectedImages, which the grid adapter
 * shares. Saving either starts uploadRunnable on a new thread when photos are pending, or posts
 * the remaining upload info to the server when the list length changed. Upload callbacks are
 * turned into Messages for handler, and tapping a list item downloads a file and opens it by
 * extension.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.modules.crm.agreement.adapter.AttachmentAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.adapter.ImageGridAdapter;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.utils.FileOpenUtil;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.widget.view.NoScrollGridView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgreementAttachmentActivity extends BaseActivity  implements AttachmentAdapter.AttachmentActionListener,FileUploader.UploadListener {
	@ViewInject(R.id.image_gridview)
	NoScrollGridView gridView;
	
	/**
	 * Same instance as the one given to imageAdapter, so it is changed in place (clear/addAll/add)
	 * and never reassigned, or the grid would stop reflecting it.
	 */
	protected ArrayList<ImageItem> selectedImages;
	ImageGridAdapter imageAdapter;
	protected Context context;
	/**
	 * Shared with attachmentAdapter; its size also caps new photos at 5 in clickObtainPictures.
	 */
	protected List<CrmAttachment> attachments;
	protected AbHttpUtil httpUtil;
	protected List<File> selectedFiles;
	/**
	 * Every file still present here is deleted in onDestroy.
	 */
	protected List<File> tempFiles;
	protected Resources resources;
	private String agreementId;
	private String attachmentType;
	AttachmentAdapter attachmentAdapter; 
	@ViewInject(R.id.ll_loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.tv_progressBar)
	private TextView progressText;
	@ViewInject(R.id.add_attachment)
	private TextView addAttachmentView;
	@ViewInject(R.id.list)
	private NoScrollListView listView;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	/**
	 * Downloaded files keyed by the fileKey passed to AttachmentDownloadListener.
	 */
	HashMap<String, File> fileMap;
	protected Runnable uploadRunnable = new ImageCompressTask(this);
	protected Dialog progressDialog;
	/**
	 * Attachment count when the screen opened; clickTitleRight compares it with the current size
	 * to tell whether anything was removed.
	 */
	protected int originalCount;
	@SuppressLint("HandlerLeak")
	protected Handler handler = new AttachmentUploadHandler(this);
	/**
	 * Must run after agreementId and attachmentType are read from the Intent, because both are
	 * copied into abRequestParams here. The identity list is loaded from DbUtil only when the
	 * application has none cached, and the result is stored back for later screens.
	 */
	private void initialize() {
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			}
			if (qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		abRequestParams.put("type", attachmentType);
		abRequestParams.put("agreementid", agreementId);
	}
	
	/**
	 * Receives one attachment download; the loading overlay is shown on start and hidden on finish
	 * whether the download succeeded or failed.
	 */
	public class AttachmentDownloadListener extends AbFileHttpResponseListener {
		private CrmAttachment attachment;
		private String fileKey;

		public AttachmentDownloadListener(CrmAttachment attachment, String fileKey, long length) {
			this.attachment = attachment;
			this.fileKey = fileKey;
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i("mContext", "文件下载失败");
			// Shows the error's own message, so the toast text depends on what the HTTP layer
			// reports.
			AbToastUtil.showToast(context, error.getMessage());
		}

		@Override
		public void onFinish() {
			loadingLayout.setVisibility(View.GONE);
			AbLogUtil.i("mContext", "onFinish");
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			progressText.setText(String.format(resources.getString(R.string.download_other), "99") + "%");
		}

		@Override
		public void onStart() {
			AbLogUtil.i("mContext", "onStart");
			loadingLayout.setVisibility(View.VISIBLE);
			progressText.setText("已经下载 0%");
		}

		@Override
		public void onSuccess(int statusCode, File file) {
			// The file is cached before being opened, so the map holds it even when no app can
			// open it.
			fileMap.put(fileKey, file);
			AbLogUtil.i("mContext", "onStart");
			openAttachment(attachment, file);
		}
	}

	/**
	 * 打开附件
	 */
	final void openAttachment(CrmAttachment attachment, File file) {
		try {
			if ("bmp".equalsIgnoreCase(attachment.getExtension()) || "gif".equalsIgnoreCase(attachment.getExtension())
					|| "jpeg".equalsIgnoreCase(attachment.getExtension())
					|| "jpg".equalsIgnoreCase(attachment.getExtension())
					|| "png".equalsIgnoreCase(attachment.getExtension())
					|| "psd".equalsIgnoreCase(attachment.getExtension())
					|| "svg".equalsIgnoreCase(attachment.getExtension())
					|| "tiff".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getImageFileIntent(file));
			} else if ("doc".equalsIgnoreCase(attachment.getExtension())
					|| "docx".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getWordFileIntent(file));
			} else if ("htm".equalsIgnoreCase(attachment.getExtension())
					|| "html".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getHtmlFileIntent(file));
			} else if ("pdf".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getPdfFileIntent(file));
			} else if ("ppt".equalsIgnoreCase(attachment.getExtension())
					|| "pptx".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getPPTFileIntent(file));
			} else if ("txt".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getTextFileIntent(file));
			} else if ("xls".equalsIgnoreCase(attachment.getExtension())
					|| "xlsx".equalsIgnoreCase(attachment.getExtension())) {
				startActivity(FileOpenUtil.getExcelFileIntent(file));
			} else {
				AbLogUtil.i(context, "不支持的文件类型");

			}
		} catch (ActivityNotFoundException e) {
			AbToastUtil.showToast(context, R.string.no_support_app);
		}

	}
	
	@SuppressLint("InflateParams")
	private void showChooseDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog choseHeadImageDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		choseHeadImageDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = choseHeadImageDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window's y offset is set to the full display height.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		choseHeadImageDialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		choseHeadImageDialog.setCanceledOnTouchOutside(true);
		choseHeadImageDialog.show();

		Button btn_choicePicture = (Button) dialogView.findViewById(R.id.btn_choice_picture);
		Button btn_choiceCamera = (Button) dialogView.findViewById(R.id.btn_choice_camera);
		Button btn_choiceCancel = (Button) dialogView.findViewById(R.id.btn_choice_cancel);
		btn_choicePicture.setOnClickListener(new AlbumOpenClickListener(this, choseHeadImageDialog));
		btn_choiceCamera.setOnClickListener(new PhotoClickListener(this, choseHeadImageDialog));
		btn_choiceCancel.setOnClickListener(new DismissDialogListener(this, choseHeadImageDialog));

	}
	@OnClick(R.id.back)
	private void clickBack(View v) {
		finish();
	}
	@OnClick(R.id.btn_upload_img)
	private void clickObtainPictures(View v) {
		// Up to 5 attachments are allowed in total; for example, with 3 existing attachments, 2
		// remain, and at 5 the toast is shown instead of the dialog.
		int canselectNum = 5 - attachments.size();
		if (canselectNum <= 0) {
			Toast.makeText(context, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
		} else {
			showChooseDialog();
		}
	}
	@OnClick(R.id.can_get)
	public void ClickLoad(View v){
		
	}
	 /**
	  * Names a photo by the current time in milliseconds plus ".jpg".
	  */
	 private String createImageFileName() {
	        return System.currentTimeMillis() + ".jpg";
	    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the album result; request code 1 is the camera result started by
		// photo().
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {// 请求图片成功
				ArrayList<ImageItem> selc = null;

				if (data != null && data.getExtras() != null) {
					try {
						selc = (ArrayList<ImageItem>) data.getExtras().get(AlbumActivity.picturesKey);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// When the extra is missing or of the wrong type, selc stays null and the current
				// selection is kept unchanged.
				if (selc != null) {
					// The album returns the whole selection, so it replaces the list instead of
					// being appended.
					selectedImages.clear();
					selectedImages.addAll(selc);
					if (selectedImages.size() == 0) {
						gridView.setVisibility(View.GONE);
					} else {
						gridView.setVisibility(View.VISIBLE);
						imageAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		
		case 1:
			// Checks only the photos picked in this session (selectedImages), not the existing
			// attachments.
			if (selectedImages.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
			} else {
				///拍照则插入
				if(data!=null){
					Bitmap bitmap = null;
					FileOutputStream fOut = null;
					try {
						// The "data" extra holds the camera's bitmap, which is written out as a
						// JPEG at quality 100 into a myImage folder on external storage.
						bitmap = (Bitmap) data.getExtras().get("data");
						File dir = new File(Environment.getExternalStorageDirectory()+"/myImage/");
						dir.mkdirs();
						
						String absolutePath = Environment.getExternalStorageDirectory() + "/myImage/"+createImageFileName();
						fOut = new FileOutputStream(absolutePath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

						fOut.flush();
						fOut.close();
						ImageItem it = new ImageItem();
						it.setImagePath(absolutePath);
						selectedImages.add(it);
						gridView.setVisibility(View.VISIBLE);
						imageAdapter.notifyDataSetChanged();
						AbLogUtil.i(context, "照片已保存到：" + absolutePath);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

						// Repeats the close for the path where an exception skipped the close in
						// the try block.
						if (fOut != null) {
							try {
								fOut.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						// Only the file path is kept in the ImageItem, so the bitmap is recycled
						// once it has been written.
						if (bitmap != null && !bitmap.isRecycled()) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_attachment_main);
		// Injection must come before any use of the annotated views, which are null until then.
		ViewUtils.inject(this);
		titleLayout.setVisibility(View.VISIBLE);
		addAttachmentView.setVisibility(View.VISIBLE);
		tempFiles = new ArrayList<File>();
		selectedFiles = new ArrayList<File>();
		selectedImages = new ArrayList<ImageItem>();
		// Set before initialize(), which passes context to DbUtil.
		context = this;
		resources = this.getResources();
		Intent intent = getIntent();
		if (null != intent) {
			agreementId = intent.getStringExtra("agreementId");
			attachmentType = intent.getStringExtra("type");
			if (null != intent.getExtras()) {
				try {
					attachments = (List<CrmAttachment>) intent.getExtras().get("attachment");
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		}
		// A missing or unreadable "attachment" extra becomes an empty list, so size checks and the
		// adapter never see null.
		if(attachments==null){
			attachments = new ArrayList<CrmAttachment>();
		}
		originalCount = attachments.size();
		initialize();
		fileMap = new HashMap<String, File>();
		imageAdapter = new ImageGridAdapter(this,selectedImages);
		imageAdapter.setOnItemClickListener(new AttachmentDeleteListener(this));
		gridView.setAdapter(imageAdapter);
		attachmentAdapter = new AttachmentAdapter(context, R.layout.item_attachment_list, attachments);
		attachmentAdapter.setType(1);
		attachmentAdapter.setmDeleteListener(this);
		listView.setAdapter(attachmentAdapter);
		//文件下载
		listView.setOnItemClickListener(new AttachmentItemClickListener(this));

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ImageSelectionHolder.selectedItems is static, so it is cleared here so that a later
		// selection does not start with these items.
		if (ImageSelectionHolder.selectedItems != null && ImageSelectionHolder.selectedItems.size() > 0) {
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
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Analytics page name; onResume opens the same page name, so the two must match.
		MobclickAgent.onPageEnd("TaskLookAttamentActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("TaskLookAttamentActivity");
	}
	@OnClick(R.id.add_attachment)
	private void clickTitleRight(View v){
		// Saves the screen's changes. Pending photos are first turned into Files and handed to
		// uploadRunnable on a new thread. With no photos, a change in attachment count sends the
		// upload info of the remaining attachments; with no change at all the screen just closes.
		String addAttachmentStr = null;
		int i,size;
		selectedFiles.clear();
		for (i = 0; i < selectedImages.size(); i++) {
			File file = new File(selectedImages.get(i).getImagePath());
			selectedFiles.add(file);
		}
		if (selectedFiles.size() > 0) {
			new Thread(uploadRunnable).start();
		} else {
			if(originalCount!=attachments.size()){
				StringBuffer addAttachHead = new StringBuffer("");
				addAttachHead.append("{\"msg\":\"1\",\"items\":[");
				for(i=0,size=attachments.size();i<size;i++){
					addAttachmentStr = attachments.get(i).getUploadinfo();
					if(!TextUtils.isEmpty(addAttachmentStr)){
						// A comma goes in only when the last character is not '[', so empty upload
						// info is skipped without leaving stray commas; for example, entries A,
						// empty, B give {"msg":"1","items":[A,B]}.
						if (addAttachHead.charAt(addAttachHead.length() - 1) != '[') {
							addAttachHead.append(",");
						}
						addAttachHead.append(addAttachmentStr);
					}
				}
				StringBuffer addAttachFinal = addAttachHead.append("]}");
				
				// abRequestParams already holds the ids, type and agreement id set in
				// initialize().
				abRequestParams.put("attachments", addAttachFinal.toString());
				qkyApplication.httpConfig.qkyUpdateAgreementAttachments(abRequestParams, new UpdateAttachmentsCallback(context));
			}else{
				finish();
			}
			
		}
	}
	/**
	 * Handles the attachment update request: the progress dialog is created once, re-shown on
	 * later starts, and dismissed on finish.
	 */
	class UpdateAttachmentsCallback extends NetworkErrorListener{

		public UpdateAttachmentsCallback(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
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
					progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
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
			JSONObject json = JSON.parseObject(content);
			// Only code "1" counts as success: the caller gets RESULT_OK and the screen closes;
			// any other code shows the server's msg field.
			if("1".equals(json.getString("code"))){
				AgreementAttachmentActivity.this.setResult(RESULT_OK);
				AgreementAttachmentActivity.this.finish();
			}else{
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			
		}
	}
	public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 matches the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }
	@Override
	public void onUploadDone(int responseCode, String result) {
		Message message = Message.obtain();
		switch (responseCode) {
		case 1:
			message.what = 102;
			message.arg1 = responseCode;
			message.obj = result;
			handler.sendMessage(message);
			break;
		default:
			message.what = 101;
			message.arg1 = responseCode;
			message.obj = result;
			handler.sendMessage(message);
			break;
		}

		
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		// Reports the total size as what 103 with the size in arg1.
		Message message = Message.obtain();
		message.what = 103;
		message.arg1 = fileSize;
		handler.sendMessage(message);
	}
	@Override
	public void OnDeleteClick(int postion) {
		attachments.remove(postion);
		attachmentAdapter.notifyDataSetChanged();
		
	}
	
}
