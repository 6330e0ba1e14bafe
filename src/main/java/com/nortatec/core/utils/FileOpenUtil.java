package com.nortatec.core.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用系统中能打开该类型的应用查看文件的 Intent
 */
public class FileOpenUtil {

	private static Intent viewIntent(File file, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Needed when the intent is started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file URI and MIME type decide which apps are offered.
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		return intent;
	}

	public static Intent getImageFileIntent(File file) {
		return viewIntent(file, "image/*");
	}

	public static Intent getWordFileIntent(File file) {
		return viewIntent(file, "application/msword");
	}

	public static Intent getHtmlFileIntent(File file) {
		return viewIntent(file, "text/html");
	}

	public static Intent getPdfFileIntent(File file) {
		return viewIntent(file, "application/pdf");
	}

	public static Intent getPPTFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getTextFileIntent(File file) {
		return viewIntent(file, "text/plain");
	}

	public static Intent getExcelFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-excel");
	}
}
