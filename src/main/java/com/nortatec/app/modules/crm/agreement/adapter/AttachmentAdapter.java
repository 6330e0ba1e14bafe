package com.nortatec.app.modules.crm.agreement.adapter;

import java.util.List;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmAttachment;

/**
 * The attachments of a contract or a task: file name, size and upload time. Of type 1 (the screens
 * that edit them) each row has a delete button that hands its position to the delete listener;
 * of type 0 they are only shown.
 */
public class AttachmentAdapter extends ArrayAdapter<CrmAttachment> {

	/** Called when a row's delete button is tapped. */
	public interface AttachmentActionListener {
		/**
		 * position is the row's position when it was last bound.
		 */
		void OnDeleteClick(int position);
	}

	private int layoutResId;
	private LayoutInflater inflater;
	/**
	 * The default is 0, so the delete button stays hidden until setType(1).
	 */
	private int type;
	private AttachmentActionListener mDeleteListener;

	public AttachmentAdapter(Context context, int layoutResId, List<CrmAttachment> attachments) {
		super(context, layoutResId, attachments);
		this.layoutResId = layoutResId;
		this.inflater = LayoutInflater.from(context);
	}

	public void setType(int type) {
		// Rows already shown keep their state until they are bound again, e.g. after
		// notifyDataSetChanged.
		this.type = type;
	}

	public void setmDeleteListener(AttachmentActionListener listener) {
		this.mDeleteListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AttachmentViewHolder holder;
		if (convertView == null) {
			// The given layout must contain the three text views and iv_attachment_delete.
			convertView = inflater.inflate(layoutResId, null);
			holder = new AttachmentViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_attachment_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_attachment_size);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_attachment_time);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_attachment_delete);
			convertView.setTag(holder);
		} else {
			holder = (AttachmentViewHolder) convertView.getTag();
		}
		CrmAttachment attachment = getItem(position);
		holder.nameView.setText(attachment.getFilename() == null ? "" : attachment.getFilename());
		// A size of 0 or less shows nothing; other sizes are formatted with units by
		// Formatter.formatFileSize.
		holder.sizeView.setText(attachment.getFilesize() > 0 ? Formatter.formatFileSize(getContext(), attachment.getFilesize()) : "");
		holder.timeView.setText(attachment.getUploadtime() == null ? "" : attachment.getUploadtime());
		// Every type other than 1 hides the button. Visibility is set on every bind, so a recycled
		// row does not keep its old state.
		holder.deleteView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// The listener is bound again each time, so the position matches the row now shown;
		// without a listener, a tap does nothing.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteListener != null) {
					mDeleteListener.OnDeleteClick(position);
				}
			}
		});
		return convertView;
	}

	class AttachmentViewHolder {
		private TextView nameView, sizeView, timeView;
		private ImageView deleteView;
	}
}
