/*
 * Shows one network-disk folder as a swipe-to-refresh list and offers new folder, rename, delete
 * and picture upload. An optional "folder" extra picks which folder, through parentId. Every
 * server call sends the one shared abRequestParams, so keys put there by one action (folderid,
 * fileid, isfile, files) stay in place for later requests. Loading starts by posting
 * RefreshRunnable, which sends message 0 to handler. FileUploader callbacks are turned into
 * messages 101–103 on the same handler, and the HTTP results go to callback objects that receive
 * this activity.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.util.FileUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 网络硬盘
 */
public class NetworkDiskMainActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		FileUploader.UploadListener {
	/**
	 * Used as the page name for MobclickAgent page tracking and as the log tag.
	 */
	private static final String TAG = NetworkDiskMainActivity.class
			.getSimpleName();

	@ViewInject(R.id.swipe_refresh_widget)
	SwipeRefreshLayout swipeRefreshLayout;

	@ViewInject(R.id.text_no_data)
	TextView textNoData;
	@ViewInject(R.id.list)
	private RecyclerView recyclerView;

	/**
	 * The same list instance is handed to the adapter in onCreate, so the rows on screen are
	 * whatever this list holds.
	 */
	ArrayList<NetworkDiskFile> fileList;
	List<NetworkDiskFile> files;
	FileListAdapter adapter;
	private NetworkDiskFile folder;

	Context context;
	private RightPopwindowAdapter popAdapter;
	private PopupWindow popupWindow;
	private List<String> popItems;
	private LinearLayout rootLayout;
	Dialog dialog;
	File cameraFile;

	private FileUploader uploader;
	/**
	 * Server type codes compared against getType(). The adapter draws any value other than "0" as
	 * a file row, while deleteFile sends isfile "1" only for exactly "1".
	 */
	private final String typeFolder = "0";
	private final String typeFile = "1";

	/**
	 * Stays "0" when no folder extra is passed. Otherwise onCreate replaces it with the folder's
	 * sysid before initParams copies it into the request.
	 */
	String parentId = "0";

	/**
	 * Built on the main thread during field setup, so messages sent to it are handled there,
	 * including those posted from upload callbacks.
	 */
	Handler handler = new Handler(new NetworkDiskHandler(this));

	/**
	 * The runnable is posted to the refresh view rather than run inline, so the spinner starts
	 * once the view is in the message queue. The load itself follows as handler message 0.
	 */
	final void initialize() {
		swipeRefreshLayout.post(new RefreshRunnable(this));
	}

	/**
	 * Must run after parentId is final, otherwise the list request would carry the root id "0".
	 */
	private void initParams() {
		QkyCommonUtils.initCommonParams(context, abRequestParams);
		abRequestParams.put("parentid", parentId);
		abRequestParams.put("listtype", "1");
	}

