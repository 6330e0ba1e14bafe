package com.nortatec.core.photo.multiselect.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nortatec.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件大小、文件名和打开文件
 */
public class FileUtils {

	/** 文件大小的文字，如“512B”“1.5KB”“2.31MB”“1.02GB” */
	public static String getFileSize(long size) {
		DecimalFormat format = new DecimalFormat("#.##");
		// Units step by 1024 with up to two decimals: 1536 gives "1.5KB" and 1048576 gives "1MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024d * 1024)) + "MB";
		}
		return format.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/** 去掉扩展名的文件名，如“报告.doc”为“报告” */
	public static String getName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot, such as ".nomedia", whole.
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/** 用能打开该类型文件的应用打开文件；没有这样的应用时提示 */
	public static void openFile(File file, Context context) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String mimeType = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.file_no_app_to_open, Toast.LENGTH_SHORT).show();
		}
	}
}
