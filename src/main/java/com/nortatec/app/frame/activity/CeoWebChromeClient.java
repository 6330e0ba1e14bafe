package com.nortatec.app.frame.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * CEO社区页面里选择文件：打开系统的文件选择，结果（请求码 1）由页面交给 fileUploadCallback
 */
class CeoWebChromeClient extends WebChromeClient {

	final CEOCommunityActivity activity;

	CeoWebChromeClient(CEOCommunityActivity activity) {
		this.activity = activity;
	}

	public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		activity.fileUploadCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
		activity.startActivityForResult(Intent.createChooser(intent, null), 1);
	}

	public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
		openFileChooser(callback, acceptType, null);
	}

	public void openFileChooser(ValueCallback<Uri> callback) {
		openFileChooser(callback, null, null);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
			}
		}, acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null, null);
		return true;
	}
}