	/**
	 * The order of popItems fixes the row positions in the title popup menu: new folder first,
	 * upload second.
	 */
	private void initLists() {
		fileList = new ArrayList<NetworkDiskFile>();
		files = new ArrayList<NetworkDiskFile>();
		popItems = new ArrayList<String>();
		popItems.add(getString(R.string.new_dir));
		popItems.add(getString(R.string.upload_file));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_disk_main);
		ViewUtils.inject(this);
		context = this;
		initLists();

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			folder = (NetworkDiskFile) intent.getExtras().get("folder");
		}

		LinearLayout left = (LinearLayout) findViewById(R.id.head_layout)
				.findViewById(R.id.title_left);
		TextView titleTV = (TextView) findViewById(R.id.head_layout)
				.findViewById(R.id.title);
		LinearLayout right = (LinearLayout) findViewById(R.id.head_layout)
				.findViewById(R.id.title_right);
		rootLayout = (LinearLayout) findViewById(R.id.head_layout)
				.findViewById(R.id.root_layout);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		uploader = FileUploader.getInstance();
		uploader.setOnUploadProcessListener(this);
		// With a folder whose name is empty, the title keeps the layout's default text rather than
		// the network-disk label.
		if (folder != null) {
			if (!TextUtils.isEmpty(folder.getName())) {
				titleTV.setText(folder.getName());
			}
			parentId = folder.getSysid();
		} else {
			titleTV.setText(R.string.network_disk);
		}

		// Placed after parentId is resolved so that the parentid key matches the folder being
		// shown.
		initParams();

		swipeRefreshLayout.setOnRefreshListener(this);
		// 下拉刷新进度的几个变换颜色
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		// 垂直列表
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// The adapter keeps a reference to fileList, not a copy.
		adapter = new FileListAdapter(fileList);
		adapter.setCanLoadMore(true);
		recyclerView.setAdapter(adapter);

		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cameraFile is the temporary picture from the gallery copy or the camera. It is removed
		// when the screen is destroyed, after any upload has been started.
		if (cameraFile != null && cameraFile.exists()) {
			cameraFile.delete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * A pull-to-refresh reloads with the current abRequestParams, including any keys left there by
	 * earlier actions.
	 */
	@Override
	public void onRefresh() {
		loadFolderList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	/**
	 * 新建文件夹
	 */
	final void createFolder(final Dialog dialog) {
		// Sends abRequestParams as they stand, so the name and ids must already be in them. The
		// dialog goes to the callback, which closes it.
		qkyApplication.httpConfig.qkyCreateFolder(abRequestParams,
				new CreateFolderCallback(this, context, dialog));
	}

	/**
	 * 重命名文件
	 * 
	 * @param dialog
	 */
	final void renameFolder(final Dialog dialog) {
		qkyApplication.httpConfig.qkyRenameFolder(abRequestParams,
				new CreateFileCallback(this, context, dialog));
	}

	/**
	 * 删除文件夹
	 */
	final void deleteFile(final Dialog dialog, NetworkDiskFile file,
			final int position) {
		// With a null file, the request goes out with whatever folderid, fileid and isfile an
		// earlier call left. For a file of type "1" with sysid "42", the request carries
		// folderid=42, fileid=42 and isfile=1.
		if (file != null) {
			abRequestParams.put("folderid", file.getSysid());
			abRequestParams.put("fileid", file.getSysid());
			if (typeFile.equals(file.getType()))
				abRequestParams.put("isfile", "1");
			else
				abRequestParams.put("isfile", "0");
		}

		// The position goes to the callback so that the matching row can be removed.
		qkyApplication.httpConfig.qkyDeleteFolder(abRequestParams,
				new DeleteFileCallback(this, context, position, dialog));
	}

	/**
	 * 加载文件列表
	 */
	private void loadFolderList() {
		qkyApplication.httpConfig.qkyGetFolderList(abRequestParams,
				new FileListCallback(this, context));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_right:
			// The boolean at index 2 of ProxyUtils.GetProxy decides the action. When it is true,
			// the menu with new folder and upload appears; otherwise the picture chooser opens
			// directly.
			if (ProxyUtils.GetProxy(context).get(2)) {
				showPopupMenu();
			} else {
				showPhotoChooseDialog();
			}
			break;
		}
	}

	/**
	 * A null file opens the dialog in new-folder mode; otherwise it renames the given item with
	 * its name filled in. For type "1" the name first passes through FileUtils.getName, and the
	 * cursor is placed at the end.
	 */
	final void showEditDialog(NetworkDiskFile file) {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_edit, null);
		TextView confirmTitleTV = (TextView) linearLayout
				.findViewById(R.id.tv_dialog_title);
		final EditText inputsEt = (EditText) linearLayout
				.findViewById(R.id.tv_message_detail);
		final TextView confirmTV = (TextView) linearLayout
				.findViewById(R.id.tv_submit_ok);
		final TextView cancelTv = (TextView) linearLayout
				.findViewById(R.id.tv_submit_cancel);
		if (file == null) {
			confirmTitleTV.setText(R.string.new_dir);
		} else {
			confirmTitleTV.setText(R.string.edit_folder);
			String folderName = file.getName();
			if (folderName != null) {
				if (typeFile.equals(file.getType())) {
					folderName = FileUtils.getName(file.getName());
				} else {
					folderName = file.getName();
				}
				inputsEt.setText(folderName);
				inputsEt.setSelection(folderName.length());
			}
		}
		inputsEt.setHint(R.string.new_folder_hint);
		// Every edit to the name is filtered as it is typed.
		inputsEt.addTextChangedListener(new FileNameFilterWatcher(this,
				inputsEt));
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		KeyboardUtils.showSoftKeyboard(inputsEt);
		// The confirm listener receives the file, which is null when creating, so it can tell
		// create from rename.
		confirmTV.setOnClickListener(new FolderNameConfirmListener(this,
				inputsEt, file, dialog));
		cancelTv.setOnClickListener(new HideKeyboardDismissListener(this,
				inputsEt, dialog));
	}

	/**
	 * 文件操作：编辑、删除
	 */
	final void showFileOptionsDialog(NetworkDiskFile file, int position) {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_three_textview, null);
		Dialog optionDialog = new Dialog(context, R.style.MyDialogStyle);
		TextView editTV = (TextView) linearLayout
				.findViewById(R.id.dialog_title);
		TextView deleteTV = (TextView) linearLayout
				.findViewById(R.id.dialog_one);
		TextView cancelTV = (TextView) linearLayout
				.findViewById(R.id.dialog_two);
		ImageView blueLine = (ImageView) linearLayout
				.findViewById(R.id.iv_linear_blue);
		ImageView grayLine = (ImageView) linearLayout
				.findViewById(R.id.iv_linear_gray);
		blueLine.setVisibility(View.GONE);
		grayLine.setVisibility(View.VISIBLE);
		editTV.setText(getResources().getString(R.string.edit_folder));
		deleteTV.setText(getResources().getString(R.string.delete));
		cancelTV.setText(getResources().getString(R.string.cancel));
		optionDialog.show();
		optionDialog.getWindow().setContentView(linearLayout);
		optionDialog.setCanceledOnTouchOutside(true);
		editTV.setOnClickListener(new EditFileClickListener(this, file,
				optionDialog));
		deleteTV.setOnClickListener(new DeleteFileAtPositionListener(this, file,
				position, optionDialog));
		cancelTV.setOnClickListener(new DismissDialogListener(this,
				optionDialog));
	}

	/**
	 * Holds the row views once, so binding does no repeated findViewById calls.
	 */
	private static class FileViewHolder extends RecyclerView.ViewHolder {
		public TextView fileNameView;
		public TextView fileSizeView;
		public TextView updateTimeView;
		public RoundAngleImageView iconView;
		public LinearLayout rootLayout;

		public FileViewHolder(View itemView) {
			super(itemView);
			fileNameView = (TextView) itemView.findViewById(R.id.file_name);
			fileSizeView = (TextView) itemView.findViewById(R.id.file_size);
			updateTimeView = (TextView) itemView.findViewById(R.id.update_time);
			iconView = (RoundAngleImageView) itemView
					.findViewById(R.id.file_icon);
			rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
		}
	}

	/**
	 * Adds an optional footer to the file rows. Every content row uses view type 0, and the footer
	 * shows only after setIsShowFooter(true), since showFooter starts false.
	 */
	class FileListAdapter extends FooterAdapter {
		final NetworkDiskMainActivity activity = NetworkDiskMainActivity.this;
		private ArrayList<NetworkDiskFile> files;
		private boolean showFooter = false;

		public FileListAdapter(final ArrayList<NetworkDiskFile> del) {
			files = del;
		}

		@Override
		public int getContentItemCount() {
			return files.size();
		}

		@Override
		public int getContentItemType(final int position) {

			return 0;
		}

		@Override
		public void onBindContentItemView(final RecyclerView.ViewHolder holder,
				final int position) {
			// Only FileViewHolder rows are filled; any other holder is left as it is.
			if (holder instanceof FileViewHolder) {
				NetworkDiskFile file = files.get(position);
				if (file != null) {
					String type = file.getType();
					// Rows are recycled, so both branches set the visibility of the size and time
					// views explicitly. Otherwise a reused row could keep a folder's hidden state
					// or a file's shown state.
					if (typeFolder.equals(type)) {
						// 文件夹
						((FileViewHolder) holder).fileSizeView
								.setVisibility(View.GONE);
						((FileViewHolder) holder).updateTimeView
								.setVisibility(View.GONE);
						((FileViewHolder) holder).iconView
								.setImageResource(R.drawable.attachment_label_folder);
					} else {
						((FileViewHolder) holder).fileSizeView
								.setVisibility(View.VISIBLE);
						((FileViewHolder) holder).updateTimeView
								.setVisibility(View.VISIBLE);
						// The extension match ignores case, so "PPTX" gets the ppt icon. A null or
						// unlisted type gets the "other" icon, because equalsIgnoreCase(null) is
						// false.
						String filetype = file.getFiletype();
						if ("bmp".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_bmp);
						} else if ("cdr".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_cdr);
						} else if ("doc".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_doc);
						} else if ("docx".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_docx);
						} else if ("exif".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_exif);
						} else if ("fpx".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_fpx);
						} else if ("gif".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_gif);
						} else if ("htm".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_htm);
						} else if ("html".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_html);
						} else if ("jpeg".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_jpeg);
						} else if ("jpg".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_jpg);
						} else if ("pcd".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_pcd);
						} else if ("pcx".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_pcx);
						} else if ("pdf".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_pdf);
						} else if ("png".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_png);
						} else if ("ppt".equalsIgnoreCase(filetype)
								|| "pptx".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_ppt);
						} else if ("psd".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_psd);
						} else if ("svg".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_svg);
						} else if ("tga".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_tga);
						} else if ("tiff".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_tiff);
						} else if ("txt".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_txt);
						} else if ("xls".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_xls);
						} else if ("xlsx".equalsIgnoreCase(filetype)) {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_xlsx);
						} else {
							((FileViewHolder) holder).iconView
									.setImageResource(R.drawable.attachment_label_other);
						}
					}

					// 文件名
					String fileName = file.getName();
					// Empty values are written as "" so that a recycled row does not show the
					// previous item's text.
					if (!TextUtils.isEmpty(fileName)) {
						((FileViewHolder) holder).fileNameView
								.setText(fileName);
					} else {
						((FileViewHolder) holder).fileNameView.setText("");
					}
					// 文件大小
					String fileSize = file.getFilesize();
					if (!TextUtils.isEmpty(fileSize)) {
						long size = 0L;
						try {
							// A size that is not numeric falls back to 0. For example, "2048" is
							// formatted as 2048 bytes, while "abc" is formatted as 0.
							size = Long.parseLong(fileSize);
						} catch (NumberFormatException e) {
						}
						((FileViewHolder) holder).fileSizeView.setText(FileUtils.getFileSize(size));
					} else {
						((FileViewHolder) holder).fileSizeView.setText("");
					}
					// 更新时间
					String updateTime = file.getUpdatetime();
					if (!TextUtils.isEmpty(updateTime)) {
						((FileViewHolder) holder).updateTimeView
								.setText(updateTime);
					} else {
						((FileViewHolder) holder).updateTimeView.setText("");
					}

					((FileViewHolder) holder).rootLayout.setOnClickListener(new OpenFileClickListener(this, type,
							file));
					// 长按编辑文件
					((FileViewHolder) holder).rootLayout
							.setOnLongClickListener(new FileLongClickListener(this, holder,
									file));

				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent,
				final int viewType) {
			// Inflated with the parent for layout params, but attachToRoot is false because
			// RecyclerView attaches the row itself.
			final View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_network_disk, parent, false);
			return new FileViewHolder(v);
		}

		public void setIsShowFooter(boolean isShow) {
			this.showFooter = isShow;
		}

		@Override
		public boolean useFooter(){
			return showFooter;
		}
	}

	private void showPopupMenu() {
		View popView = View.inflate(context, R.layout.popwindow_title_right,
				null);
		ListView listView = (ListView) popView.findViewById(R.id.list);
		// The menu adapter is created once and reused on later openings, and is invalidated each
		// time so the list redraws.
		if (popAdapter == null) {
			popAdapter = new RightPopwindowAdapter(context,
					R.layout.item_title_popwindow, popItems);
		}

		listView.setAdapter(popAdapter);
		popAdapter.notifyDataSetInvalidated();
		listView.setOnItemClickListener(new PopupItemClickListener(this));

		// 使用abViewUtil获取到View的宽度和高度
		AbViewUtil.measureView(popView);
		// The popup is 10 dp wider than its measured content. Its x offset puts its right edge
		// about 13 px inside the header's right edge; for example, a 1080 px header and a 300 px
		// popup give an offset of 767. The y offset of minus 12 dp pulls it up over the header.
		int itemWidth = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 10.0F);
		popupWindow = new PopupWindow(popView, itemWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int offsetX = rootLayout.getMeasuredWidth() - itemWidth - 13;
		// 设置点击外面popupWindow消失:要改变背景才能点击外部让popupWindow隐藏
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(rootLayout, offsetX, - DensityUtils.dip2px(context, 12.0F));
	}

	/**
	 * The reference is cleared after dismissing, so each menu opening builds a new PopupWindow.
	 */
	final void dismissPopupMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Removes each of : < > " * ? ( ) / \ and |, so "a/b?(1).txt" becomes "ab1.txt".
	 */
	private static final Pattern FILENAME_PATTERN = Pattern.compile("[:<>\"\\*\\?\\(\\)/\\\\\\|]");  
	public static String fileNameFilter(String filename) {
		return FILENAME_PATTERN.matcher(filename).replaceAll("");
	}

	/**
	 * 选择图片
	 */
	@SuppressLint("InflateParams")
	final void showPhotoChooseDialog() {
		final View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog mDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		mDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Placing y at the full display height pushes the dialog to the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		mDialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		final Button takePhotoBtn = (Button) dialogView
				.findViewById(R.id.btn_choice_picture);
		final Button pickPhotoBtn = (Button) dialogView
				.findViewById(R.id.btn_choice_camera);
		final Button cancelBtn = (Button) dialogView
				.findViewById(R.id.btn_choice_cancel);

		// The btn_choice_picture button opens the picture picker, and the btn_choice_camera button
		// starts the camera capture.
		takePhotoBtn.setOnClickListener(new PickPictureListener(this, mDialog));
		pickPhotoBtn.setOnClickListener(new CameraCaptureListener(this, mDialog));
		cancelBtn.setOnClickListener(new CloseDialogListener(this, mDialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1025:// 相册
			// The gallery branch checks only that data is present, not resultCode. The picked
			// image is read through its content address (it need not have a file path) into the
			// temporary file, which is uploaded and removed as a photo is.
			if (data != null && data.getData() != null) {
				try {
					// The copy goes into cameraFile so that onDestroy also deletes it, replacing
					// the reference to any earlier temporary picture.
					cameraFile = new File(AbFileUtil.getImageDownloadDir(context), createImageFileName());
					InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(cameraFile);
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read returns -1 at end of stream, or 0.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.close();
					// Both branches upload as "img" to siteUrl plus "manyresources"; the result
					// returns through initUpload and onUploadDone.
					uploader.uploadFile(cameraFile, "img", QKYHttpConfig.siteUrl + "manyresources", null);
				} catch (Exception e) {
					// Any failure in copying or starting the upload is only logged, and no upload
					// happens.
					Log.e(TAG, "Error");
				}
			}
			break;
		case 1024:// 拍摄
			// Needs RESULT_OK and an existing cameraFile, which must already name the file the
			// camera wrote to.
			if (resultCode == Activity.RESULT_OK && cameraFile != null
					&& cameraFile.exists()) {
				uploader.uploadFile(cameraFile, "img", QKYHttpConfig.siteUrl + "manyresources", null);
			}
			break;
		}
	}

	final String createImageFileName() {
		// Named after the current time in milliseconds, such as 123456789.jpg, so names repeat
		// only within the same millisecond.
		return System.currentTimeMillis() + ".jpg";
	}

	@OnClick(R.id.text_no_data)
	public void clickRefresh(View v) {
		// Tapping the empty-list text hides it and runs the same first-load path as onCreate.
		textNoData.setVisibility(View.GONE);
		initialize();
	}

	/**
	 * 上传文件
	 * 
	 * @param files
	 */
	final void uploadFile(String files) {
		// Overwrites any folderid left by a delete, so the uploaded files are filed under the
		// folder on screen.
		abRequestParams.put("folderid", parentId);
		abRequestParams.put("files", files);

		qkyApplication.httpConfig.qkyUploadFile(abRequestParams,
				new UploadPhotoCallback(this, context));
	}

	@Override
	public void onUploadProcess(int progress) {

	}

	@Override
	public void initUpload(int fileSize) {
		// Passed through handler so the size is dealt with on the main thread as message 103.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// A response code of 1 becomes message 102, and any other code becomes 101. Both carry the
		// code in arg1 and the server message in obj.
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
}
