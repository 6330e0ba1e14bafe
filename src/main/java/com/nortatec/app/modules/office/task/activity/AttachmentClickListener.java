/*
 * Opens a tapped task attachment according to its file extension. Images with a path go straight
 * to the full-screen image viewer. Supported document types, and images whose path is empty, go on
 * to the download step. Any other extension gets a toast and stops. Downloads are keyed by
 * download URL in the activity's downloadedFiles map: a URL already there is opened from its
 * stored entry, and otherwise a GET request is started whose listener is an inner class of the
 * activity.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.modules.common.activity.ImageViewActivity;

class AttachmentClickListener implements AdapterView.OnItemClickListener {
	final TaskLookAttamentActivity activity;

	AttachmentClickListener(TaskLookAttamentActivity taskLookAttamentActivity2) {
		activity = taskLookAttamentActivity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrmAttachment data = activity.attachmentAdapter.getItem(position);
		if (data != null) {
			// The size is read before the type check so that it can be handed to the download
			// listener.
			long totalSize = data.getFilesize();
			// The comparisons ignore case, so "JPG" and "jpg" match alike; a null extension
			// matches none of them and ends in the unsupported-type branch.
			if ("bmp".equalsIgnoreCase(data.getExtension())
					|| "gif".equalsIgnoreCase(data.getExtension())
					|| "jpeg".equalsIgnoreCase(data.getExtension())
					|| "jpg".equalsIgnoreCase(data.getExtension())
					|| "png".equalsIgnoreCase(data.getExtension())
					|| "psd".equalsIgnoreCase(data.getExtension())
					|| "svg".equalsIgnoreCase(data.getExtension())
					|| "tiff".equalsIgnoreCase(data.getExtension())) {
				// When the path is empty this block does nothing, so the image falls through to
				// the download step below instead of returning.
				if (!TextUtils.isEmpty(data.getPath())) {
					Intent intent = new Intent(activity.context, ImageViewActivity.class);
					intent.putExtra("imageUrl", data.getPath());
					activity.startActivity(intent);
					return;
				}
			} else if ("doc".equalsIgnoreCase(data.getExtension())
					|| "docx".equalsIgnoreCase(data.getExtension())
					|| "htm".equalsIgnoreCase(data.getExtension())
					|| "html".equalsIgnoreCase(data.getExtension())
					|| "pdf".equalsIgnoreCase(data.getExtension())
					|| "ppt".equalsIgnoreCase(data.getExtension())
					|| "pptx".equalsIgnoreCase(data.getExtension())
					|| "txt".equalsIgnoreCase(data.getExtension())
					|| "xls".equalsIgnoreCase(data.getExtension())
					|| "xlsx".equalsIgnoreCase(data.getExtension())) {
				// supported document: continue with the download below
			} else {
				AbLogUtil.i(activity.context, "不支持此文件类型");
				AbToastUtil.showToast(activity.context, R.string.do_not_support_type);
				return;
			}
			String url = data.getDownloadurl();
			// A repeat tap on a file already fetched reuses the stored entry rather than
			// requesting the URL again.
			if (activity.downloadedFiles.containsKey(url)) {
				activity.openAttachment(data, activity.downloadedFiles.get(url));
			} else {
				// The HTTP helper is stored on the activity and given a timeout of 10000 before
				// every request.
				activity.httpUtil = AbHttpUtil.getInstance(activity.context);
				activity.httpUtil.setTimeout(10000);
				// The listener is created through the activity instance so that it can reach that
				// activity's state when the response arrives.
				activity.httpUtil.get(url, activity.new AttachmentDownloadListener(data, url, totalSize));
			}
		}
	}
}
