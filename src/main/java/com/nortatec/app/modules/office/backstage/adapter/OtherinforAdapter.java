/*
 * Shows OtherInfor entries as a prompt text above a TextProgressBar whose value comes from the
 * entry's scale. The bar's fill, path border and path colours are set only when a row view is
 * first inflated, since recycled views already carry them. Each bind sets only the text and the
 * progress.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.back.OtherInfor;
import com.nortatec.core.widget.TextProgressBar;

import java.util.List;

public class OtherinforAdapter extends ArrayAdapter<OtherInfor> {
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private Resources resources = null;

	public OtherinforAdapter(Context context, int layoutResId,
			List<OtherInfor> otherInfors) {
		super(context, layoutResId, otherInfors);
		this.context = context;
		this.layoutResId = layoutResId;
		// Resources are fetched once here for the colour lookups in getView.
		resources = this.context.getResources();
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Resources.getColor(int) is deprecated from API 23, and this annotation silences that
	 * warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherInforViewHolder holder;
		if (convertView == null) {
			holder = new OtherInforViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.prompt = (TextView) convertView.findViewById(R.id.prompt);
			holder.progressBar = (TextProgressBar) convertView.findViewById(R.id.progressBar);
			holder.progressBar.setFillColor(resources.getColor(R.color.log_text_gap));
			holder.progressBar.setPathBorderColor(this.resources.getColor(R.color.progress_gray));
			holder.progressBar.setPathColor(this.resources.getColor(R.color.progress_gray));
			convertView.setTag(holder);
		} else {
			holder = (OtherInforViewHolder) convertView.getTag();
		}

		OtherInfor othis = getItem(position);
		if (othis != null) {
			String info = othis.getInfo();
			if (!TextUtils.isEmpty(info)) {
				holder.prompt.setText(info);
			} else {
				holder.prompt.setText("");
			}
			// getScale must be a decimal integer string such as "75". Null or text like "75%"
			// makes parseInt throw NumberFormatException.
			holder.progressBar.setProgress(Integer.parseInt(othis.getScale()));
		}
		return convertView;
	}

	class OtherInforViewHolder {
		private TextView prompt;
		private TextProgressBar progressBar;
	}
}
