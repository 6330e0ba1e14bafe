/*
 * Lists the attachments of the record named by the type and typeid intent extras. The user can
 * delete existing attachments, add images from an album or the camera, and save. On save, newly
 * picked images start uploadTask on a new thread. Otherwise, if deletions changed the count, the
 * remaining attachments' upload info is sent through qkyUpdateAttachment. With no change the
 * screen simply closes. FileUploader callbacks are relayed to uploadHandler as messages 101, 102
 * and 103, and onDestroy clears the shared image selection and the temporary files.
 */
package com.nortatec.app.modules.office.task.activity;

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

/**
 * 点击产看附件
 */
public class TaskLookAttamentActivity extends BaseActivity implements
		AttachmentAdapter.AttachmentActionListener, FileUploader.UploadListener {
	/**
	 * Set to this activity in onCreate before initialize runs, because initialize and every toast
	 * and dialog use it.
	 */
	Context context;
	@ViewInject(R.id.list)
	private NoScrollListView attachmentList;
	@ViewInject(R.id.add_attachment)
	private TextView addAttachmentView;
	@ViewInject(R.id.ll_loading)
	private LinearLayout loadingLayout;// 文件下载正在加载的布局
	@ViewInject(R.id.tv_progressBar)
	private TextView progressText;// 文件下载显示进度的TextView
	@ViewInject(R.id.title_right)
	private TextView titleRightView;// 标题栏右边的位置
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;// 标题栏布局
	/**
	 * Both come from the intent in onCreate and are sent as request parameters; an empty typeId
	 * makes the screen view-only.
	 */
	private String typeId;  // id
	private String type;  // 类型
	/**
	 * Maps an attachment key to the file AttachmentDownloadListener fetched for it; an entry is
	 * added on each successful download.
	 */
	HashMap<String, File> downloadedFiles;

	AttachmentAdapter attachmentAdapter;
	/**
	 * Backs attachmentAdapter directly, so any removal must be followed by notifyDataSetChanged
	 * for the list to match.
	 */
	protected List<CrmAttachment> attachments;

	ImageGridAdapter imageAdapter;
	/**
	 * The attachment count when the screen opened. On save it is compared with the current count;
	 * since deletion is the only change this screen makes to the list, a difference means some
	 * were removed.
	 */
	protected int originalCount;
	protected AbHttpUtil httpUtil;

	protected Resources resources;
	protected Dialog progressDialog;

	protected List<File> tempFiles; // 临时文件列表，在界面销毁时删除
	/**
	 * Rebuilt from imageItems on each save click; a non-empty list is what starts uploadTask.
	 */
	protected List<File> selectedFiles;
	/**
	 * Started on a fresh thread for each save that has new images.
	 */
	protected Runnable uploadTask = new AttachmentCompressRunnable(this);
	@SuppressLint("HandlerLeak")
	protected Handler uploadHandler = new AttachmentUploadHandler(this);
	@ViewInject(R.id.image_gridview)
	private NoScrollGridView imageGridView;
	/**
	 * Images picked but not yet saved. The grid adapter displays this list; an album result
	 * replaces it and a camera shot appends to it.
	 */
	protected ArrayList<ImageItem> imageItems;
	
	/**
	 * 初始化请求参数
	 */
	private void initialize() {
		// The identity list is loaded from the local database only if the application does not
		// already hold it; each id is then added only when its part of the list is present.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList  = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("ids",
						qkyApplication.identityList.getIdentity().getSysid()); // 用户编号
			}
			if (qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid",
						qkyApplication.identityList.getSocial().getListid()); // 公司编号
			}

		}
		// Must run after onCreate has read type and typeId from the intent, or these parameters
		// would be missing.
		abRequestParams.put("type", type);
		abRequestParams.put("typeid", typeId);
	}

	/**
	 * 打开附件 
	 */
	final void openAttachment(CrmAttachment item, File file)
	{
		try
		{
			// Chooses an opener intent by the attachment's extension, ignoring case: for example
			// "JPG" opens as an image, "DOCX" as Word, and "zip" only logs an unsupported type.
			if ("bmp".equalsIgnoreCase(item.getExtension())
					|| "gif".equalsIgnoreCase(item.getExtension())
					|| "jpeg".equalsIgnoreCase(item.getExtension())
					|| "jpg".equalsIgnoreCase(item.getExtension())
					|| "png".equalsIgnoreCase(item.getExtension())
					|| "psd".equalsIgnoreCase(item.getExtension())
					|| "svg".equalsIgnoreCase(item.getExtension())
					|| "tiff".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getImageFileIntent(file));
			}
			else if ("doc".equalsIgnoreCase(item.getExtension())
					|| "docx".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getWordFileIntent(file));
			}
			else if ("htm".equalsIgnoreCase(item.getExtension())
					|| "html".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getHtmlFileIntent(file));
			}

			else if ("pdf".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getPdfFileIntent(file));
			}

			else if ("ppt".equalsIgnoreCase(item.getExtension())
					|| "pptx".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getPPTFileIntent(file));
			}

			else if ("txt".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getTextFileIntent(file));
			}

			else if ("xls".equalsIgnoreCase(item.getExtension())
					|| "xlsx".equalsIgnoreCase(item.getExtension()))
			{
				this.startActivity(FileOpenUtil.getExcelFileIntent(file));
			}
			else
			{
				AbLogUtil.i(this.context, "不支持的文件类型");
			}
		} catch (ActivityNotFoundException ex)
		{
			AbToastUtil.showToast(context, R.string.no_support_app);
		}
	}

	/**
	 * 点击删除附件 
	 */
	@Override
	public void OnDeleteClick(int position) {
		//list的附件是从0开始的
		//1.先删除数组中相应位置的附件
		attachments.remove(position);
		//2.更新数据     list刷新一下就可以
		attachmentAdapter.notifyDataSetChanged();
	}

	/**
	 * 取消 
	 */
	@OnClick(R.id.btn_title_left)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.add_attachment)
	private void clickObtainPictures(View v) {
		// The remaining slots out of five count only saved attachments, not images picked since.
		// For example, 3 attachments give 2 and open the dialog, while 5 give 0 and show the limit
		// toast.
		int allowCount = 0;// 允许选择图片最大数
		allowCount = 5 - attachments.size();
		if (allowCount <= 0) {
			Toast.makeText(context, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
		} else {
			showPhotoDialog();
		}
	}

	/**
	 * 显示获取照片方式
	 */
	@SuppressLint("InflateParams")
	private void showPhotoDialog() {
		// 创建Dialog对象
		View personalView = this.getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		Dialog picAddDialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		// The content view is sized to fill the width and wrap its content in height.
		picAddDialog.setContentView(personalView, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取Dialog窗口，进行自定义布局
		Window window = picAddDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // x坐标
		lp.y = getWindowManager().getDefaultDisplay().getHeight(); // y坐标
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 设置窗口宽度
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 设置窗口高度
		// Applies the edited layout params to the dialog window so the full-width size and
		// animation take effect.
		picAddDialog.onWindowAttributesChanged(lp);

		// 点击外部是否消失
		picAddDialog.setCanceledOnTouchOutside(true);
		picAddDialog.show();
		Button ablum = (Button) personalView
				.findViewById(R.id.btn_choice_picture);// 点击相册
		Button camera = (Button) personalView
				.findViewById(R.id.btn_choice_camera);// 点击拍照
		Button cancal = (Button) personalView
				.findViewById(R.id.btn_choice_cancel);// 点击取消
		// Each listener receives the activity and this dialog; the camera and cancel listeners
		// dismiss the dialog after acting.
		ablum.setOnClickListener(new AlbumClickListener(this, picAddDialog));
		camera.setOnClickListener(new PhotoPickClickListener(this,
				picAddDialog));
		cancal.setOnClickListener(new DialogCancelClickListener(this,
				picAddDialog));
	}

	/**
	 * 创建拍照图片名称
	 */
	private String createPhotoFileName() {
		// The name is a millisecond timestamp, so captures in different milliseconds get distinct
		// files.
		String fileName = System.currentTimeMillis() + ".jpg";
		return fileName;
	}

	/**
	 * 打开拍照窗口
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 1 routes the result to case 1 of onActivityResult. Without an output URI,
		// the camera returns only a thumbnail bitmap in the "data" extra.
		startActivityForResult(openCameraIntent, 1);
	}

	/**
	 * 添加附件接口映射
	 */
	@OnClick({ R.id.title_right })
	private void clickTitleRight(View v) {
		// 取选中的图片文件
		selectedFiles.clear();
		// Any picked image makes this an upload, which takes precedence over sending deletions in
		// the same save.
		for (int i = 0; i < imageItems.size(); i++) {
			File tempFile = new File(imageItems.get(i).getImagePath());
			selectedFiles.add(tempFile);
		}

		if (selectedFiles.size() > 0) { // 有新增的文件
			// Runs off the main thread so the screen stays responsive during the upload.
			new Thread(uploadTask).start();// 上传图片
		} else if (originalCount != attachments.size()) {
			// 附件数有变化时才更新
			StringBuffer ids = new StringBuffer("");
			int count = attachments.size();
			CrmAttachment image = null;
			String uploadinfo = "";
			ids.append("{\"msg\":\"1\",\"items\":[");
			for (int i = 0; i < count; i++) {
				image = attachments.get(i);
				uploadinfo = image.getUploadinfo();
				if (!TextUtils.isEmpty(uploadinfo)) {
					// A comma is added only when something already follows the opening bracket, so
					// skipped empty infos leave no stray commas and an empty list yields
					// "items":[].
					if (ids.charAt(ids.length() - 1) != '[') {
						ids.append(",");
					}
					ids.append(uploadinfo);
				}
			}
			ids.append("]}");
			abRequestParams.put("filepaths", ids.toString());
			// The response handler closes the screen with RESULT_OK only when the server reports
			// success.
			qkyApplication.httpConfig.qkyUpdateAttachment(abRequestParams,new UpdateAttachmentHandler(context));
		} else { // 没有任何更新
			// Nothing was picked or deleted, so no request is made.
			finish();
		}

	}

	/**
	 * Listener for the attachment update request. It shows the shared progressDialog on start and
	 * dismisses it on finish. On a response with code "1" it finishes with RESULT_OK; any other
	 * code leaves the screen open and toasts the server's msg.
	 */
	class UpdateAttachmentHandler extends NetworkErrorListener {

		public UpdateAttachmentHandler(Context context) {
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
				// Reuses the same progressDialog field as the other progress paths, creating it
				// only on first use.
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(TaskLookAttamentActivity.this.context,
							resources.getString(R.string.loading));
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
			JSONObject object = JSON.parseObject(content);
			if ("1".equals(object.getString("code"))) { // 请求连接成功
				setResult(RESULT_OK);
				finish();
			} else {
				AbToastUtil.showToast(TaskLookAttamentActivity.this.context, object.getString("msg"));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<ImageItem> items = null;
		Bitmap bitmap = null;
		FileOutputStream fos = null;
		switch (requestCode) {
		// Album result (request code 0): the returned list replaces imageItems entirely rather
		// than appending, and an empty list hides the grid.
		case 0:
			// 调用图片集合
			if (resultCode == RESULT_OK) {

				if (data != null && data.getExtras() != null) {
					try {
						items = (ArrayList<ImageItem>) data.getExtras().get(
								AlbumActivity.picturesKey);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (items != null) {
					imageItems.clear();
					imageItems.addAll(items);
					if (imageItems.size() == 0) {
						imageGridView.setVisibility(View.GONE);
					} else {
						imageGridView.setVisibility(View.VISIBLE);
						imageAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case 1:
			// 调用系统相机
			if (imageItems.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
				return;
			}
			if (data != null) {
				try {
					// The thumbnail from the "data" extra is written as a JPEG at quality 100
					// under /myImage/ on external storage, and its path is added as a picked
					// image.
					bitmap = (Bitmap) data.getExtras().get("data");
					// 创建文件   创建了两次文件的路径
					new File(
							Environment.getExternalStorageDirectory()
									+ "/myImage/").mkdirs();
					String fileName = Environment
							.getExternalStorageDirectory()
							+ "/myImage/" + createPhotoFileName();
					fos = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(fileName);
					imageItems.add(imageItem);
					imageGridView.setVisibility(View.VISIBLE);
					imageAdapter.notifyDataSetChanged();
					AbLogUtil.i(context, "照片已保存到：" + fileName);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The bitmap is recycled in every outcome, because only the saved file is
					// kept.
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
		setAbContentView(R.layout.activity_attachment_main);
		// Must run before any view field is touched, since the @ViewInject fields are null until
		// injection.
		ViewUtils.inject(this);

		titleLayout.setVisibility(View.VISIBLE);
		addAttachmentView.setVisibility(View.VISIBLE);
		tempFiles = new ArrayList<File>();
		selectedFiles = new ArrayList<File>();

		imageItems = new ArrayList<ImageItem>();

		context = this;
		resources = this.getResources();

		Intent intent = getIntent();
		if (intent != null) {
			typeId = intent.getStringExtra("typeid");
			type = intent.getStringExtra("type");
			if (intent.getExtras() != null) {
				try {
					// 取出一个有序的附件合集
					attachments = (ArrayList<CrmAttachment>) intent.getExtras()
							.get("attachment");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A missing or unreadable attachment extra falls back to an empty list, so originalCount,
		// the adapter and the limit check all work.
		if (attachments == null) {
			attachments = new ArrayList<CrmAttachment>();
		}
		// Captured before the user can delete anything, which gives the save click its baseline.
		originalCount = attachments.size(); // 设置原始文件个数
		initialize();
		downloadedFiles = new HashMap<String, File>();
		imageAdapter = new ImageGridAdapter(this, imageItems);
		imageAdapter.setOnItemClickListener(new PicDeleteListener(this));

		imageGridView.setAdapter(imageAdapter);

		attachmentAdapter = new AttachmentAdapter(context,
				R.layout.item_attachment_list, attachments);
		attachmentAdapter.setType(1);
		attachmentAdapter.setmDeleteListener(this);
		attachmentList.setAdapter(attachmentAdapter);
		attachmentList.setOnItemClickListener(new AttachmentClickListener(this));
		// Without a typeid there is nothing to save against, so the save and add controls are
		// hidden.
		if (TextUtils.isEmpty(typeId)) {
			titleRightView.setVisibility(View.INVISIBLE);
			addAttachmentView.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.ll_update)
	public void ClickLoad(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection holder is static and outlives this screen, so it is cleared to keep a
		// later album pick from starting with these images.
		if (ImageSelectionHolder.selectedItems != null
				&& ImageSelectionHolder.selectedItems.size() > 0) {
			ImageSelectionHolder.selectedItems.clear();
		}
		// Deletes each temporary file still on disk when the screen is destroyed.
		if (tempFiles != null) {
			for (int i = 0; i < tempFiles.size(); i++) {
				if (tempFiles.get(i) != null && tempFiles.get(i).exists()) {
					tempFiles.get(i).delete();
				}
			}
			tempFiles.clear();
		}
	}

	/**
	 * 文件下载监听事件
	 */
	public class AttachmentDownloadListener extends AbFileHttpResponseListener {
		/**
		 * The key under which the downloaded file is stored in downloadedFiles.
		 */
		private String attachmentKey;
		private CrmAttachment attachment = null;

		public AttachmentDownloadListener(CrmAttachment attachment,
				String attachmentKey, long totalSize) {
			this.attachment = attachment;
			this.attachmentKey = attachmentKey;
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i("mContext", "文件下载失败");
			AbToastUtil.showToast(context, error.getMessage());
		}

		@Override
		public void onFinish() {
			loadingLayout.setVisibility(View.GONE);
			AbLogUtil.i("mContext", "onFinish");

		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			CharSequence progressChar = "99";
			progressText.setText(String.format(resources
					.getString(R.string.download_other), progressChar)
					+ "%");
		}

		@Override
		public void onStart() {
			AbLogUtil.i("mContext", "onStart");
			loadingLayout.setVisibility(View.VISIBLE);
			progressText.setText("已经下载 0%");
		}

		@Override
		public void onSuccess(int statusCode, File file) {
			// Stores the file under its key and then opens it with the extension-based chooser.
			downloadedFiles.put(attachmentKey, file);
			AbLogUtil.i("mContext", "onStart");
			openAttachment(this.attachment, file);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("TaskLookAttamentActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		MobclickAgent.onPageStart("TaskLookAttamentActivity");
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// Response code 1 counts as success and is posted as 102 with the response text; any other
		// code is posted as 101. Both carry the code in arg1.
		switch (responseCode) {
		case 1:
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = message;
			uploadHandler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = message;
			uploadHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void initUpload(int count) {
		Message msg = Message.obtain();
		// Message 103 carries the number of files to upload in arg1.
		msg.what = 103;
		msg.arg1 = count;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}
}
