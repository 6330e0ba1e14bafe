/*
 * Shows the files of one project in a swipe-to-refresh list and lets the user add an image to it.
 * onCreate reads the Project extra and fills the shared abRequestParams with common params and the
 * project id. It then wires FileAdapter to fileList and posts an initial refresh, while pulling
 * down calls requestFileList directly. onActivityResult picks up results for request codes 1024
 * and 1025 and hands the image to the FileUploader singleton, whose callbacks are turned into
 * Messages for handler. showDeleteDialog, deleteFile and addFiles cover the other operations; each
 * network result goes to a callback object that receives this activity.
 */
package com.nortatec.app.modules.office.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.util.FileUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  项目文件列表<br/>{@link ProjectFileActivity}
 */
public class ProjectFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FileUploader.UploadListener {

	/**
	 * Used as the analytics page name in onResume and onPause and as the log tag in
	 * onActivityResult.
	 */
	private static final String TAG = ProjectFileActivity.class.getSimpleName();
	@ViewInject(R.id.list)
	private RecyclerView recyclerView;
	@ViewInject(R.id.swipe_refresh_widget)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.text_no_data)
	TextView noDataText;
	
	
	/**
	 * Created once in initFileLists and handed by reference to FileAdapter, so the adapter shows
	 * whatever this list holds; assigning a new list to the field would leave the adapter on the
	 * old one.
	 */
	ArrayList<NetworkDiskFile> fileList;
	List<NetworkDiskFile> fileSnapshot;
	
	FileAdapter adapter;
	Context context;
	/**
	 * Not assigned by showDeleteDialog or showPhotoChooser, which each keep their dialog in a
	 * local variable of the same name.
	 */
	Dialog dialog;
	/**
	 * Read in onActivityResult for request 1024 and deleted in onDestroy, but not assigned in this
	 * class.
	 */
	File photoFile;
	private FileUploader uploader;
	//项目信息
	private Project project;
	//常量
	private final String type = "1";
	
	/**
	 * Posts the refresh runnable on refreshLayout rather than running it inline, so it runs from
	 * the view's message queue after the current UI work, such as onCreate, has finished.
	 */
	final void initialize(){
		refreshLayout.post(new ProjectFileRefreshRunnable(this));
	}
	/**
	 * 删除我的网盘文件
	 * @param file
	 */
	final void deleteFile(Dialog dialog,NetworkDiskFile file,int index){
        // When file is null no file keys are added, but the delete request is still sent with
        // whatever the shared params already hold.
        if(file != null){
            // These keys go into the same abRequestParams that initParams filled, so the request
            // also carries the common params and projectid.
            abRequestParams.put("fileid", file.getSysid());
            abRequestParams.put("isfile", "1");
        }
        // The index and dialog passed in are handed on unchanged to the callback, together with
        // this activity and its context.
        qkyApplication.httpConfig.qkyDeleteFolder(abRequestParams, new ProjectFileDeleteCallback(this, context, index, dialog));
	}
	/**
	 * 删除文件对话框
	 * @param file
	 */
	final void showDeleteDialog(NetworkDiskFile file,int index){
		LinearLayout alertLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);
		// This local variable shadows the dialog field, so the field is left untouched and the
		// listeners below get this instance.
		Dialog	dialog = new Dialog(context,R.style.MyDialogStyle);
		TextView one =(TextView) alertLayout.findViewById(R.id.dialog_one);
		TextView delete =(TextView) alertLayout.findViewById(R.id.dialog_title);
		TextView cancle =(TextView) alertLayout.findViewById(R.id.dialog_two);
		
		ImageView blueImg = (ImageView) alertLayout.findViewById(R.id.iv_linear_blue);
		ImageView grayImg = (ImageView) alertLayout.findViewById(R.id.iv_linear_gray);
		
		// Hides the first option and the blue image, so only the dialog_title and dialog_two texts
		// stay visible, relabelled as delete and cancel below.
		blueImg.setVisibility(View.GONE);
		one.setVisibility(View.GONE);
		grayImg.setVisibility(View.VISIBLE);
		
		delete.setText(getResources().getString(R.string.delete));
		cancle.setText(getResources().getString(R.string.cancel));
		dialog.show();
		// The inflated layout is set on the window after show(), and it replaces the dialog's
		// content.
		dialog.getWindow().setContentView(alertLayout);
		dialog.setCanceledOnTouchOutside(true);
		
		// Tapping delete hands the file, its list index and this dialog to
		// ProjectFileOptionListener, while cancel gets only the dialog.
		delete.setOnClickListener(new ProjectFileOptionListener(this, file, index, dialog));
		cancle.setOnClickListener(new DismissDialogListener(this, dialog));
	}
	/**
	 * 添加文件
	 * @param files
	 */
	final void addFiles(String files) {
		// files is sent as one string value, added to the shared params next to the projectid that
		// initParams put there.
		abRequestParams.put("files", files);
		qkyApplication.httpConfig.qkyAddProjectFile(abRequestParams, new ProjectFileResponseHandler(this, context));
	}
	
	private void initFileLists() {
		fileList = new ArrayList<>();
		fileSnapshot = new ArrayList<>();
	}
	/**
	 * 初始化网络请求所需参数
	 */
	private void initParams() {
		// Must run after project is read in onCreate, or projectid is skipped; if the Intent had
		// no project extra, every request goes out without projectid.
		QkyCommonUtils.initCommonParams(context, abRequestParams);
		if(project != null){
			//项目id
			abRequestParams.put("projectid", project.getSysid());
		}
	}
	/**
	 * 请求项目文件
	 */
	private void requestFileList() {
		// Called on every swipe through onRefresh; the result reaches ProjectFileListCallback,
		// which receives this activity and its context.
		qkyApplication.httpConfig.qkyGetProjectFileList(abRequestParams, new ProjectFileListCallback(this, context));
	}
	@SuppressLint("InflateParams")
	private void showPhotoChooser() {
		View photoDialog = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		// A new dialog is built each time the add button is tapped; its style and window animation
		// come from resources.
		Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(photoDialog, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT
				, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);    
		// set the layout at the bottom of the screen
		WindowManager.LayoutParams lp = window.getAttributes();
		// set the layout position
		lp.x = 0;
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The listeners follow the view ids rather than the local names: btn_choice_picture gets
		// PickPictureListener and btn_choice_camera gets CameraCaptureListener.
		Button takePhoto = (Button)photoDialog.findViewById(R.id.btn_choice_picture);
		Button pickPhoto = (Button)photoDialog.findViewById(R.id.btn_choice_camera);
		Button cancel = (Button)photoDialog.findViewById(R.id.btn_choice_cancel);
		takePhoto.setOnClickListener(new PickPictureListener(this, dialog));
		pickPhoto.setOnClickListener(new CameraCaptureListener(this, dialog));
		cancel.setOnClickListener(new ProjectFileDismissListener(this, dialog));
	}

	final String newPhotoName() {
		// The name comes from the wall clock in milliseconds, so a clock value of 1234 gives
		// "1234.jpg"; two calls within the same millisecond return the same name.
		String name = System.currentTimeMillis() + ".jpg";
		return name;
	}
	/**
	 * 刷新
	 * @param view
	 */
	@OnClick(R.id.text_refresh)
	public void clickRefresh(View view) {
		// Hides the empty-state text and then reruns the same posted refresh that onCreate starts.
		noDataText.setVisibility(View.GONE);
		initialize();
	}
	@Override
	public void initUpload(int fileSize) {
		// Uploader callbacks do not touch views here; each becomes a Message for handler, and what
		// 103 carries the file size in arg1.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filepath;
		switch (requestCode) {
		// Request 1024 uploads photoFile only on RESULT_OK and only when the file exists on disk,
		// so a cancelled capture or a missing file uploads nothing.
		case 1024:
			if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
				uploader.uploadFile(photoFile, "img", "http://image.uploads.example/manyresources", null);
			}
			break;
		case 1025:
			// Request 1025 does not check resultCode; a null Intent is the only case skipped.
			if (data != null) {
				
				Cursor cursor = null;
				try {
					Uri originalUri = data.getData();        //获得图片的uri 
					// The MediaStore DATA column holds the file path of the picked image, and that
					// path, not the Uri, goes to the uploader.
					String[] proj = {MediaStore.Images.Media.DATA};
					// If query returns null, moveToFirst throws, the catch logs "Error", and no
					// upload starts.
					cursor = getContentResolver().query(originalUri, proj, null, null, null);
					if (cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndex(proj[0]);
						filepath = cursor.getString(column_index);
						uploader.uploadFile(filepath, "img", "http://image.uploads.example/manyresources", null);
					}
					// This line closes the cursor on the normal path; the finally block closes it
					// when an exception skipped this line, and the isClosed check avoids a second
					// close.
					cursor.close();
				} catch (Exception e) {
					Log.e(TAG, "Error");
				}finally{
					if(cursor != null && !cursor.isClosed()){
						cursor.close();
					}
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back in the header finishes the activity, and the add area in the header opens the photo
		// chooser.
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			//新建
			showPhotoChooser();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_file);
		// Injection must happen before any @ViewInject field, such as refreshLayout or
		// recyclerView, is used below.
		ViewUtils.inject(this);
		context = this;
		//项目信息
		Intent intent = getIntent();
		if(intent != null){
			// project stays null when the extra is missing, and then initParams leaves out
			// projectid.
			project = (Project) intent.getSerializableExtra("project");
		}
		/** initialization **/
		// image file list
		initFileLists();
		// The header views are looked up inside head_layout, and both side areas use this activity
		// as click listener, which sends their clicks to onClick.
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
		TextView tvTitle = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
		LinearLayout addLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_right);
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		// The uploader is a shared instance; registering this activity as its listener routes the
		// upload callbacks to the methods below.
		uploader = FileUploader.getInstance();
		uploader.setOnUploadProcessListener(this);
		// set title
		tvTitle.setText(R.string.project_file);
		// init common params
		initParams();
		// setup refresh layout
		refreshLayout.setOnRefreshListener(this);
		// configure the SwipeRefreshLayout
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter keeps the fileList reference created by initFileLists above, so that call
		// must come first.
		adapter = new FileAdapter(fileList);
		// The footer itself stays hidden until setIsShowFooter(true), because useFooter returns
		// showFooter.
		adapter.setCanLoadMore(true);
		recyclerView.setAdapter(adapter);
		// request the data
		initialize();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the photo file when the screen is destroyed, whether or not it was uploaded.
		if(photoFile != null){
			if(photoFile.exists()){
				photoFile.delete();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd and onPause here pair with onPageStart and onResume in onResume, and both use
		// TAG as the page name.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// The swipe gesture skips the posted runnable and requests the list directly with the
		// current params.
		requestFileList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// responseCode 1 becomes what 102 and any other code becomes what 101 (0 or -1 both give
		// 101); in both cases arg1 keeps the code and obj the message text.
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
	
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main looper
	 * and ProjectFileMessageHandler handles every upload message there.
	 */
	Handler handler = new Handler(new ProjectFileMessageHandler(this));
    /**
     * 文件信息
     */
	class FileAdapter extends FooterAdapter{
		final ProjectFileActivity activity = ProjectFileActivity.this;

        private ArrayList<NetworkDiskFile> files;
		/**
		 * Starts false, so no footer row is added until setIsShowFooter(true) is called.
		 */
		private boolean showFooter = false;
        public FileAdapter(ArrayList<NetworkDiskFile> files) {
            this.files = files;
		}
		@Override
		public int getContentItemCount() {
			return files.size();
		}
		@Override
		public int getContentItemType(int position) {
			// Every content row reports view type 0.
			return 0;
		}

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_disk, parent, false);
            RecyclerView.ViewHolder vh = new FileViewHolder(view);
            return vh;
		}

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
            // Only FileViewHolder rows are bound; any other holder is left untouched.
            if (holder instanceof FileViewHolder) {
                NetworkDiskFile file = files.get(position);
                if (file != null) {
                    ((FileViewHolder) holder).fileSize.setVisibility(View.VISIBLE);
                    ((FileViewHolder) holder).updateTime.setVisibility(View.VISIBLE);
                    // The icon is chosen by a case-insensitive compare of the extension, so "PDF"
                    // matches pdf; ppt and pptx share one icon, and a null or unknown type falls
                    // through to the other icon.
                    String type = file.getFiletype();
                    if ("bmp".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_bmp);
                    } else if ("cdr".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_cdr);
                    } else if ("doc".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_doc);
                    } else if ("docx".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_docx);
                    } else if ("exif".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_exif);
                    } else if ("fpx".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_fpx);
                    } else if ("gif".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_gif);
                    } else if ("htm".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_htm);
                    } else if ("html".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_html);
                    } else if ("jpeg".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_jpeg);
                    } else if ("jpg".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_jpg);
                    } else if ("pcd".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_pcd);
                    } else if ("pcx".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_pcx);
                    } else if ("pdf".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_pdf);
                    } else if ("png".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_png);
                    } else if ("ppt".equalsIgnoreCase(type) || "pptx".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_ppt);
                    } else if ("psd".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_psd);
                    } else if ("svg".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_svg);
                    } else if ("tga".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_tga);
                    } else if ("tiff".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_tiff);
                    } else if ("txt".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_txt);
                    } else if ("xls".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_xls);
                    } else if ("xlsx".equalsIgnoreCase(type)) {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_xlsx);
                    } else {
                        ((FileViewHolder) holder).fileIcon.setImageResource(R.drawable.attachment_label_other);
                    }
                    // Empty names, sizes and times are set to "" on purpose, because holders are
                    // recycled and would otherwise keep the previous row's text.
                    String filename = file.getName();
                    if (!TextUtils.isEmpty(filename)) {
                        ((FileViewHolder) holder).fileName.setText(filename);
                    } else {
                        ((FileViewHolder) holder).fileName.setText("");
                    }
                    String filesize = file.getFilesize();
                    if (!TextUtils.isEmpty(filesize)) {
                        long size = 0;
                        try {
                            // A non-numeric size such as "12kb" leaves size at 0, so the row shows
                            // FileUtils.getFileSize(0) instead of failing.
                            size = Long.parseLong(filesize);
                        } catch (NumberFormatException ignored) {

                        }
                        ((FileViewHolder) holder).fileSize.setText(FileUtils.getFileSize(size));
                    } else {
                        ((FileViewHolder) holder).fileSize.setText("");
                    }
                    // The update time is shown as the raw string; the click and long-click
                    // listeners after it are created anew on each bind, so they point at this
                    // row's file.
                    String updateTime = file.getUpdatetime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        ((FileViewHolder) holder).updateTime.setText(updateTime);
                    } else {
                        ((FileViewHolder) holder).updateTime.setText("");
                    }

                    ((FileViewHolder) holder).rootLayout.setOnClickListener(new FileDetailClickListener(this, file));
                    ((FileViewHolder) holder).rootLayout.setOnLongClickListener(new FileLongClickListener(this, holder, file));
                }

            }
        }

        public void setIsShowFooter(boolean show) {
            this.showFooter = show;
        }

        @Override
        public boolean useFooter() {
            return showFooter;
        }
    }

	/**
	 * Being static, the holder keeps no reference to the activity, and its views are looked up
	 * once per inflated row.
	 */
	private static class FileViewHolder extends RecyclerView.ViewHolder{
		//item布局文件中的组件
		public TextView fileName;
        public TextView fileSize;
        public TextView updateTime;
        public RoundAngleImageView fileIcon;
        public LinearLayout rootLayout;
        public FileViewHolder(View itemView) {
            super(itemView);
            this.fileName = (TextView)itemView.findViewById(R.id.file_name);
			this.fileSize = (TextView)itemView.findViewById(R.id.file_size);
			this.updateTime = (TextView)itemView.findViewById(R.id.update_time);
			// 文件图标
			this.fileIcon = (RoundAngleImageView)itemView.findViewById(R.id.file_icon);
			this.rootLayout = (LinearLayout)itemView.findViewById(R.id.root_layout);
        }
    }
}
