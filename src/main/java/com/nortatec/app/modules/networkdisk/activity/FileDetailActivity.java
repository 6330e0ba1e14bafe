/*
 * Shows details of one network-disk file passed in the launching intent under "file", and lets the
 * user open a local copy or download it through FileDownLoadService. onCreate reads the file,
 * looks up an earlier download record in NetworkDownLoadFileDao by URL and update time, then
 * showFileInfo fills the views and decides fileState. A tap on the open row either opens the
 * existing local file or binds the service with URL, name and target folder as extras; once bound,
 * later taps send message 3 instead. The cancel button restores the open row and sends message 4
 * or drops the binding, and onDestroy unbinds.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.dao.NetworkDownLoadFileDao;
import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.model.netdisk.NetworkDownLoadFile;
import com.nortatec.app.service.FileDownLoadService;
import com.nortatec.core.photo.multiselect.util.FileUtils;

import java.io.File;

public class FileDetailActivity extends Activity implements View.OnClickListener {

	static final String TAG = FileDetailActivity.class.getSimpleName();

	@ViewInject(R.id.file_name)
	private TextView fileNameView;

	@ViewInject(R.id.file_icon)
	private ImageView fileIconView;

	@ViewInject(R.id.update_time)
	private TextView updateTimeView;

	@ViewInject(R.id.file_size)
	private TextView fileSizeView;

	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;

	@ViewInject(R.id.ll_open)
	LinearLayout openLayout;

	@ViewInject(R.id.tv_open)
	TextView openTextView;

	@ViewInject(R.id.progressBarContainer)
	LinearLayout progressContainer;

	@ViewInject(R.id.text_progress)
	TextView progressText;

	/**
	 * Set in onCreate from the "file" extra; showFileInfo reads it without a null check, which
	 * holds because onCreate finishes the activity before calling it when the extra is missing.
	 */
	NetworkDiskFile file;

	String downloadPath;
	String fileName;

	/**
	 * Opened and closed around each use rather than held open: readable in onCreate for the
	 * lookup, writable in showFileInfo only when a stale record is deleted.
	 */
	NetworkDownLoadFileDao dbHelper;

	/**
	 * Earlier download record for this URL and update time, or null when the URL is empty or
	 * nothing matches, so a file whose update time changed counts as not downloaded.
	 */
	private NetworkDownLoadFile downloadFile;

	/**
	 * serviceMessenger is null until assigned elsewhere; sendCancelMessage treats null as not yet
	 * connected.
	 */
	Messenger serviceMessenger = null;
	Messenger replyMessenger = null;

	/**
	 * Messages arriving here are handled by DownloadHandler, which is given this activity.
	 */
	Handler handler = new Handler(new DownloadHandler(this));

	/** Flag indicating whether we have called bind on the service. */
	private boolean bound = false;

	/** 文件未下载 */
	int fileState = 2;
	/**
	 * Server path of the file, sent to the service as the "fileUrl" extra; empty until onCreate
	 * reads it.
	 */
	String fileUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_detail);
		ViewUtils.inject(this);

		// The header is a shared layout, so each view is looked up inside head_layout; only the
		// left part gets a listener, and the right part is hidden while keeping its space.
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
		TextView title = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_right);

		leftLayout.setOnClickListener(this);
		title.setText(R.string.file_detail);
		rightLayout.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			file = (NetworkDiskFile) intent.getExtras().get("file");
		}

		// Without a file there is nothing to show, so the activity finishes before any field below
		// is set.
		if (file == null) {
			finish();
		} else {

			downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleApp/CloudFile";
			fileName = file.getName();
			fileUrl = file.getFilepath();
			dbHelper = new NetworkDownLoadFileDao(this);
			dbHelper.startReadableDatabase();
			// The lookup needs a URL; with an empty one downloadFile stays null and the file
			// counts as not downloaded.
			if (!TextUtils.isEmpty(file.getFilepath())) {
				downloadFile = dbHelper.queryFileByUrlAndUpdateTime(file.getFilepath(), file.getUpdatetime());
			}
			// Closed before showFileInfo, which reopens the database as writable only if it must
			// delete a stale record.
			dbHelper.closeDatabase();
			showFileInfo();

		}

	}

	/**
	 * bound takes bindService's return value, so a failed bind leaves it false and the next tap on
	 * the open row tries to bind again.
	 */
	private void bindDownloadService(Intent intent) {

		bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

	}

	private void showFileInfo() {
		String name = file.getName();
		if (!TextUtils.isEmpty(name)) {
			fileNameView.setText(name);
		}

		String filesize = file.getFilesize();
		if (!TextUtils.isEmpty(filesize)) {
			// An unparsable size such as "12KB" leaves length at 0, so the view shows
			// FileUtils.getFileSize(0) rather than staying blank.
			long length = 0;
			try {
				length = Long.parseLong(filesize);
			} catch (NumberFormatException e) {
			}
			fileSizeView.setText(FileUtils.getFileSize(length));
		}

		String updatetime = file.getUpdatetime();
		if (!TextUtils.isEmpty(updatetime)) {
			updateTimeView.setText(updatetime);
		}

		// Matching ignores case, so "PDF" and "pdf" get one icon; ppt and pptx share an icon, and
		// a null or unlisted type falls through to the generic one.
		String filetype = file.getFiletype();
		if ("bmp".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_bmp);
		} else if ("cdr".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_cdr);
		} else if ("doc".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_doc);
		} else if ("docx".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_docx);
		} else if ("exif".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_exif);
		} else if ("fpx".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_fpx);
		} else if ("gif".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_gif);
		} else if ("htm".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_htm);
		} else if ("html".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_html);
		} else if ("jpeg".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_jpeg);
		} else if ("jpg".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_jpg);
		} else if ("pcd".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_pcd);
		} else if ("pcx".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_pcx);
		} else if ("pdf".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_pdf);
		} else if ("png".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_png);
		} else if ("ppt".equalsIgnoreCase(filetype) || "pptx".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_ppt);
		} else if ("psd".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_psd);
		} else if ("svg".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_svg);
		} else if ("tga".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_tga);
		} else if ("tiff".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_tiff);
		} else if ("txt".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_txt);
		} else if ("xls".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_xls);
		} else if ("xlsx".equalsIgnoreCase(filetype)) {
			fileIconView.setImageResource(R.drawable.attachment_label_xlsx);
		} else {
			fileIconView.setImageResource(R.drawable.attachment_label_other);
		}

		if (downloadFile != null) {
			// The record's folder and file name are joined with "/" to find the local copy.
			File file = new File(downloadFile.getFilepath() + "/" + downloadFile.getFilename());
			if (file.exists()) {
				// 0 marks a local copy; clickOpen opens it instead of downloading, while any other
				// value, including the initial one, starts a download.
				fileState = 0;
				openTextView.setText(R.string.open_downloaded_file);
			} else {
				// The record points at a file that no longer exists, so it is deleted and
				// fileState keeps its not-downloaded value.
				dbHelper.startWritableDatabase(false);
				dbHelper.delete(downloadFile.getId());
				dbHelper.closeDatabase();

			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the header's left part is registered with this listener.
		switch (v.getId()) {

		case R.id.title_left:
			finish();
			break;

		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindDownloadService does nothing when no binding was made.
		unbindDownloadService();
	}

	private void unbindDownloadService() {

		// Clearing bound makes a second call, as after cancel and then onDestroy, do nothing
		// instead of unbinding twice.
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}

	}

	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	/**
	 * When binding to the service, we need to let it know about our messenger
	 * so that it can send messages to us.
	 */
	final void registerClient() {
		// The message carries only code 0 and replyTo; serviceMessenger must already be set before
		// this is called.
		Message register = Message.obtain(null, 0);
		register.replyTo = replyMessenger;
		try {
			serviceMessenger.send(register);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始下载
	 */
	private void sendStartMessage() {
		// Sent only while bound; the message carries code 3 and no URL or name, since only the
		// bind intent supplied those extras.
		Message sendfileUrl = Message.obtain(null, 3);
		try {
			serviceMessenger.send(sendfileUrl);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void sendCancelMessage() {
		// Before the service has connected there is no messenger: dropping the binding keeps the
		// download from starting.
		if (serviceMessenger == null) {
			unbindDownloadService();
			return;
		}
		Message cancel = Message.obtain(null, 4);
		try {
			serviceMessenger.send(cancel);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.btn_cancel)
	public void clickCancel(View v) {

		// The UI returns to the open row at once, before the service answers, and the label
		// becomes open_file rather than the downloaded-file text.
		progressContainer.setVisibility(View.GONE);
		openLayout.setVisibility(View.VISIBLE);
		openTextView.setText(R.string.open_file);
		progressText.setText("");
		progressBar.setProgress(0);

		sendCancelMessage();
	}

	@OnClick(R.id.ll_open)
	public void clickOpen(View v) {

		// Even with fileState 0 the file is checked again, so one deleted since showFileInfo leads
		// to no action.
		if (fileState == 0) {
			if (downloadFile != null) {
				File file = new File(downloadFile.getFilepath() + "/" + downloadFile.getFilename());
				if (file.exists()) {
					FileUtils.openFile(file, FileDetailActivity.this);
				}
			}
		} else {

			// The progress area replaces the open row while downloading; clickCancel swaps them
			// back.
			progressContainer.setVisibility(View.VISIBLE);
			openLayout.setVisibility(View.GONE);

			Intent intent = new Intent(this, FileDownLoadService.class);

			intent.putExtra("fileUrl", fileUrl);
			intent.putExtra("filename", fileName);
			intent.putExtra("filepath", downloadPath);

			// The first tap binds, passing URL, name and folder in the intent; while still bound,
			// taps send message 3 instead.
			if (!bound) {

				bindDownloadService(intent);

			} else {
				sendStartMessage();
			}

		}

	}

}
