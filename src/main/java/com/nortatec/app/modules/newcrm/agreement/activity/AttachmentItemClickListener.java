package com.nortatec.app.modules.newcrm.agreement.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ab.http.AbHttpUtil;
import com.nortatec.app.model.crm.CrmAttachment;

/**
 * Opens a contract attachment: one fetched before is opened from its file, any other is
 * downloaded first (AttachmentDownloadListener opens it when it has arrived).
 */
class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
	final AgreementAttachmentActivity activity;

	AttachmentItemClickListener(AgreementAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row without an attachment is ignored.
		CrmAttachment attachment = activity.attachmentAdapter.getItem(position);
		if (attachment == null) {
			return;
		}
		String url = attachment.getDownloadurl();
		// Files already fetched are keyed by their download url, so they open without another
		// download.
		if (activity.fileMap.containsKey(url)) {
			activity.openAttachment(attachment, activity.fileMap.get(url));
		} else {
			activity.httpUtil = AbHttpUtil.getInstance(activity.context);
			// Each download sets the timeout again on the shared instance.
			activity.httpUtil.setTimeout(10000);
			// The listener keeps the attachment and its url so it can open and record the file
			// when it arrives.
			activity.httpUtil.get(url, activity.new AttachmentDownloadListener(attachment, url, attachment.getFilesize()));
		}
	}
}
